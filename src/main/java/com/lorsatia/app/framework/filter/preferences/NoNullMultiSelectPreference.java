/*
 * Preference that inflates one checkable row per entry into its own LinearLayout view and stores
 * each row's state as a boolean whose key is the row's value. At least one row must stay checked.
 * onCreateView builds the rows and the checked array from the stored booleans, treating a missing
 * key as true. onCheckedChanged validates each toggle, writes it and calls onSelectionChanged,
 * which subclasses override to persist a combined string. entries and values are parallel arrays,
 * set from XML or setters before the view is created.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CheckBoxLayout;
import com.lorsatia.app.framework.view.CheckableLayout;

import java.util.ArrayList;
import java.util.List;


public class NoNullMultiSelectPreference extends BasePreference implements CheckableLayout.OnCheckedChangeListener {

    /**
     * entries are the row labels and values the shared-preference keys, matched by index; checked
     * mirrors the rows and is only allocated in onCreateView.
     */
    protected String[] entries;
    protected String[] values;
    protected List<CheckableLayout> checkLayouts;
    protected boolean[] checked;

    public NoNullMultiSelectPreference(Context context) {
        this(context, null);
    }

    public NoNullMultiSelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNullMultiSelectPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoNullMultiSelectPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        checkLayouts = new ArrayList<>();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoNullMultiSelectPreference, defStyleAttr, defStyleRes);

        // Index 1 is the entries array and index 0 the values array; a resource id of 0 leaves the
        // array unset.
        setEntriesResource(a.getResourceId(1, 0));
        setValuesResource(a.getResourceId(0, 0));

        a.recycle();
    }

    @Override
    public void onCheckedChanged(CheckableLayout layout, boolean isChecked) {
        // The scan includes the row that just changed. If no row is checked after this change, the
        // row is toggled back and nothing is written.
        boolean hasChecked = false;
        for (CheckableLayout checkLayout : checkLayouts) {
            if (checkLayout.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        // At least one item must stay checked
        if (!hasChecked) {
            layout.toggle();
        } else {
            int checkId = layout.getCheckId();
            // checkId is the row's index set in onCreateView, so it indexes both checked and
            // values.
            checked[checkId] = isChecked;
            // The listener receives the whole checked array with the new state already applied.
            if (callChangeListener(checked)) {
                // Stored under the row's value key; onSelectionChanged then lets subclasses write
                // their combined form.
                getSharedPreferences().edit().putBoolean(values[checkId], isChecked).apply();
                onSelectionChanged();
                notifyChanged();
            } else {
                // On a veto the array and the row are restored, with this listener detached so the
                // restore does not re-enter this method.
                checked[checkId] = !isChecked;
                layout.setOnCheckedChangeListener(null);
                layout.setChecked(!isChecked);
                layout.setOnCheckedChangeListener(this);
            }
        }
    }

    protected CheckBoxLayout createItemView(LayoutInflater inflater, View view, int index) {
        return (CheckBoxLayout) inflater.inflate(R.layout.filter_multi_select_item, (LinearLayout) view, false);
    }

    /**
     * Called after each accepted toggle; empty here.
     */
    protected void onSelectionChanged() {

    }

    public String[] getValues() {
        return values;
    }

    public void setValuesResource(int valuesResId) {
        if (valuesResId != 0) {
            values = getContext().getResources().getStringArray(valuesResId);
        }
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Rows are added only when the base view is a LinearLayout and both arrays are set;
        // otherwise the view is returned without rows.
        if (view instanceof LinearLayout && entries != null && values != null) {
            // The view can be created again; without clearing, old rows would stay in the list
            // that onCheckedChanged scans.
            checkLayouts.clear();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Sized by values but filled by looping over entries, so entries must not be longer
            // than values. A missing key counts as checked, so with nothing stored every row
            // starts checked.
            checked = new boolean[values.length];
            for (int i = 0; i < entries.length; i += 1) {
                CheckableLayout layout = createItemView(inflater, view, i);
                layout.setText(entries[i]);

                layout.setCheckId(i);
                boolean checkStatus = getSharedPreferences().getBoolean(values[i], true);
                checked[i] = checkStatus;
                layout.setChecked(checkStatus);
                checkLayouts.add(layout);

                layout.setOnCheckedChangeListener(this);
                ((LinearLayout) view).addView(layout);
            }
        }
        return view;
    }

    public void setEntriesResource(int entriesResId) {
        if (entriesResId != 0) {
            entries = getContext().getResources().getStringArray(entriesResId);
        }
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }
}
