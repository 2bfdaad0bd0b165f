package com.rennezo.shoppingguide.util;

import android.os.CountDownTimer;

/**
 * Countdown of one rush goods; the owner says what a tick and the end do.
 */
public abstract class RushCountDownTimer extends CountDownTimer {

    /**
     * Both values are in milliseconds: the total time, and the spacing between ticks.
     */
    public RushCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
