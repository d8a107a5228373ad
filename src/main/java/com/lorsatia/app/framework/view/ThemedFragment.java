/*
 * Fragment base that carries a theme id and passes it to every activity it starts under the
 * THEME_KEY extra. The id is resolved on attach, first from the fragment arguments and then from a
 * host BaseActivity. Subclasses turn the id plus a key into a Theme through ThemeSeries, either
 * applying it to a content view or only storing it. A resolved theme also tints the options-menu
 * icons and action views.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsatia.app.framework.model.Theme;
import com.lorsatia.app.framework.model.ThemeSeries;
import com.lorsatia.app.framework.utils.AppNavigator;

public class ThemedFragment extends Fragment {

    /**
     * -1 means no theme id has been resolved, and that value is still forwarded in intents.
     */
    protected int themeId = -1;
    protected Theme theme;

    @Override
    public void startActivity(Intent intent) {
        // The extra is added even when themeId is still -1.
        intent.putExtra("com.lorsatia.app.THEME_KEY", themeId);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("com.lorsatia.app.THEME_KEY", themeId);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // Fragment arguments take precedence over the activity's theme
            themeId = bundle.getInt("com.lorsatia.app.THEME_KEY", -1);
        }
        // Also reached when there are no arguments at all.
        if (themeId == -1) {
            FragmentActivity activity = getActivity();
            // A host that is not a BaseActivity leaves themeId at -1.
            if (activity instanceof BaseActivity) {
                // Get theme from activity
                themeId = ((BaseActivity) activity).themeKey;
            }
        }
    }

    /**
     * The field is set first because applyTheme reads this.themeId rather than a parameter.
     */
    protected void setThemeAndApply(int themeId, int themeKey, View contentView) {
        this.themeId = themeId;
        applyTheme(themeKey, contentView);
    }

    protected void applyTheme(int themeKey, View contentView) {
        // A failed lookup sets theme to null, which drops any earlier theme and turns off menu
        // tinting.
        this.theme = ThemeSeries.getTheme(themeId, themeKey);
        if (this.theme != null) {
            this.theme.apply(getActivity(), contentView);
        }
    }

    /**
     * Resolves the theme without applying it to views; the menu tinting still uses it.
     */
    protected void setTheme(int themeId, int themeKey) {
        this.themeId = themeId;
        this.theme = ThemeSeries.getTheme(themeId, themeKey);
    }

    // Tints the menu icons and action views with the theme's control color
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (theme != null) {
            int controlColor = theme.getControlColor(getContext());

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable iconDrawable = item.getIcon();
                if (iconDrawable != null) {
                    // SRC_ATOP recolours only the icon's opaque pixels, so its shape and
                    // transparency are kept.
                    iconDrawable.setColorFilter(controlColor, PorterDuff.Mode.SRC_ATOP);
                }
                View actionView = item.getActionView();
                if (actionView != null) {
                    AppNavigator.tintViews(actionView, controlColor);
                }
            }
        }
    }
}
