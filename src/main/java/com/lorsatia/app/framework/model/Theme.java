/*
 * Holds six Android resource IDs and applies them to an activity's window, an optional Toolbar and
 * an optional background view. The three-argument apply runs in this order: background view, then
 * the toolbar through apply(activity, actionBar), then the navigation-bar and status-bar colors.
 * The View-only variant does the same steps without the toolbar. A value of 0 for the navigation,
 * status-bar or control color leaves that part unchanged.
 */
package com.lorsatia.app.framework.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class Theme {
    /**
     * Passed straight to setBackgroundResource with no zero check, so 0 removes the view's
     * background rather than being skipped.
     */
    private int mBackgroundDrawable;
    private int mBackgroundColor;
    private int mActionBarBackground;
    private int mNavigationBarColor;
    private int mControlColor;
    private int mStatusBarColor;

    public Theme(
        int backgroundDrawable,
        int backgroundColor,
        int actionBarBackground,
        int navigationBarColor,
        int controlColor,
        int statusBarColor) {

        mBackgroundDrawable = backgroundDrawable;
        mBackgroundColor = backgroundColor;
        mActionBarBackground = actionBarBackground;
        mNavigationBarColor = navigationBarColor;
        mControlColor = controlColor;
        mStatusBarColor = statusBarColor;
    }

    public void apply(Activity activity, Toolbar actionBar, View backgroundView) {
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(mBackgroundDrawable);
        }
        apply(activity, actionBar);

        if (mNavigationBarColor > 0) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, mNavigationBarColor));
        }
        if (mStatusBarColor > 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, mStatusBarColor));
        }
    }

    public int getBackground() {
        return mBackgroundDrawable;
    }

    /**
     * Unlike the apply methods, this has no zero check, so mControlColor must name a real color
     * resource for ContextCompat.getColor to resolve it.
     */
    public int getControlColor(Context context) {
        return ContextCompat.getColor(context, mControlColor);
    }

    public void apply(Activity activity, View backgroundView) {
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(mBackgroundDrawable);
        }

        if (mNavigationBarColor > 0) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, mNavigationBarColor));
        }
        if (mStatusBarColor > 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, mStatusBarColor));
        }
    }

    public void apply(Activity activity, Toolbar actionBar) {
        if (actionBar != null) {
            actionBar.setBackgroundResource(mActionBarBackground);
            if (mControlColor > 0) {
                int color = ContextCompat.getColor(activity, mControlColor);
                // Only direct children of the toolbar are scanned, so an ImageButton nested inside
                // another child view is not tinted.
                for (int i = 0; i < actionBar.getChildCount(); ++i) {
                    View view = actionBar.getChildAt(i);
                    if (view instanceof ImageButton) {
                        ((ImageButton) view).setColorFilter(color);
                    }
                }
            }
        }
    }
}
