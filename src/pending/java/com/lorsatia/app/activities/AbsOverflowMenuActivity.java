/*
 * Base activity for screens that have a custom drop-down overflow menu of filter rows and
 * pull-to-refresh. onCreate restores the saved filter code, date range index, date range, version
 * and currency from AppPreferences. Subclasses supply the menu entries through
 * createOverflowItems, and toggleOverflowMenu builds the adapter and popup on first use, then
 * shows or dismisses the popup on later calls. updateFilterItems copies the current country, date,
 * version and rating labels into the matching rows, so the adapter must exist first. Date range
 * indexes 0, 1 and 2 map to one-, seven- and thirty-day windows through the static range helpers.
 */
package com.lorsatia.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.adapters.CountryListAdapter;
import com.lorsatia.app.adapters.OverflowMenuAdapter;
import com.lorsatia.app.adapters.OverflowMenuItem;
import com.lorsatia.app.adapters.StringListAdapter;
import com.lorsatia.app.data.CountryCodePair;
import com.lorsatia.app.data.MetaDataCountriesLoader;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.MDCountry;
import com.lorsatia.app.util.AppPreferences;
import com.lorsatia.app.util.CountryLabelHelper;
import com.lorsatia.app.util.DateUtil;
import com.lorsatia.app.util.DisplayUtil;
import com.lorsatia.app.util.FontUtil;
import com.lorsatia.app.util.RefreshTask;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class AbsOverflowMenuActivity extends BaseActivity
		implements OnRefreshListener {

	protected TextView filterSummaryView;
	protected PopupWindow overflowPopup = null;
    private ListView overflowListView;
	protected Set<String> overflowItems;
	protected OverflowMenuAdapter adapter;
	protected CountryListAdapter countryAdapter;
	/**
	 * Country filter code; resolveFilterLabel falls back to "all" when the stored code yields no
	 * label.
	 */
	protected String selectedFilterCode = "all";
    protected String selectedVersion;
	protected AppPreferences prefs;
	protected String countryLabel;
    protected String dateLabel;
    protected String savedDateRange;
    protected String versionLabel;
    protected String ratingLabel;

    /**
     * 0 is a single day, 1 seven days, 2 thirty days, and any other value is all time (see
     * getDateLabel); onCreate replaces this default with the saved index.
     */
    protected int dateRangeIndex = 2;

    protected PullToRefreshLayout refreshLayout;

	protected boolean hasPendingChange;

	/**
	 * Moves the anchor back by the window length, so index 1 with an anchor on day 40 gives day
	 * 33. Index 3 (all time) or any other value returns null, so callers must handle an open
	 * start.
	 */
	public static Date getRangeStartDate(int timePeriod, Date anchor) {
	    switch (timePeriod) {
		case 0:
			return DateUtil.addDays(anchor, -1);
		case 1:
			return DateUtil.addDays(anchor, -7);
		case 2:
            return DateUtil.addDays(anchor, -30);
		}

		return null;
	}

	/**
	 * Goes back twice the window, so the span from this date to getRangeStartDate is the
	 * equal-length period just before the current one: for index 1 that is anchor-14 up to
	 * anchor-7. Unknown indexes return null.
	 */
	public static Date getPriorRangeStartDate(int timePeriod, Date anchor) {
		switch (timePeriod) {
		case 0:
			return DateUtil.addDays(anchor, -2);
		case 1:
		    return DateUtil.addDays(anchor, -14);
		case 2:
            return DateUtil.addDays(anchor, -60);
		}

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prefs must be set before the reads below, and before getDateLabel, which also reads it.
		prefs = AppPreferences.getInstance(this);

        ratingLabel = getString(R.string.dashboard_overflow_rating_all);
		selectedFilterCode = prefs.getFilterCode();
        dateRangeIndex = prefs.getDateRangeIndex();
		// Derived from the restored index; for index 0 this is the stored day label, or today's
		// date if none is stored.
		dateLabel = getDateLabel(dateRangeIndex);
        savedDateRange = prefs.getDateRange();

        selectedVersion = prefs.getVersion();
        // The saved currency goes into the shared ServerDataCache instance so later data loads see
        // it.
        ServerDataCache.getInstance().currency = prefs.getCurrency();
	}

	@Override
	protected void onDestroy() {
		com.squareup.b.ab.a(this).a((Object) this);
		super.onDestroy();
	}

	/**
	 * Locks the screen to portrait, shows the load_failed text as a tap-to-reload control and
	 * hides the main view. If any lookup yields null, the exception is swallowed and the views
	 * stay as far as they got.
	 */
	protected void showLoadFailed(int mainViewId) {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            TextView tv = (TextView)findViewById(R.id.load_failed);
            tv.setVisibility(View.VISIBLE);
            FontUtil.applyFont(this, tv, FontUtil.DEFAULT_FONT);
            tv.setOnClickListener(new ReloadClickListener(this, tv));

            findViewById(mainViewId).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            return;
        }
	}

	/**
	 * Reverse of showLoadFailed: main view visible, error text hidden.
	 */
	protected void showLoadedView(int mainViewId) {
		findViewById(mainViewId).setVisibility(View.VISIBLE);
		findViewById(R.id.load_failed).setVisibility(View.GONE);
	}

	/**
	 * Each row is looked up by an integer code from resources; a code that is not in this screen's
	 * menu returns null and is skipped, so one method serves every subclass. adapter must be
	 * non-null, and the final notify redraws the list.
	 */
	protected void updateFilterItems() {
        OverflowMenuItem accountListItem = findFilterItem(
            getResources().getInteger(
                R.integer.RankHistoryCountryFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(countryLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(
                R.integer.CountriesFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(countryLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(R.integer.DateFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(dateLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(R.integer.RankHistoryDateFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(dateLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(R.integer.VersionFilterItemCode));
        if (accountListItem != null) {
            // A null versionLabel means no version was picked, shown as the "all versions" string.
            accountListItem.setValue(
                versionLabel == null
                    ? getString(R.string.dashboard_overflow_versions_all)
                    : versionLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(R.integer.RatingFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(ratingLabel);
        }

        accountListItem = findFilterItem(
            getResources().getInteger(R.integer.ReviewsCountryFilterItemCode));
        if (accountListItem != null) {
            accountListItem.setValue(countryLabel);
        }

		adapter.notifyDataSetChanged();
	}

	/**
	 * Three states: no popup means build it (and the adapter the first time), a hidden popup gets
	 * fresh labels and is shown again, and a showing popup is dismissed and dropped so the next
	 * call rebuilds it around the kept adapter.
	 */
	protected void toggleOverflowMenu() {

		if (overflowPopup == null) {
			if (adapter == null) {
				// overflowItems must be filled here before the popup is built, because
				// getPopupHeight sizes the popup from it.
				overflowItems = createOverflowItems();
				adapter = OverflowMenuAdapter.newInstance(this,
						overflowItems);
                // Rows are filled only when the adapter is first created; a popup rebuilt around
                // an existing adapter shows the rows' last values.
                updateFilterItems();
			}
			final View overflowView = getLayoutInflater().inflate(
					R.layout.custom_overflow_menu, null);

			overflowListView = (ListView) overflowView
					.findViewById(R.id.overflow_menu_listview);
			overflowListView.setOnItemClickListener(createItemClickListener(this));
			overflowListView.setAdapter(adapter);

			overflowPopup = new PopupWindow(
					overflowView,
					(int) DisplayUtil.dpToPx(200),
					getPopupHeight());
			overflowPopup.setOutsideTouchable(true);
			overflowPopup.setTouchable(true);
			// A transparent background drawable is set alongside outside-touchable so that touches
			// outside the popup can dismiss it.
			overflowPopup.setBackgroundDrawable(new ColorDrawable(0));
			overflowPopup.setFocusable(true);
			// Shifted 160dp to the left, so the 200dp-wide popup hangs mostly to the left of the
			// menu icon.
			overflowPopup.showAsDropDown(findViewById(R.id.overflow_menu_item),
                    -(int) DisplayUtil.dpToPx(160), 0);
		} else if (!overflowPopup.isShowing()) {
			updateFilterItems();

			overflowPopup.showAsDropDown(findViewById(R.id.overflow_menu_item),
                    -(int) DisplayUtil.dpToPx(160), 0);

		} else {
			overflowPopup.dismiss();
			overflowPopup = null;
		}
	}

	/**
	 * With a 48px header, 40px rows and 4 items: (int)(2.5*48)=120 plus 4*40=160 gives 280px. The
	 * row height is truncated to int before it is multiplied.
	 */
	private int getPopupHeight() {
		// header height * 2.5 plus one row per overflow item
		return (int) (2.5 * getResources().getDimension(R.dimen.overflow_menu_header_height))
                + overflowItems.size() * (int)getResources().getDimension(R.dimen.overflow_menu_item_height);
	}

	abstract protected Set<String> createOverflowItems();

	/**
	 * The shown code calls this with type 3 for pull-to-refresh.
	 */
	abstract protected void refreshData(int type);

	/**
	 * The share action calls this with filter type 5, response 0 and index 0.
	 */
	abstract protected void onFilterSelected(int filterType, int response, int index);

	private AdapterView.OnItemClickListener createItemClickListener(
			final Activity activity) {
        return new OverflowItemClickListener(this, activity);
	}

	protected Date getAnchorDate() {
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.overflow_menu_item:
                    toggleOverflowMenu();
                    return true;
                case R.id.share_menu_item:
                    if (refreshLayout != null) {
                        // A share tap is consumed without action while the refresh layout's a()
                        // returns true.
                        if (refreshLayout.a()) {
                            return true;
                        }
                    }
                    onFilterSelected(5, 0, 0);
                    return true;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("LorsaTia", "NullPointerException " + e.getMessage());
        }

        return super.onOptionsItemSelected(item);
	}

	/**
	 * Eight entries: all, favorable, critical, then star values 5 down to 1. The clicked position
	 * goes to RatingClickListener together with filterType.
	 */
	private void showRatingDialog(AlertDialog.Builder builder, Resources res,
		 final long filterType) {
        builder.setTitle(res.getString(R.string.overflow_choose_rating));

        List<String> ratings = new ArrayList<String>();

        ratings.add(res.getString(R.string.all));
        ratings.add(res.getString(R.string.dashboard_overflow_rating_favorable));
        ratings.add(res.getString(R.string.dashboard_overflow_rating_critical));
        ratings.add("5");
        ratings.add("4");
        ratings.add("3");
        ratings.add("2");
        ratings.add("1");

        StringListAdapter dateAdapter = new StringListAdapter(this, ratings);
        builder.setAdapter(dateAdapter, new RatingClickListener(this, filterType));
        builder.show();


	}

	/**
	 * Pairs each country code with its translated name, which is null when the name map lacks that
	 * code. The default country's entry gets the default_str suffix, and the name falls back to
	 * the code.
	 */
	private void showCountryDialog(AlertDialog.Builder builder,
		final long filterType, boolean multiSelect) {

		List<MDCountry> countries = MetaDataCountriesLoader.getInstance().getCountryList();
		Map<String, String> nameMap = MetaDataTranslator.getInstance().getAll(
				"all", 0);

		List<CountryCodePair> countryList = new ArrayList<>();
		// Stays empty if the default country code is not in the list.
		String defCountryLabel = "";
		String defCountryCode = prefs.getDefaultCountryCode();
		for (MDCountry temp : countries) {
			String code = temp.getCountryCode();
			String name = nameMap.get(code);

            countryList.add(new CountryCodePair(code, name));

			if (code.equals(defCountryCode)) {
				defCountryLabel = (name != null ? name : code) + getString(R.string.default_str);
			}
		}

		countryAdapter = new CountryListAdapter(this,
				android.R.layout.simple_list_item_1, countryList,
				prefs.getSelectedCountryCodes(), defCountryCode, defCountryLabel);

        // Exactly one of the single-select and multi-select modes is enabled.
        if (multiSelect) {
            countryAdapter.enableMultiSelect();
            countryAdapter.disableSingleSelect();
        } else {
            countryAdapter.enableSingleSelect();
            countryAdapter.disableMultiSelect();
        }

		builder.setTitle(getResources().getString(
				R.string.dashboard_overflow_choose_counry));

        builder.setAdapter(countryAdapter, new CountryClickListener(this, multiSelect, filterType));
		builder.show();
	}

	/**
	 * Shared by the plain and rank-history date dialogs; isRankHistory tells the listener which
	 * option set it got.
	 */
	private void showDateRangeDialog(AlertDialog.Builder builder, Resources res, final long filterType,
		 String[] options, final boolean isRankHistory) {
        builder.setTitle(res.getString(R.string.dashboard_overflow_choose_date_range));
        builder.setItems(options, new DateRangeClickListener(this,
                options, filterType, isRankHistory));
        builder.show();
	}

	/**
	 * Only index 0 uses the stored label (one chosen day) and falls back to today's date
	 * formatted; indexes 1 and 2 use fixed strings, and any other index shows all time.
	 */
	protected String getDateLabel(int dateIndex) {
		String label = prefs.getDateLabel();
		switch (dateIndex) {
        case 0:
			DateFormat format = DateUtil.getDateFormat();
			if (label == null)
                label = format.format(new Date());
			break;
		case 1:
			label = getString(R.string.dashboard_overflow_menu_seven_dates);
			break;
		case 2:
			label = getString(R.string.dashboard_overflow_menu_thirty_days);
			break;
		default:
			label = getString(R.string.all_time);
			break;
		}

		return label;
	}

	/**
	 * Option positions match dateRangeIndex 0 to 3, with the first option being the latest
	 * available day.
	 */
	private void showDateDialog(AlertDialog.Builder builder, Resources res, final long filterType, final Date maxDate) {
		String[] options = new String[] {
				DateUtil.getDateFormat().format(maxDate),
				res.getString(R.string.dashboard_overflow_menu_seven_dates),
                res.getString(R.string.dashboard_overflow_menu_thirty_days),
                res.getString(R.string.all_time)
		};
        showDateRangeDialog(builder, res, filterType, options, false);
	}

	/**
	 * Applies only when a single day (index 0) is selected. If the summary view is null, the
	 * exception is printed and the label is not persisted.
	 */
	protected void applyDate(Date date) {
		if (dateRangeIndex == 0) {
			Date anchor = date;
			try {
				dateLabel = DateUtil.getDateFormat().format(anchor);
				filterSummaryView.setText(getFilterSummary());
				prefs.setDateLabel(dateLabel);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same positions as showDateDialog, but the first option reads 24 hours instead of a date.
	 */
	final void showRankDateDialog(AlertDialog.Builder builder, Resources res, final long filterType) {

		String[] options = new String[] {
				res.getString(R.string.rank_history_date_overflow_menu_24hours),
				res.getString(R.string.dashboard_overflow_menu_seven_dates),
                res.getString(R.string.dashboard_overflow_menu_thirty_days),
                res.getString(R.string.all_time)
		};
		showDateRangeDialog(builder, res, filterType, options, true);
	}

	public Date getRangeStart(Date anchor) {
		return getRangeStartDate(dateRangeIndex, anchor);
	}

	public Date getPriorRangeStart(Date anchor) {
		return getPriorRangeStartDate(dateRangeIndex, anchor);
	}

	/**
	 * Linear scan that returns the first row whose code matches, or null; the adapter must be
	 * non-null.
	 */
	protected OverflowMenuItem findFilterItem(long filterType) {
		OverflowMenuItem result = null;
		for (int index = 0; index < adapter.getCount(); ++index) {
			result = adapter.getFilterItem(index);
			if (result.getCode() == filterType) {
				break;
			}
			result = null;
		}
		return result;
	}

	/**
	 * Gives "country, date", with the comma taken from resources.
	 */
	protected String getFilterSummary() {
		return countryLabel + getString(R.string.comma) + dateLabel;
	}

	@Override
	public void onRefreshStarted(View view) {
		refreshData(3);
	}

	/**
	 * The code is always saved, but the label only when DateUtil.isValidCode accepts the code.
	 */
	protected void saveFilters() {
		prefs.setFilterCode(selectedFilterCode);
		if (DateUtil.isValidCode(selectedFilterCode))
			prefs.setFilterLabel(selectedFilterCode, countryLabel);
	}

	/**
	 * If the stored code yields a null or empty label, both memory and prefs reset to "all" and
	 * the label is resolved again; that second result is used as is.
	 */
	protected void resolveFilterLabel(String anchorDate) {
		String filterLabel = CountryLabelHelper.getInstance()
				.getLabel(this, selectedFilterCode, anchorDate);
		if (filterLabel == null || filterLabel.length() == 0) {
			selectedFilterCode = "all";
			prefs.setFilterCode("all");
			filterLabel = CountryLabelHelper.getInstance()
					.getLabel(this, selectedFilterCode, anchorDate);
		}

		countryLabel = filterLabel;
	}

	/**
	 * Runs only when the layout is non-null and its a() returns true. The status text is set only
	 * when both the view and the label exist, and the task gets the layout, status line and start
	 * date.
	 */
	protected void fetchInBackground(PullToRefreshLayout uiRefreshLayout, TextView statusLine, String startDate,
		String label) {
		if (uiRefreshLayout != null) {
			if (uiRefreshLayout.a()) {
				if ((statusLine != null) && (label != null)) {
					statusLine.setText(label);
				}
                RefreshTask task = new RefreshTask();
                AsyncTaskInstrumentation.execute(task, uiRefreshLayout, statusLine, startDate);
			}
		}
	}
}
