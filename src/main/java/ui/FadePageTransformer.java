/*
 * A ViewPager page transformer that sets each page's opacity from its offset, through a linear
 * interpolator.
 */
package ui;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

// Fades pages out as they move away from the center position.
public class FadePageTransformer implements ViewPager.PageTransformer {
    private Interpolator interpolator;

    public FadePageTransformer() {
        this.interpolator = new LinearInterpolator();
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages one full width or more away are hidden; closer in, alpha is 1 minus |position|,
        // e.g. position -0.25 gives 0.75.
        if (position <= -1.0f || position >= 1.0f) {
            page.setAlpha(0.0f);
        } else {
            page.setAlpha(1.0f - this.interpolator.getInterpolation(Math.abs(position)));
        }
    }
}
