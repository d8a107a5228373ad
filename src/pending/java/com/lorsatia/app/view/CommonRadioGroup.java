package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that keeps at most one CheckItem child checked, tracked by check id rather than
 * view id.
 */
public class CommonRadioGroup extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener checkedChangeListener;
    // when true, checkedChangeRelay discards events
    private boolean ignoreChanges = false;
    private HierarchyChangeForwarder hierarchyForwarder;

    private List<CheckItem> buttons;
    private CheckItem.CheckChangeListener checkedChangeRelay;

    private int nextIdCounter = 0;

    public CommonRadioGroup(Context context) {
        this(context, null);
    }

    public CommonRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        buttons = new ArrayList<>();
        checkedChangeRelay = new CheckedChangeRelay();
        hierarchyForwarder = new HierarchyChangeForwarder();
        // Calls super directly because the override below only swaps the delegate; the forwarder
        // must stay installed for children to be registered.
        super.setOnHierarchyChangeListener(hierarchyForwarder);
    }

    /**
     * <p>Sets the selection to the item whose check id is passed in
     * parameter. Using -1 as the selection identifier clears the selection.</p>
     *
     * @param id the check id of the item to select in this group
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }

        // The previous item is unchecked before the new one is checked; the listener is notified
        // once, at the end.
        ignoreChanges = true;
        if (checkedId != -1) {
            setChildChecked(checkedId, false);
        }

        if (id != -1) {
            setChildChecked(id, true);
        }
        ignoreChanges = false;

        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Register a callback to be invoked when the checked item
     * changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    private int nextCheckId() {
        // Ids start at 0 and only increase, so an assigned id never equals -1, the "no selection"
        // value.
        int id;
        do {
            id = nextIdCounter++;
        } while (hasCheckId(id));
        return id;
    }

    private boolean hasCheckId(int id) {
        for (CheckItem item : buttons) {
            if (item.getCheckId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the item that is already selected once inflation is done
        if (checkedId != -1) {
            ignoreChanges = true;
            setChildChecked(checkedId, true);
            ignoreChanges = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The external listener becomes the forwarder's delegate, so registration of CheckItem
        // children keeps working.
        hierarchyForwarder.delegate = listener;
    }

    private void setChildChecked(int id, boolean checked) {
        // Matches every item with the id, so items sharing an id change together.
        for (CheckItem commonCheckBox : buttons) {
            if (commonCheckBox.getCheckId() == id) {
                commonCheckBox.setChecked(checked);
            }
        }
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(CommonRadioGroup group, int checkedId);
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View view, View child) {
            if (view == CommonRadioGroup.this && child instanceof CheckItem) {
                CheckItem commonCheckBox = (CheckItem) child;
                // A negative id means none was set; ids set in advance are kept.
                if (commonCheckBox.getCheckId() < 0) {
                    // generates a unique id. This unique id will be used to identify each
                    // CheckBox independently.
                    commonCheckBox.setCheckId(nextCheckId());
                }

                commonCheckBox.setOnCheckedChangeListener(checkedChangeRelay);
                buttons.add(commonCheckBox);

                // an already checked child replaces the current selection
                if (commonCheckBox.isChecked()) {
                    ignoreChanges = true;
                    // Muted so that callbacks raised while unchecking the old item do not move the
                    // selection back to it.
                    if (checkedId != -1) {
                        setChildChecked(checkedId, false);
                    }
                    ignoreChanges = false;
                    setCheckedId(commonCheckBox.getCheckId());
                }
            }

            if (delegate != null) {
                delegate.onChildViewAdded(view, child);
            }
        }

        @Override
        public void onChildViewRemoved(View view, View child) {
            if (view == CommonRadioGroup.this && child instanceof CheckItem) {
                ((CheckItem) child).setOnCheckedChangeListener(null);
                // Also unregistered from the relay so the removed item no longer changes the
                // selection.
                buttons.remove(child);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(view, child);
            }
        }
    }

    /**
     * Unchecks the previously selected item when a child item changes its checked state.
     */
    private class CheckedChangeRelay implements CheckItem.CheckChangeListener {

        @Override
        public void onCheckedChanged(CheckItem view, boolean isChecked) {
            // The flag stops re-entry: unchecking the previous item may call back here, and that
            // call must not change checkedId.
            if (!ignoreChanges && isChecked) {
                ignoreChanges = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                ignoreChanges = false;
                setCheckedId(view.getCheckId());
            }
        }
    }
}
