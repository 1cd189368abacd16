// Stand-in for the system's KeyguardViewMediator at API 19 and up.
package com.android.keyguard;

import android.content.Context;
import android.os.Bundle;

public record KeyguardViewMediator(Context mContext) {
    public void onScreenTurnedOff(int why) {}
    public void doKeyguardLocked(Bundle options) {}
    public void handleShow(Bundle options) {}
}
