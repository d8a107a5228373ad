/*
 * An action mode callback for multi-selection that inflates the favorite multi-select menu and
 * routes its delete item and the home button to a MultiSelectListener.
 */
package com.lorsatia.app.framework.view;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lorsatia.app.R;

public class MultiSelectCallback implements ActionMode.Callback {

    public interface MultiSelectListener {
        void onHomeClicked();
        void onDeleteSelected();
    }

    private MultiSelectListener listener;

    public MultiSelectCallback(MultiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.favorite_multi_select, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing in the menu changes between refreshes, so true is returned with no edits.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.favorite_multi_del:
                listener.onDeleteSelected();
                return true;
            case android.R.id.home:
                listener.onHomeClicked();
                return true;
        }
        // Returning false leaves any other menu item for the framework or other handlers to
        // process.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Drops the listener when the action mode ends, so this callback holds no reference to it
        // afterwards.
        listener = null;
    }
}
