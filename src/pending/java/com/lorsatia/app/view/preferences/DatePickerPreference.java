/*
 * Single-choice date preference with an extra custom-range row. The stored value "-1" under the
 * preference's own key means a custom range. That range's start and end dates live under two other
 * keys, read from styled attribute indices 0 and 1 and overridable through arguments.
 * onSharedPreferenceChanged keeps the three keys consistent in both directions. onBindView shows
 * either the stored range or a prompt on the custom row, whose clicks go to
 * CustomDateClickListener.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CommonRadioGroup;

public final class DatePickerPreference extends SingleSelectPreference {

    String startDate = "2010-01-01";
    String endDate;

    String startDateKey;
    String endDateKey;

    private View.OnClickListener clickListener = new CustomDateClickListener(this);

    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public DatePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerPreference(Context context) {
        this(context, null);
    }

    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        // Each entry is applied only when present, so missing ones keep the attribute or field
        // values.
        if (savedInstanceState.containsKey("com.lorsatia.app.START_DATE")) {
            startDate = savedInstanceState.getString("com.lorsatia.app.START_DATE");
        }
        if (savedInstanceState.containsKey("com.lorsatia.app.END_DATE")) {
            endDate = savedInstanceState.getString("com.lorsatia.app.END_DATE");
        }
        if (savedInstanceState.containsKey("com.lorsatia.app.START_DATE_KEY")) {
            startDateKey = savedInstanceState.getString("com.lorsatia.app.START_DATE_KEY");
        }
        if (savedInstanceState.containsKey("com.lorsatia.app.END_DATE_KEY")) {
            endDateKey = savedInstanceState.getString("com.lorsatia.app.END_DATE_KEY");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if (TextUtils.equals(key, startDateKey)
                || TextUtils.equals(key, endDateKey)) {
            // Storing a range date switches the selection to "-1". Clearing a date only resets to
            // the default value when both dates are gone and "-1" is still selected.
            if (sharedPreferences.getString(key, null) != null) {
                persistString("-1");
            } else if (sharedPreferences.getString(startDateKey, null) == null
                    && sharedPreferences.getString(endDateKey, null) == null
                    && TextUtils.equals(value, "-1")) {
                persistString(defaultValue);
            }
            // Redraws for any range-key change, even when neither branch wrote.
            notifyChanged();
        }
        if (TextUtils.equals(key, getKey())) {
            // Choosing a preset drops the range dates. The removals trigger this method again for
            // the range keys; with both null and the value not "-1", neither branch writes and
            // only notifyChanged runs.
            if (!TextUtils.equals(value, "-1")) {
                SharedPreferences.Editor editor = getEditor();
                editor.remove(startDateKey);
                editor.remove(endDateKey);
                editor.apply();
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.DatePickerPreference,
                defStyleAttr, defStyleRes);
        startDateKey = a.getString(0);
        endDateKey = a.getString(1);
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        View customDateView = view.findViewById(R.id.custom_date_view);
        TextView title = (TextView) customDateView.findViewById(R.id.custom_date_title);
        TextView desc = (TextView) customDateView.findViewById(R.id.custom_date_desc);
        // With "-1" the title shows the range formatted from both stored dates; otherwise it shows
        // the generic custom-date prompt.
        if (value.equals("-1")) {
            final String startDate = getSharedPreferences().getString(startDateKey, null);
            final String endDate = getSharedPreferences().getString(endDateKey, null);
            title.setText(ViewUtils.formatDateRange(getContext(), startDate, endDate));
            desc.setText(R.string.custom_date_change);
        } else {
            title.setText(R.string.custom_date);
            desc.setText(R.string.custom_date_select);
        }

        customDateView.setOnClickListener(clickListener);
    }

    @Override
    protected boolean selectValue(CommonRadioGroup v, String val) {
        // The custom value has no preset to select, so it is answered with true here and never
        // passed to the superclass.
        if (TextUtils.equals(val, "-1")) {
            return true;
        } else {
            return super.selectValue(v, val);
        }
    }
}
