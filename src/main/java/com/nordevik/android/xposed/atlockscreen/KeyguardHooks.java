/*
 * Installs the same after-call hook on three lock-screen mediator methods (screen turned off, lock
 * requested, lock shown) inside whichever process hosts the lock screen on the running API level.
 * On API 19 and later that is the "com.android.keyguard" package; on 15 through 18 it is the
 * "android" system process, with the class under a different path on 17–18 than on 15–16. Each
 * hook gets a fresh MethodHook instance, which does its check after the hooked method returns.
 */
package com.nordevik.android.xposed.atlockscreen;

import static de.robv.android.xposed.XposedHelpers.findAndHookMethod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage.LoadPackageParam;

public class KeyguardHooks implements IXposedHookLoadPackage {
    @SuppressLint("InlinedApi")
    @Override
    public void handleLoadPackage(LoadPackageParam lpparam) throws Throwable {
        // Branches are tried newest first; on API levels below 15 no branch matches and nothing is
        // hooked.
        if (Build.VERSION.SDK_INT >= 19) {
            if (lpparam.packageName.equals("com.android.keyguard")) {
                findAndHookMethod("com.android.keyguard.KeyguardViewMediator", lpparam.classLoader, "onScreenTurnedOff", int.class, new MethodHook());
                findAndHookMethod("com.android.keyguard.KeyguardViewMediator", lpparam.classLoader, "doKeyguardLocked", Bundle.class, new MethodHook());
                findAndHookMethod("com.android.keyguard.KeyguardViewMediator", lpparam.classLoader, "handleShow", Bundle.class, new MethodHook());
            }
        } else if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 18) {
            if (lpparam.packageName.equals("android")) {
                findAndHookMethod("com.android.internal.policy.impl.keyguard.KeyguardViewMediator", lpparam.classLoader, "onScreenTurnedOff", int.class, new MethodHook());
                findAndHookMethod("com.android.internal.policy.impl.keyguard.KeyguardViewMediator", lpparam.classLoader, "doKeyguardLocked", Bundle.class, new MethodHook());
                findAndHookMethod("com.android.internal.policy.impl.keyguard.KeyguardViewMediator", lpparam.classLoader, "handleShow", Bundle.class, new MethodHook());
            }
        } else if (Build.VERSION.SDK_INT >= 15 && Build.VERSION.SDK_INT <= 16) {
            if (lpparam.packageName.equals("android")) {
                findAndHookMethod("com.android.internal.policy.impl.KeyguardViewMediator", lpparam.classLoader, "onScreenTurnedOff", int.class, new MethodHook());
                // On 15–16 doKeyguardLocked and handleShow are matched with no parameters instead
                // of a Bundle, because findAndHookMethod needs the exact parameter list and throws
                // instead of hooking when it does not match.
                findAndHookMethod("com.android.internal.policy.impl.KeyguardViewMediator", lpparam.classLoader, "doKeyguardLocked", new MethodHook());
                findAndHookMethod("com.android.internal.policy.impl.KeyguardViewMediator", lpparam.classLoader, "handleShow", new MethodHook());
            }
        }
    }
}
