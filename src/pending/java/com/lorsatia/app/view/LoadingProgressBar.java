/*
 * Fills a progress bar over a given time with a countdown timer, and runs only one timer at a
 * time.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingProgressBar extends ProgressBar {
    private CountDownTimer timer = null;

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(int milliseconds) {
        stopCountdown();

        setProgress(0);

        // The timer ticks 100 times, one interval apart; for example, 5000 ms gives a 50 ms
        // interval, and under 100 ms integer division makes the interval 0.
        int ticks = 100;
        timer = new ProgressCountDownTimer(this, milliseconds, ticks,
                milliseconds / ticks).start();
    }

    public boolean isRunning() {
        return timer != null;
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference is what makes isRunning return false.
            timer = null;
        }
    }
}
