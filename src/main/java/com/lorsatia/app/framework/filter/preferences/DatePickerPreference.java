/*
 * Single-select list of date ranges plus a custom-date row that opens DatePickerActivity. The
 * value "-1" marks a custom range whose start and end dates live under their own keys in the same
 * shared preferences. The change listener keeps the two in step: writing a start or end date
 * selects "-1", clearing both dates while "-1" is selected falls back to the default value, and
 * selecting any other value removes the stored dates. Keys come from XML attributes, may be
 * overridden by extras in onCreate and are prefixed there, so onCreate must run before the row is
 * bound or the picker is opened.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.DatePickerActivity;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.CommonRadioGroup;


public final class DatePickerPreference extends SingleSelectPreference {

    /**
     * Earliest date sent to the picker unless a START_DATE extra replaces it; endDate stays null
     * unless an END_DATE extra is given.
     */
    private String startDate = "2010-01-01";
    private String endDate;
    private String startDateKey;
    private String endDateKey;
    private String granularityKey;
    private boolean pickerMode;
    private boolean showLatest;
    private int tabs;
    private boolean onlyFullWeekMonth;
    // Guards against re-entering while this listener itself edits the preferences
    private boolean handlingChange = false;

    /**
     * Reads the fields at click time, so the picker gets the prefixed keys and the options set in
     * onCreate.
     */
    private View.OnClickListener openPickerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), DatePickerActivity.class);
            intent.putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME",
                    getPreferenceManager().getSharedPreferencesName());
            intent.putExtra("com.lorsatia.app.DATE_START_PREFERENCE_KEY", startDateKey);
            intent.putExtra("com.lorsatia.app.DATE_END_PREFERENCE_KEY", endDateKey);
            intent.putExtra("com.lorsatia.app.DATE_PICKER_MODE", pickerMode);
            intent.putExtra("com.lorsatia.app.START_DATE", startDate);
            intent.putExtra("com.lorsatia.app.END_DATE", endDate);
            intent.putExtra("com.lorsatia.app.DATE_PICKER_GRANULARITY_KEY", granularityKey);
            intent.putExtra("com.lorsatia.app.DATE_PICKER_SHOW_LATEST", showLatest);
            intent.putExtra("com.lorsatia.app.DATE_PICKER_TABS", tabs);
            intent.putExtra("com.lorsatia.app.DATE_PICKER_ONLY_FULL_WEEK_MONTH", onlyFullWeekMonth);
            getContext().startActivity(intent);
        }
    };
    /**
     * Only hideCustomDate writes this, and only to true; once set, onBindView hides the custom row
     * on every bind.
     */
    private boolean customDateHidden = false;

    public DatePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public DatePickerPreference(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DatePickerPreference, defStyleAttr, defStyleRes);

        // Styleable indexes: 5 is the start key, 4 the end key, 0 the granularity key, 1 the
        // picker mode (default true), 2 the tabs (default 0) and 3 only-full-week-month (default
        // false).
        startDateKey = a.getString(5);
        endDateKey = a.getString(4);
        granularityKey = a.getString(0);
        pickerMode = a.getBoolean(1, true);
        tabs = a.getInt(2, 0);
        onlyFullWeekMonth = a.getBoolean(3, false);

        a.recycle();
    }

    public String getEndDateKey() {
        return endDateKey;
    }

    public String getStartDateKey() {
        return startDateKey;
    }

    public void hideCustomDate() {
        this.customDateHidden = true;
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);

        // An absent prefix is empty, which leaves the keys unchanged. Each extra below overrides
        // its field only when present, so any key missing from the bundle keeps its XML value.
        String keyPrefix = extras.getString("com.lorsatia.app.PREFERENCE_KEY_PREFIX", "");
        if (extras.containsKey("com.lorsatia.app.START_DATE")) {
            startDate = extras.getString("com.lorsatia.app.START_DATE");
        }
        if (extras.containsKey("com.lorsatia.app.END_DATE")) {
            endDate = extras.getString("com.lorsatia.app.END_DATE");
        }
        if (extras.containsKey("com.lorsatia.app.START_DATE_KEY")) {
            startDateKey = extras.getString("com.lorsatia.app.START_DATE_KEY");
        }
        if (extras.containsKey("com.lorsatia.app.END_DATE_KEY")) {
            endDateKey = extras.getString("com.lorsatia.app.END_DATE_KEY");
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_GRANULARITY_KEY")) {
            granularityKey = extras.getString("com.lorsatia.app.DATE_PICKER_GRANULARITY_KEY");
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_SHOW_LATEST")) {
            showLatest = extras.getBoolean("com.lorsatia.app.DATE_PICKER_SHOW_LATEST");
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_DEFAULT_VALUE")) {
            defaultValue = extras.getString("com.lorsatia.app.DATE_PICKER_DEFAULT_VALUE");
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_MODE")) {
            pickerMode = extras.getBoolean("com.lorsatia.app.DATE_PICKER_MODE", true);
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_TABS")) {
            tabs = extras.getInt("com.lorsatia.app.DATE_PICKER_TABS", 0);
        }
        if (extras.containsKey("com.lorsatia.app.DATE_PICKER_ONLY_FULL_WEEK_MONTH")) {
            onlyFullWeekMonth = extras.getBoolean("com.lorsatia.app.DATE_PICKER_ONLY_FULL_WEEK_MONTH", false);
        }

        // The prefix is applied after the overrides, so keys from extras are prefixed too; prefix
        // "a_" with key "start" gives "a_start". A null key becomes "a_null" through string
        // concatenation, and each further onCreate call adds the prefix again.
        startDateKey = keyPrefix + startDateKey;
        endDateKey = keyPrefix + endDateKey;
        granularityKey = keyPrefix + granularityKey;
    }

    @Override
    protected boolean isValueSelectable(CommonRadioGroup group, String value) {
        // "-1" is accepted whatever the parent decides, since it stands for the custom range set
        // through the picker.
        if (TextUtils.equals(value, "-1")) {
            return true;
        } else {
            return super.isValueSelectable(group, value);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The layout must contain custom_date_view. When hidden, the method returns before the
        // click listener is attached.
        View customDateView = view.findViewById(R.id.custom_date_view);
        if (customDateHidden) {
            customDateView.setVisibility(View.GONE);
            return;
        }
        TextView customDateTitle = (TextView) customDateView.findViewById(R.id.custom_date_title);
        TextView customDateDesc = (TextView) customDateView.findViewById(R.id.custom_date_desc);

        // With a custom range selected, the row shows the stored dates. A granularity of 2 uses
        // the short range format; any other value, including a missing one read as 0, uses the
        // full format.
        if ("-1".equals(currentValue)) {
            String startDate = getSharedPreferences().getString(startDateKey, null);
            String endDate = getSharedPreferences().getString(endDateKey, null);
            if (getSharedPreferences().getInt(granularityKey, 0) != 2) {
                customDateTitle.setText(AppNavigator.formatDateRange(getContext(), startDate, endDate));
            } else {
                customDateTitle.setText(AppNavigator.formatShortDateRange(getContext(), startDate, endDate));
            }
            customDateDesc.setText(R.string.custom_date_change);

        } else {
            customDateTitle.setText(R.string.custom_date);
            customDateDesc.setText(R.string.custom_date_select);
        }

        customDateView.setOnClickListener(openPickerListener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // super runs for every key, including the nested calls that the guard below cuts short.
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if (handlingChange) {
            return;
        }
        // persistString and apply below can call back into this method; those nested calls return
        // at the guard instead of reconciling again.
        handlingChange = true;
        if (TextUtils.equals(key, startDateKey) || TextUtils.equals(key, endDateKey)) {
            // A date was written, so the selection switches to custom unless a change listener
            // vetoes it.
            if (sharedPreferences.getString(key, null) != null) {
                if (callChangeListener("-1")) {
                    persistString("-1");
                }
            } else {
                // A date was removed. Only when both dates are gone and custom was selected does
                // the selection fall back to defaultValue, so clearing one date leaves "-1" in
                // place.
                if (sharedPreferences.getString(startDateKey, null) == null
                        && sharedPreferences.getString(endDateKey, null) == null
                        && TextUtils.equals(currentValue, "-1")) {
                    if (callChangeListener(defaultValue)) {
                        persistString(defaultValue);
                    }
                }
            }
            // Runs on every start or end key change, even when nothing was persisted, so the
            // custom row is rebound with the new dates.
            notifyChanged();
        }
        // Selecting any preset range discards the custom dates. The removals fire this listener
        // again, and the guard stops those calls.
        if (TextUtils.equals(key, getKey()) && !TextUtils.equals(currentValue, "-1")) {
            SharedPreferences.Editor editor = getEditor();
            editor.remove(startDateKey);
            editor.remove(endDateKey);
            editor.apply();
        }
        handlingChange = false;
    }
}
