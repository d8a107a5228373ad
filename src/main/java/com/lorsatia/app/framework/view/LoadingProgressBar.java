/*
 * Progress bar that fills itself over a given time using a CountDownTimer. startProgress resets
 * the bar and restarts the fill, cancelTimer stops it, and isTimerRunning reports whether a timer
 * is still held.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * LoadingProgress Bar
 */
public class LoadingProgressBar extends ProgressBar {

    private CountDownTimer countDownTimer = null;

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public boolean isTimerRunning() {
        return countDownTimer != null;
    }

    public void startProgress(final int durationInMs) {
        // Any running timer is cancelled first, so two timers never advance the bar at once.
        cancelTimer();
        setProgress(0);

        final int interval = 100;
        // The step count is the duration divided into 100 ms ticks, with a floor of 1. For
        // example, 3000 ms gives 30 steps, so each tick adds getMax()/30; with a max of 100 that
        // is 3 per tick.
        final int finalProgress = Math.max(1, durationInMs/interval);
        countDownTimer = new CountDownTimer(durationInMs, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(getProgress() + getMax()/finalProgress);
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

}
