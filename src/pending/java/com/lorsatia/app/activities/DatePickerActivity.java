package com.lorsatia.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.ToolbarFonts;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.calendarlistview.DayPickerAdapter;
import com.lorsatia.app.view.calendarlistview.DayPickerController;
import com.lorsatia.app.view.calendarlistview.DayPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Lets the user pick either one day or, in picker mode, a start–end range. The choice is stored in
 * the SharedPreferences file and keys named by the intent extras.
 */
public class DatePickerActivity extends AppCompatActivity implements DayPickerController {
    /**
     * One yyyy-MM-dd pattern serves the intent limits, the stored values and the "is it today"
     * check, so all three must keep the same format.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SharedPreferences mPreferences;
    private String mStartKey;
    private String mEndKey;
    private Date mStartDate;
    private Date mEndDate;
    private boolean mPickerMode;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_date_picker);

        mPreferences = getSharedPreferences(
                getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME"),
                Context.MODE_PRIVATE);
        mStartKey = getIntent().getStringExtra("com.lorsatia.app.DATE_START_PREFERENCE_KEY");
        mEndKey = getIntent().getStringExtra("com.lorsatia.app.DATE_END_PREFERENCE_KEY");
        mPickerMode = getIntent().getBooleanExtra("com.lorsatia.app.DATE_PICKER_MODE", false);

        setupPicker();
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up saves the range the same way Back does, so leaving by either path keeps the
            // selection.
            saveRange(mStartDate, mEndDate);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPicker() {
        DayPickerView picker = ButterKnife.findById(this, R.id.pickerView);
        picker.setController(this);

        Date min, max;
        String minString = getIntent().getStringExtra("com.lorsatia.app.START_DATE");
        String maxString = getIntent().getStringExtra("com.lorsatia.app.END_DATE");
        String savedStartString = mPreferences.getString(mStartKey, null);
        String savedEndString = mPreferences.getString(mEndKey, null);

        // Missing or invalid limits fall back to today.
        try {
            min = parseDate(minString, mDateFormat.format(new Date()));
            max = parseDate(maxString, mDateFormat.format(new Date()));
            // Saved dates have no default, so they stay null when unset or unparseable instead of
            // becoming today.
            mStartDate = parseDate(savedStartString, null);
            mEndDate = parseDate(savedEndString, null);
        } catch (ParseException error) {
            ErrorLogger.log(error);
            // Only reached if today's own formatted date fails to parse.
            finish();
            return;
        }

        // Clamping must happen before setDateRange so the picker never shows a preset outside the
        // allowed limits.
        clampRange(min, max);

        picker.setDateRange(min, max, mStartDate, mEndDate, mPickerMode);
    }

    /**
     * Restrict the saved range to the allowed range of dates.
     *
     * @param min the earliest possible start date
     * @param max the latest possible end date
     */
    private void clampRange(Date min, Date max) {
        if (mStartDate != null) {
            // Joda intervals exclude their end, so one day is added to include the last day: min
            // 03-01 and max 03-10 give [03-01, 03-11). Interval throws if the end comes before the
            // start, so max must not precede min.
            Interval possibleRange = new Interval(new DateTime(min), new DateTime(max).plusDays(1));
            // A saved start with no end counts as that single day. A saved end before the start
            // would make this constructor throw.
            Interval presetRange = new Interval(new DateTime(mStartDate), mEndDate != null ?
                    new DateTime(mEndDate).plusDays(1) : new DateTime(mStartDate).plusDays(1));
            // overlap returns null when the ranges share no time.
            Interval clampedRange = possibleRange.overlap(presetRange);
            if (clampedRange != null) {
                mStartDate = clampedRange.getStart().toDate();
                // Removes the day added above. A result that covers one day keeps a null end,
                // matching the one-day state in updateTitle.
                mEndDate = clampedRange.getEnd().minusDays(1).toDate();
                if (mEndDate.equals(mStartDate)) {
                    mEndDate = null;
                }
            } else {
                // Saved range is out of allowed date range.
                mStartDate = null;
                mEndDate = null;
            }
        }
    }

    /**
     * Null or empty input uses defaultString, and unparseable input is logged and falls back to
     * it. Returns null only when no usable default exists. Throws only if defaultString itself
     * cannot be parsed.
     */
    private Date parseDate(String string, String defaultString) throws ParseException {
        Date date = null;
        if (string == null || string.length() == 0) {
            string = defaultString;
        }
        if (string != null) {
            try {
                date = mDateFormat.parse(string);
            } catch (ParseException e) {
                ErrorLogger.log(e);
                if (defaultString != null) {
                    date = mDateFormat.parse(defaultString);
                }
            }
        }
        return date;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // actionBar is set only here. updateTitle dereferences it, so a layout without a
            // support action bar fails there.
            actionBar = getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.choose_date));
        }
        ViewUtils.styleToolbar(toolbar);
        if (!mPickerMode) {
            // In single-day mode the title acts as a "Latest" button: it clears the stored day and
            // closes.
            ToolbarFonts.applyTitle(this, getString(R.string.latest), toolbar,
                    "fonts/ProximaNova-Regular.otf", ContextCompat.getColor(this, android.R.color.white), new View.
                    OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDate(null);
                            finish();
                        }
                    });
        } else {
            updateTitle();
        }
    }

    private String formatDate(Date date) {
        return DateUtils.formatDateTime(this, date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    private String formatRange(Date start, Date end) {
        return ViewUtils.formatDateRange(this, start, end);
    }

    /**
     * Writes only the start key. A null value removes the key.
     */
    private void saveDate(String dateString) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(mStartKey, dateString);
        editor.apply();
    }

    private void saveRange(Date start, Date end) {
        // Only range mode persists here. Single-day mode saves immediately on selection.
        if (mPickerMode) {
            SharedPreferences.Editor editor = mPreferences.edit();
            String startString = start != null ? mDateFormat.format(start) : null;
            String endString = end != null ? mDateFormat.format(end) : null;
            editor.putString(mStartKey, startString);
            editor.putString(mEndKey, endString);
            editor.apply();
        }
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if (!mPickerMode) {
            DayPickerAdapter.SelectedDay selectedDay = new DayPickerAdapter.SelectedDay(year, month, day);
            String newSelectedDay = mDateFormat.format(selectedDay.getDate());
            // save null in the shared preferences
            // when the selected day is today
            if (newSelectedDay.equals(mDateFormat.format(new Date()))) {
                saveDate(null);
            } else {
                saveDate(newSelectedDay);
            }
            finish();
        } else {
            // In range mode a single tap starts a fresh one-day selection, dropping any previous
            // end.
            mStartDate = new DayPickerAdapter.SelectedDay(year, month, day).getDate();
            mEndDate = null;
            updateTitle();
        }

    }

    @Override
    public void onDateRangeSelected(DayPickerAdapter.Range<DayPickerAdapter.SelectedDay> fromRange) {
        mStartDate = fromRange.getStart() == null ? null : fromRange.getStart().getDate();
        mEndDate = fromRange.getEnd() == null ? null : fromRange.getEnd().getDate();
        updateTitle();
    }

    private void updateTitle() {
        if (mStartDate == null && mEndDate == null) {
            actionBar.setTitle(getString(R.string.choose_date));
            actionBar.setSubtitle("");
        } else if (mEndDate == null) {
            actionBar.setTitle(formatDate(mStartDate));
            actionBar.setSubtitle(getString(R.string.one_day_selected));
        } else {
            actionBar.setTitle(formatRange(mStartDate, mEndDate));
            // Adds one so both the first and the last day are counted.
            int daysBetween = DateFormats.daysBetween(mStartDate, mEndDate) + 1;
            String subtitle = String.format(getString(R.string.n_days_selected), daysBetween);
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public void onBackPressed() {
        saveRange(mStartDate, mEndDate);
        super.onBackPressed();
    }
}
