/*
 * After a hooked mediator method returns, takes the mediator's context and broadcasts a custom
 * action when the screen is off and the lock screen is restricting input. Since the hook is
 * attached to several methods, one lock sequence can send more than one broadcast.
 */
package com.nordevik.android.xposed.atlockscreen;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

public class MethodHook extends XC_MethodHook {
    
    private static final String ACTION_DISPLAY_OFF_AT_LOCKSCREEN = "com.nordevik.android.intent.action.DISPLAY_OFF_AT_LOCKSCREEN";
    private static final String EXTRA_IS_KEYGUARD_SECURE = "is_keyguard_secure";
    
    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        // The context is read reflectively from the mediator's "mContext" field, so every hooked
        // mediator class must declare that field.
        Context context = (Context)XposedHelpers.getObjectField(param.thisObject, "mContext");
        sendBroadcastIfScreenOffAndLocked(context);
    }
    
    @SuppressLint("NewApi")
    private void sendBroadcastIfScreenOffAndLocked(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        
        // Both conditions must hold, so hooks firing while the screen is still on send nothing.
        if (!isScreenOn && keyguardManager.inKeyguardRestrictedInputMode()) {
            // isKeyguardSecure exists only from API 16, so older devices get the action without
            // the extra; newer ones get 1 for a secure lock and 0 otherwise.
            if (Build.VERSION.SDK_INT < 16) {
                context.sendBroadcast(new Intent(ACTION_DISPLAY_OFF_AT_LOCKSCREEN));
            } else {
                context.sendBroadcast(new Intent(ACTION_DISPLAY_OFF_AT_LOCKSCREEN)
                .putExtra(EXTRA_IS_KEYGUARD_SECURE, keyguardManager.isKeyguardSecure() ? 1 : 0));
            }
        }
    }
    
}
