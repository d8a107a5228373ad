/*
 * Adds a toolbar to the themed fragment, sets it as the activity's support action bar and themes
 * it together with the content view. initToolbar has to run before applyTheme, because until then
 * the toolbar field is null and that null is what gets passed to the theme.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.framework.model.Theme;
import com.lorsatia.app.framework.utils.ToolbarHelper;

public class ThemedToolbarFragment extends ThemedFragment {
    private Toolbar toolbar;

    public AppCompatActivity getAppCompatActivity() {
        // The cast requires the host to be an AppCompatActivity, and getActivity is null while the
        // fragment is detached.
        return (AppCompatActivity) getActivity();
    }

    @Override
    protected void applyTheme(int themeKey, View contentView) {
        super.applyTheme(themeKey, contentView);
        Theme theme = this.theme;
        // Uses the theme that the super call just resolved, so a failed lookup skips the toolbar
        // as well.
        if (theme != null) {
            theme.apply(getActivity(), this.toolbar);
        }
    }

    protected void initToolbar(View view, int titleResId) {
        toolbar = view.findViewById(R.id.toolbar);

        if (toolbar != null) {
            AppCompatActivity appCompatActivity = getAppCompatActivity();
            appCompatActivity.setSupportActionBar(toolbar);
            ToolbarHelper.setupActionBar(appCompatActivity, titleResId);
            // The drawer toggle is set up after setSupportActionBar, because it relies on the new
            // action bar.
            if (appCompatActivity instanceof MainActivity) {
                ((MainActivity) appCompatActivity).setupDrawerToggle();
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
