/*
 * Preference that appends one checkbox per entry to its own layout, each tied to a boolean
 * shared-preference key at the same index in a parallel key array. Both arrays come from
 * string-array resources named by styled attributes 0 and 1. Unset keys count as checked. Each
 * check change is persisted unless it would leave nothing checked, in which case the clicked box
 * is toggled back.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CheckBoxLayout;
import com.lorsatia.app.view.CheckItem;

import java.util.ArrayList;
import java.util.List;

public class NoNullMultiSelectPreference extends Preference implements CheckItem.CheckChangeListener {
    private String[] entries;
    private String[] entryKeys;
    private List<CheckItem> checkBoxes;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoNullMultiSelectPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoNullMultiSelectPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public NoNullMultiSelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNullMultiSelectPreference(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        checkBoxes = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.NoNullMultiSelectPreference,
                defStyleAttr, defStyleRes);
        int entriesResId = 0;
        // Both attributes must name a resource, since a missing one yields id 0 and getStringArray
        // then fails with Resources.NotFoundException.
        setEntriesResId(typedArray.getResourceId(entriesResId, entriesResId));
        int entryKeysResId = 1;
        setEntryKeysResId(typedArray.getResourceId(entryKeysResId, 0));
        typedArray.recycle();
    }

    public void setEntriesResId(int entriesResId) {
        entries = getContext().getResources().getStringArray(entriesResId);
    }

    public void setEntryKeysResId(int entryKeysResId) {
        entryKeys = getContext().getResources().getStringArray(entryKeysResId);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View v = super.onCreateView(parent);
        if (v instanceof LinearLayout) {
            if (entries != null && entryKeys != null) {
                // The list only tracks the boxes of the most recently created view. entryKeys must
                // have at least as many items as entries, or the key lookup below goes out of
                // bounds.
                checkBoxes.clear();

                final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < entries.length; i++) {
                    CheckBoxLayout checkBox = (CheckBoxLayout) layoutInflater.inflate(R.layout.filter_multi_select_item, ((LinearLayout) v), false);
                    checkBox.setText(entries[i]);
                    // The index doubles as the check id that onCheckedChanged maps back to the
                    // key.
                    checkBox.setCheckId(i);
                    // Default true, so a key never written shows as checked.
                    checkBox.setChecked(getSharedPreferences().getBoolean(entryKeys[i], true));
                    checkBoxes.add(checkBox);
                    checkBox.setOnCheckedChangeListener(this);
                    ((LinearLayout) v).addView(checkBox);
                }
            }
        }

        return v;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewUtils.applyStyle(view);
    }

    @Override
    public void onCheckedChanged(CheckItem button, boolean isChecked) {
        // at least one item has to stay checked; otherwise the change is undone
        boolean hasCheckedItem = false;
        // Runs after the change, so the clicked box's new state counts. With A and B checked,
        // unchecking A leaves B checked and stores false for A; unchecking B afterwards leaves
        // none checked and B is toggled back.
        for (CheckItem checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                hasCheckedItem = true;
                break;
            }
        }
        if (hasCheckedItem) {
            int checkId = button.getCheckId();
            // The change listener is given the entry key rather than the new checked state; if it
            // refuses, nothing is stored.
            if (callChangeListener(entryKeys[checkId])) {
                getSharedPreferences().edit().putBoolean(entryKeys[checkId], isChecked).apply();
                notifyChanged();
            }
        } else {
            button.toggle();
        }
    }
}
