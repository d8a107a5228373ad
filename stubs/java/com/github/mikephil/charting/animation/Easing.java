// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations. */
public final class Easing {
    private Easing() {
    }

    public enum EasingOption {
        /** Slow start, fast middle, slow end (quartic). */
        EaseInOutQuart,
        /** Slow start, fast middle, slow end (sine). */
        EaseInOutSine;

        /** Maps elapsed time 0..1 to progress 0..1. */
        public float getInterpolation(float t) {
            if (this == EaseInOutSine) {
                return (float) (-0.5 * (Math.cos(Math.PI * t) - 1));
            }
            t *= 2f;
            if (t < 1f) {
                return 0.5f * t * t * t * t;
            }
            t -= 2f;
            return -0.5f * (t * t * t * t - 2f);
        }
    }
}
