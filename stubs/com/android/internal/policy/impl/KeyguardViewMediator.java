// Stand-in for the system's KeyguardViewMediator at API 15-16.
package com.android.internal.policy.impl;

import android.content.Context;

public record KeyguardViewMediator(Context mContext) {
    public void onScreenTurnedOff(int why) {}
    public void doKeyguardLocked() {}
    public void handleShow() {}
}
