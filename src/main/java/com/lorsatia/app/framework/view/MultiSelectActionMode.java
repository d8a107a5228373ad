/*
 * Acts as an action mode by routing the host's options-menu calls to an ActionMode.Callback.
 * Creating the menu clears it and calls onCreateActionMode, preparing it calls
 * onPrepareActionMode, item clicks go to onActionItemClicked, and finish calls
 * onDestroyActionMode. invalidate asks the activity to rebuild its options menu, which repeats the
 * create and prepare calls. Title, subtitle and custom view are only stored so the callback can
 * read them back; nothing here shows them.
 */
package com.lorsatia.app.framework.view;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * An action mode kept in the screen's own options menu: the fragment hands its menu calls here,
 * and they reach the callback as the action mode calls would.
 */
public class MultiSelectActionMode extends ActionMode {
    private final ActionMode.Callback callback;
    private final Activity activity;
    private Menu menu;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;

    public MultiSelectActionMode(ActionMode.Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Replaces the menu's items with the mode's; true when the mode shows its menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so getMenu returns the one last created or prepared; it is null before
        // either call.
        this.menu = menu;
        // Clearing first makes the mode's items replace the activity's own items instead of being
        // added to them.
        menu.clear();
        return callback.onCreateActionMode(this, menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        return callback.onPrepareActionMode(this, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void finish() {
        // Only the callback is told; this method does not rebuild the options menu itself.
        callback.onDestroyActionMode(this);
    }

    @Override
    public void invalidate() {
        activity.invalidateOptionsMenu();
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // The callback inflates its menu items with the activity's inflater.
        return activity.getMenuInflater();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        this.title = activity.getString(resId);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        this.subtitle = activity.getString(resId);
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public View getCustomView() {
        return customView;
    }
}
