/*
 * Tests the module's hooks under Robolectric. Each test fakes screen, lock and security state
 * through the shadow system services, loads the module for a package name and API level, and fires
 * mediator methods through the stub bridge. It then checks the broadcasts sent, read as each
 * broadcast's is_keyguard_secure extra. The shadow list keeps every broadcast of the test, so each
 * check also sees the earlier ones.
 */
package com.nordevik.android.xposed.atlockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.android.keyguard.KeyguardViewMediator;
import de.robv.android.xposed.XposedBridge;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyguardHooksTest {
    private static final String KEYGUARD = "com.android.keyguard";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * on feeds isInteractive, locked the restricted-input flag and secure isKeyguardSecure; each
     * test sets all three before loading the module.
     */
    private void setDisplay(boolean on, boolean locked, boolean secure) {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(locked);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
    }

    /** is_keyguard_secure of each broadcast so far, -1 where missing. */
    private List<Integer> sent() {
        return shadowOf(app).getBroadcastIntents().stream().map(intent -> intent.getIntExtra("is_keyguard_secure", -1)).toList();
    }

    /**
     * SDK_INT is set before loadModules so a level read while the module installs its hooks sees
     * it; the returned list holds every broadcast of the test so far, not just this call's.
     */
    private List<Integer> sentAt(int apiLevel, String packageName, String mediatorPackage) throws Throwable {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
        XposedBridge.loadModules(packageName);
        Object mediator = Class.forName(mediatorPackage + ".KeyguardViewMediator").getConstructor(Context.class).newInstance(app);
        XposedBridge.call(mediator, "onScreenTurnedOff", 2);
        return sent();
    }

    /** The example: prints each broadcast. */
    @Test
    public void displayOffAtLockScreen() throws Throwable {
        setDisplay(false, true, true);
        XposedBridge.loadModules(KEYGUARD);
        KeyguardViewMediator mediator = new KeyguardViewMediator(app);
        XposedBridge.call(mediator, "onScreenTurnedOff", 2);
        // The cast passes one null Bundle argument instead of a null varargs array, so invoke
        // finds the one-parameter method.
        XposedBridge.call(mediator, "doKeyguardLocked", (Object)null);
        XposedBridge.call(mediator, "handleShow", (Object)null);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            System.out.println(intent.getAction() + " " + intent.getExtras());
            assertEquals("com.nordevik.android.intent.action.DISPLAY_OFF_AT_LOCKSCREEN", intent.getAction());
        }
        // The three hooked calls each send one broadcast, and each carries extra 1 because the
        // lock is secure.
        assertEquals(List.of(1, 1, 1), sent());
    }

    @Test
    public void hooksTheMediatorOfItsApiLevelAndBelow16SendsNoExtra() throws Throwable {
        setDisplay(false, true, true);
        assertEquals(List.of(), sentAt(35, "android", KEYGUARD));
        assertEquals(List.of(1), sentAt(17, "android", "com.android.internal.policy.impl.keyguard"));
        // The list grows across calls: at 35 under package android nothing is sent, at 17 one
        // broadcast with 1, and at 15 a second entry of -1, so that broadcast has no extra.
        assertEquals(List.of(1, -1), sentAt(15, "android", "com.android.internal.policy.impl"));
    }

    @Test
    public void sendsOnlyWhenOffAndLockedAndInsecureGivesZero() throws Throwable {
        setDisplay(false, false, false);
        assertEquals(List.of(), sentAt(35, KEYGUARD, KEYGUARD));
        setDisplay(true, true, false);
        assertEquals(List.of(), sentAt(35, KEYGUARD, KEYGUARD));
        setDisplay(false, true, false);
        // Only off and locked together sends, and an insecure lock gives extra 0; the list is just
        // [0] because the first two cases sent nothing.
        assertEquals(List.of(0), sentAt(35, KEYGUARD, KEYGUARD));
    }
}
