/*
 * Builds a period tab bar from a bit mask, keeping each tab's label and period value in parallel
 * lists, and tracks the selected period value, which can be restored from and saved to
 * SharedPreferences under the key given to setup. setup must run before anything reads the labels,
 * the values or the key.
 */
package com.lorsatia.app.framework.filter.viewmodel;

import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.List;

public class TabViewModel extends ViewModel
{
    private String prefKey;
    private List<String> labels;
    private List<Integer> values;
    private boolean hasTabs;
    private int selectedValue;

    public TabViewModel()
    {
        selectedValue = 0;
    }

    /**
     * For example, tabsRemain 0x101 gives daily and monthly tabs with values [0, 2] and selects 0.
     * An empty mask leaves the previous selection and sets hasTabs to false.
     */
    public void setup(int tabsRemain, String prefKey, Context context)
    {
        labels = new ArrayList<>();
        values = new ArrayList<>();

        // Flags: 0x1 daily, 0x10 weekly, 0x100 monthly.
        if ((tabsRemain & 0x1) == 1) {
            labels.add(context.getString(R.string.tab_item_daily));
            values.add(0);
        }
        if ((tabsRemain & 0x10) == 16) {
            labels.add(context.getString(R.string.tab_item_weekly));
            values.add(1);
        }
        if ((tabsRemain & 0x100) == 256) {
            labels.add(context.getString(R.string.tab_item_monthly));
            values.add(2);
        }

        if (values.size() > 0) {
            selectedValue = values.get(0);
        }

        hasTabs = (labels.size() > 0);
        this.prefKey = prefKey;
    }

    public List<String> getLabels()
    {
        return labels;
    }

    public boolean hasTabs()
    {
        return hasTabs;
    }

    public int getSelectedValue()
    {
        return selectedValue;
    }

    public void selectByIndex(int index)
    {
        // Indexes past the last tab are ignored.
        if (index >= values.size()) {
            return;
        }
        selectedValue = values.get(index);
    }

    /**
     * Returns 0 when the selected value has no tab, such as a restored value of 1 after a setup
     * without the weekly tab.
     */
    public int getSelectedIndex()
    {
        if (values.contains(selectedValue)) {
            return values.indexOf(selectedValue);
        }
        return 0;
    }

    /**
     * Keeps the current selection when nothing is stored; the restored value is not checked
     * against the tabs.
     */
    public void restoreSelection(SharedPreferences prefs)
    {
        selectedValue = prefs.getInt(prefKey, selectedValue);
    }

    public void saveSelection(SharedPreferences prefs)
    {
        prefs.edit().putInt(prefKey, selectedValue).apply();
    }
}
