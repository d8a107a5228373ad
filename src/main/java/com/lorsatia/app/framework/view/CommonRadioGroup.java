package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The common radio group is a customized layout of {@link android.widget.RadioGroup}.
 * It's based on the {@link CheckableLayout}, where the default {@link android.widget.RadioButton}
 * is replaced.
 * It's used together with {@link CheckableLayout}, where only one {@link CheckableLayout} can be
 * checked at the same time, same as the {@link android.widget.RadioGroup}
 * {@link #check(int)} will check the {@link CheckableLayout} with id, and uncheck all the others.
 */
public class CommonRadioGroup extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private List<CheckableLayout> checkableLayouts;
    // when true, layoutCheckRelay discards events
    private boolean suppressCheckCallbacks = false;
    // the callback to call on checked state change
    private RadioGroupCheckListener checkedChangeListener;
    // the callback when child's checked state change
    private CheckableLayout.OnCheckedChangeListener layoutCheckRelay;
    // the hierarchy listener that also forwards events to an external listener
    private HierarchyChangeRelay hierarchyRelay;
    // auto increase id for check layouts
    private int nextCheckId = 0;

    public CommonRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Ids start at 0 and increase by one per child that arrives without its own id.
     */
    private int generateCheckId() {
        return nextCheckId++;
    }

    private void initialize() {
        checkableLayouts = new ArrayList<>();
        layoutCheckRelay = new LayoutCheckRelay();
        hierarchyRelay = new HierarchyChangeRelay();
        // Goes to the superclass, because this class's override only stores an external delegate
        // and would never install the relay.
        super.setOnHierarchyChangeListener(hierarchyRelay);
    }

    /**
     * <p>Sets the checked state of the layout with id {@param id}.</p>
     *
     * @param id the unique id of the item to check
     * @param checked set the new checked state for the layout item with id
     */
    private void updateLayoutChecked(int id, boolean checked) {
        // Matches on check id, not view id; every layout sharing the id is updated.
        for (CheckableLayout box: checkableLayouts) {
            if (box.getCheckId() == id) {
                box.setChecked(checked);
            }
        }
    }

    /**
     * <p>Updates the checked state of the group: checkedId, and notify if needed.</p>
     *
     * @param id the unique id of the item that's checked
     */
    private void setCheckedId(int id) {
        // Notifies on every call, even when the id is unchanged.
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * <p>Returns the identifier of the selected layout item.</p>
     *
     * @return the checked layout's item unique id, or {@link android.view.View#NO_ID}
     *         if none of the items is checked
     */
    public int getCheckedId() {
        return checkedId;
    }

    public int getItemCount() {
        return checkableLayouts.size();
    }

    /**
     * Set the checked state of the item with id {@param id}.
     * @param id the checked id to apply
     */
    public void check(int id) {
        // don't even bother
        if (id == View.NO_ID || (id != checkedId)) {
            // Reached for a new id or for NO_ID; checking the current id again does nothing, while
            // NO_ID clears the selection and still notifies.
            suppressCheckCallbacks = true;
            if (checkedId != View.NO_ID) {
                updateLayoutChecked(checkedId, false);
            }

            if (id != View.NO_ID) {
                updateLayoutChecked(id, true);
            }
            suppressCheckCallbacks = false;

            setCheckedId(id);
        }
    }

    /**
     * <p>Register a callback to be invoked when the checked layout changed.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(RadioGroupCheckListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // apply the checked state set before inflation finished, and notify about it
        if (checkedId != View.NO_ID) {
            suppressCheckCallbacks = true;
            updateLayoutChecked(checkedId, true);
            suppressCheckCallbacks = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * <p>An interface called on checked state change of group.</p>
     */
    public interface RadioGroupCheckListener {
        /**
         * <p>Called when a checked state is changed in the group.</p>
         *
         * @param group the group with checked state changed
         * @param checkedId the identifier of the newly checked item, or
                            {@link android.view.View#NO_ID} if none is checked
         */
        void onCheckedChanged(CommonRadioGroup group, int checkedId);
    }

    /**
     * Stores the external listener; hierarchy change events are delegated to it.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the delegate will be passed for hierarchy change event transmission
        hierarchyRelay.delegate = listener;
    }

    /**
     * <p>Listens to the checked state change of layouts in group, and update the
     * group.</p>
     */
    private class LayoutCheckRelay implements CheckableLayout.OnCheckedChangeListener {
        /**
         * <p>This method will be invoked when the checked state of the layout in the
         * group is changed.</p>
         *
         * @param view the layout that is changed
         * @param isChecked the new state
         */
        @Override
        public void onCheckedChanged(CheckableLayout view, boolean isChecked) {
            // Ignores changes the group makes itself while unchecking the previous item.
            if (suppressCheckCallbacks) {
                return;
            }

            // isChecked is not consulted: any state change reported by a child makes that child
            // the selection.
            suppressCheckCallbacks = true;
            if (checkedId != View.NO_ID) {
                updateLayoutChecked(checkedId, false);
            }
            suppressCheckCallbacks = false;
            // Called after suppression is lifted, because setCheckedId notifies the external
            // listener.
            setCheckedId(view.getCheckId());
        }
    }

    /**
     * <p>After a {@code View} is added to the group, perform other operations
     * such as add the checked statues, add the listener, if there is an external OnHierarchyChangeListener,
     * also need to call it's add method.</p>
     */
    private class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {
        // the delegate in case the group has external listener
        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct CheckableLayout children join the group; other views are passed to the
            // delegate only.
            if (parent == CommonRadioGroup.this && child instanceof CheckableLayout) {
                // get the layout that is added/removed
                CheckableLayout box  = (CheckableLayout) child;

                // A negative check id means none was assigned.
                if (box.getCheckId() < 0) {
                    box.setCheckId(generateCheckId());
                }

                // apply the check listener to track checked state changes
                box.setOnCheckedChangeListener(layoutCheckRelay);
                // keep track of the checkable layouts
                checkableLayouts.add(box);

                // A child added already checked takes the selection and unchecks the previous one,
                // so the last checked child added wins.
                if (box.isChecked()) {
                    suppressCheckCallbacks = true;
                    if (checkedId != View.NO_ID) {
                        updateLayoutChecked(checkedId, false);
                    }

                    suppressCheckCallbacks = false;
                    setCheckedId(box.getCheckId());
                }
            }

            // pass the event over to the external hierarchy change listener
            if (delegate != null) {
                delegate.onChildViewAdded(parent,child);
            }
        }

        /**
         * <p>After a {@code View} is removed from the group, perform other operations
         * such as remove the checked statues, remove the listener, if there is an external OnHierarchyChangeListener,
         * also need to call it's remove method.</p>
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == CommonRadioGroup.this && child instanceof CheckableLayout) {
                // get the layout that is added/removed
                CheckableLayout box  = (CheckableLayout) child;
                box.setOnCheckedChangeListener(null);

                // Removing the checked child clears the selection without notifying the listener.
                if (box.getCheckId() == checkedId) {
                    checkedId = View.NO_ID;
                }
                checkableLayouts.remove(child);
            }

            // pass the event over to the external hierarchy change listener
            if (delegate != null) {
                delegate.onChildViewRemoved(parent,child);
            }
        }
    }
}
