/*
 * Shows a calendar for choosing one day or, in picker mode, a start–end range, using limits from
 * the intent extras and the current selection from stored preferences. onCreate restores the
 * granularity through PeriodTabViewModel first, because DatePickerViewModel.init and the picker
 * both take it. It then builds the toolbar, tabs and picker. Picks arrive through onDateSelected:
 * single-day mode writes the day and finishes at once, while picker mode only updates the view
 * model and the title. The range reaches preferences only when the user leaves with the up arrow
 * or back, whereas a granularity change is stored immediately.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.viewmodel.DatePickerViewModel;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CommonTabLayout;
import com.lorsatia.app.framework.view.calendarlistview.CalendarAdapter;
import com.lorsatia.app.framework.view.calendarlistview.CalendarController;
import com.lorsatia.app.framework.view.calendarlistview.DayPickerView;

import java.util.Date;

import org.joda.time.LocalDate;

import app.filter.state.PeriodTabViewModel;

/**
 * Lets the user pick either one day or, in picker mode, a start–end range. The choice is stored in
 * the SharedPreferences file and keys named by the intent extras. In picker mode the optional
 * tabs switch the granularity (daily, weekly, monthly), which is stored under its own key.
 */
public class DatePickerActivity extends BaseActivity implements CalendarAdapter.OnDateSelectedListener<LocalDate> {
    /**
     * Opened from the file named by an intent extra; every read and write of the selection and the
     * granularity goes through this one instance.
     */
    private SharedPreferences mPreferences;
    private String mStartKey;
    private String mEndKey;
    /**
     * Handed to tabsModel, which does the reading and writing under this key in restore and save.
     */
    private String mGranularityKey;
    /**
     * Defaults to false when the extra is absent, so a caller that sets nothing gets single-day
     * mode.
     */
    private boolean mPickerMode;
    /**
     * The granularity the picker and titles currently use; a tab change is compared against it to
     * tell a real switch from reselecting the same period.
     */
    private int mGranularity;

    private DatePickerViewModel viewModel;
    private PeriodTabViewModel tabsModel;
    private DayPickerView picker;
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
        mGranularityKey = getIntent().getStringExtra("com.lorsatia.app.DATE_PICKER_GRANULARITY_KEY");
        mPickerMode = getIntent().getBooleanExtra("com.lorsatia.app.DATE_PICKER_MODE", false);
        // Tabs extra: bit 1 daily, 2 weekly, 4 monthly. The stored granularity is restored.
        tabsModel = new ViewModelProvider(this).get(PeriodTabViewModel.class);
        tabsModel.configure(getIntent().getIntExtra("com.lorsatia.app.DATE_PICKER_TABS", 0), mGranularityKey, this);
        tabsModel.restore(mPreferences);
        // Read after restore so the calendar opens at the saved granularity rather than the tabs'
        // default.
        mGranularity = tabsModel.getSelectedPeriod();

        // Created after the granularity is known, because init takes mGranularity along with both
        // preference keys.
        viewModel = new ViewModelProvider(this).get(DatePickerViewModel.class);
        // Missing or invalid limits fall back to today; saved dates outside them are clipped.
        viewModel.init(getIntent().getStringExtra("com.lorsatia.app.START_DATE"),
                getIntent().getStringExtra("com.lorsatia.app.END_DATE"),
                mPreferences.getString(mStartKey, null),
                mPreferences.getString(mEndKey, null),
                mPickerMode, 0, mGranularity, mStartKey, mEndKey);

        // Toolbar goes first: in picker mode it calls updateTitle, which needs actionBar set here
        // and viewModel already initialised above.
        setupToolbar();
        setupTabs();
        setupPicker();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow saves the range, which only happens in picker mode, then closes. The item
        // still passes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            saveRange();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPicker() {
        // The picker gets the limits and the current selection from the view model. Registering
        // this activity as listener is what routes taps to onDateSelected.
        picker = ButterKnife.findById(this, R.id.pickerView);
        picker.setDateRange(viewModel.getMinDate(), viewModel.getMaxDate(), viewModel.getStartDate(),
                viewModel.getEndDate(), mPickerMode, mGranularity, theme, false);
        ((CalendarController) picker.getAdapter()).setOnDateSelectedListener(this);
    }

    /**
     * The granularity tabs show only in picker mode and only when more than one granularity is
     * offered.
     */
    private void setupTabs() {
        CommonTabLayout tabView = ButterKnife.findById(this, R.id.date_picker_tab_view);
        if (!mPickerMode || tabsModel.getTabTitles().size() < 2) {
            tabView.setVisibility(View.GONE);
            return;
        }
        tabView.setTabs(tabsModel.getTabTitles());
        tabView.selectTab(tabsModel.getSelectedTabIndex());
        tabView.setOnTabChangedListener(this::onGranularityTabChanged);
    }

    /**
     * Example: switching from daily to weekly stores weekly, clears the range and redraws the
     * picker at weekly steps. Tapping the tab that is already active returns early and keeps the
     * range.
     */
    private void onGranularityTabChanged(int index) {
        tabsModel.selectTab(index);
        if (tabsModel.getSelectedPeriod() == mGranularity) {
            return;
        }
        mGranularity = tabsModel.getSelectedPeriod();
        tabsModel.save(mPreferences);
        // A range picked at the old granularity is dropped.
        viewModel.setRange(null, null);
        picker.setGranularity(mGranularity);
        updateTitle();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            actionBar = getSupportActionBar();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.choose_date));
        }
        applyTheme(1, toolbar, null);
        if (!mPickerMode) {
            // In single-day mode the "Latest" button, when asked for, clears the stored day and
            // closes.
            if (getIntent().getBooleanExtra("com.lorsatia.app.DATE_PICKER_SHOW_LATEST", false)) {
                ToolbarHelper.addUpperCaseButton(this, getString(R.string.latest), toolbar,
                        ContextCompat.getColor(this, android.R.color.white), v -> {
                            saveDate(null);
                            finish();
                        });
            }
        } else {
            updateTitle();
        }
    }

    /**
     * Only the start key is written in single-day mode; SharedPreferences treats a null value as
     * removing the key. apply writes asynchronously.
     */
    private void saveDate(String dateString) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(mStartKey, dateString);
        editor.apply();
    }

    /**
     * Single-day mode already wrote its day in onDateSelected, so only a picker-mode range needs
     * saving on exit.
     */
    private void saveRange() {
        if (mPickerMode) {
            viewModel.saveToPreferences(mPreferences);
        }
    }

    @Override
    public void onDateSelected(LocalDate start, LocalDate end) {
        if (!mPickerMode) {
            // Picking today stores the same null that the Latest button stores.
            String newSelectedDay = FormatUtils.formatDate(start.toDate());
            // save null in the shared preferences
            // when the selected day is today
            if (newSelectedDay.equals(FormatUtils.formatDate(new Date()))) {
                saveDate(null);
            } else {
                saveDate(newSelectedDay);
            }
            finish();
        } else {
            // The range is kept only in the view model until saveRange runs on exit.
            viewModel.setRange(start, end);
            updateTitle();
        }
    }

    /**
     * The title and subtitle both depend on the granularity, so they are recomputed after every
     * range or tab change.
     */
    private void updateTitle() {
        actionBar.setTitle(viewModel.getDateLabel(mGranularity, this));
        actionBar.setSubtitle(viewModel.getSelectionLabel(mGranularity, this));
    }

    @Override
    public void onBackPressed() {
        // Saves before super finishes the activity, so back keeps the range just as the up arrow
        // does.
        saveRange();
        super.onBackPressed();
    }
}
