/*
 * Multi-select preference that, besides the parent's per-value booleans, stores its selection as
 * one string under its own key: the checked values joined with commas, or an empty string when
 * every item is checked.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class DetailTimeLinePreference extends NoNullMultiSelectPreference {

    public DetailTimeLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTimeLinePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailTimeLinePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DetailTimeLinePreference(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged() {
        // Walks checked in index order, so the values keep the order of the values array; with
        // values a, b and c and b unchecked, it stores "a,c".
        List<String> list = new ArrayList<>();
        for (int index = 0; index < checked.length; index++) {
            if (checked[index]) {
                list.add(values[index]);
            }
        }

        // All items selected is stored as an empty value
        if (list.size() == checked.length) {
            // An empty string means every item, not none; the parent reverts any change that would
            // leave no item checked.
            persistString("");
        } else {
            persistString(TextUtils.join(",", list));
        }
    }
}
