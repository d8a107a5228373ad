/*
 * Adds text buttons to a Toolbar and sets up a standard action bar. Each add method builds a
 * TextView padded on all sides by one dimension resource. It places the view at the right end,
 * vertically centered, attaches the listener and returns it so the caller can change or remove it
 * later. setupActionBar turns on the up button, sets or clears the title and clears the subtitle
 * and logo.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;

public class ToolbarHelper {

    /**
     * @return the the button
     */
    public static TextView addUpperCaseButton(Context c, String text, Toolbar toolbar, int textColor,
                                              View.OnClickListener clickListener) {
        TextView button = new TextView(c);
        // Upper-casing uses the device's default locale.
        button.setText(text.toUpperCase());
        button.setTextColor(textColor);
        int padding = c.getResources().getDimensionPixelSize(R.dimen.toolbar_right_button_margin);
        button.setPadding(padding, padding, padding, padding);

        // The gravity takes effect because Toolbar.LayoutParams carries it; the button is added
        // after any views already in the toolbar.
        toolbar.addView(button, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        button.setOnClickListener(clickListener);
        return button;
    }


    /**
     * @return the the button
     */
    public static TextView addColorButton(Context c, String text, Toolbar toolbar, ColorStateList colorStateList,
                                          View.OnClickListener clickListener) {
        TextView button = new TextView(c);
        button.setText(text);
        // The text keeps its case here, and the color state list lets the color change with states
        // such as pressed or disabled.
        button.setTextColor(colorStateList);
        int padding = c.getResources().getDimensionPixelSize(R.dimen.toolbar_right_button_margin);
        button.setPadding(padding, padding, padding, padding);

        toolbar.addView(button, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * homeAsUp is a string resource id used as the title; 0 clears the title.
     */
    public static void setupActionBar(AppCompatActivity parent, int homeAsUp) {
        ActionBar actionBar = parent.getSupportActionBar();
        // Does nothing when the activity has no support action bar, for example before
        // setSupportActionBar has been called.
        if (actionBar != null) {
            // The up button is enabled whatever homeAsUp holds.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            if (homeAsUp != 0) {
                actionBar.setTitle(homeAsUp);
            } else {
                actionBar.setTitle(null);
            }
            actionBar.setSubtitle(null);
            actionBar.setLogo(null);
        }
    }
}
