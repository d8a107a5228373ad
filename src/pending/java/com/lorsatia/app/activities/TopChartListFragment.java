package com.lorsatia.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.market.CategoryResolver;
import com.lorsatia.app.adapter.TopChartAdapter;
import com.lorsatia.app.exception.DataLookupException;
import com.lorsatia.app.data.MetaDataDB;
import com.lorsatia.app.data.MetaDataManager;
import com.lorsatia.app.data.SSTopChartCriteria;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.DisplayableEntry;
import com.lorsatia.app.data.model.Entry;
import com.lorsatia.app.data.model.EntryType;
import com.lorsatia.app.data.model.Feed;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;
import com.newrelic.agent.android.NewRelic;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Top-chart list with pull-to-refresh, a filter screen and local text search. Its criteria come
 * from shared preferences unless restoreCriteria has fixed them first.
 */
public class TopChartListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    /**
     * These fields are package-private because the view binder assigns them directly. They are
     * null after onDestroyView unbinds.
     */
    @Bind(R.id.top_chart_list_view) RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;

    private ServerDataCache.LoadDataCallbacks loadCallbacks = new LoadCallbacksImpl(this);

    private Runnable refreshRunnable = new RefreshTask(this);

    TopChartAdapter adapter;

    SSTopChartCriteria criteria;
    private boolean criteriaReady;

    private SearchView searchView;

    /**
     * Set only by restoreCriteria. When true, startLoading keeps the given criteria and the
     * options menu stays empty.
     */
    private boolean criteriaLocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_chart_list, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);

        setupView(v, R.string.fragment_top_chart_list);

        // Must run before startLoading, which calls adapter.setCriteria.
        initRecyclerView();

        startLoading();

        mSwipeLayout.setOnRefreshListener(this);
        NewRelic.setInteractionName("Display TopCharts");

        return v;
    }

    private void initRecyclerView() {
        adapter = new TopChartAdapter();
        adapter.setActivity(getActivity());
        // Criteria may still be null here; startLoading sets them on the adapter again.
        adapter.setCriteria(criteria);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new ScrollListener());
        mRecyclerView.setAdapter(adapter);
    }

    private void startLoading() {
        try {
            criteriaReady = true;
            if (!criteriaLocked) {
                criteria = loadSavedCriteria();
            }

            updateActionBar();
            adapter.setCriteria(criteria);
            // Posted rather than run inline. onDestroyView removes it, so it cannot fire after the
            // views are unbound.
            mSwipeLayout.post(refreshRunnable);
        } catch (DataLookupException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Fetch top charts with the criteria specified.
     * @param criteria criteria of top charts
     * @param refreshType applied refresh behavior
     */
    private void fetchTopCharts(SSTopChartCriteria criteria, int refreshType) {
        clearSearch();
        // Drops any earlier registration of loadCallbacks before the request below registers it
        // again.
        ServerDataCache.getInstance().removeCallBack(loadCallbacks);

        // Throws IllegalArgumentException if the saved country or category did not resolve to an
        // entry.
        Map<String, String> params = buildQueryParams(
                criteria.country, criteria.category, criteria.feed, criteria.date, criteria.device);

        ServerDataCache.getInstance().getSSTopChartList(
                "apps",
                criteria.market.toString(),
                params,
                refreshType,
                loadCallbacks
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared on every call, so when criteria are locked neither search nor filter is offered.
        menu.clear();
        if (!criteriaLocked) {
            inflater.inflate(R.menu.main, menu);
            MenuItem searchMenuItem = menu.findItem(R.id.action_bar_search);
            searchMenuItem.setVisible(true);
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setQueryHint(getString(R.string.search_top_charts));
            styleSearchView(searchView);
            searchView.setOnQueryTextListener(this);
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(true);

            MenuItem filterMenuItem = menu.findItem(R.id.filter_menu_item);
            filterMenuItem.setVisible(true);
            filterMenuItem.setEnabled(true);
            filterMenuItem.getIcon().setAlpha(255);
        }
    }

    /**
     * Manually styles the text field of the SearchView.
     * @param searchView SearchView that need to be styled
     */
    private void styleSearchView(SearchView searchView) {
        if(searchView == null) {
            return;
        }
        try {
            // This is the text field inside the support SearchView. Only a missing colour resource
            // is caught below.
            int id = R.id.search_src_text;
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray3));
            textView.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.gray3));

            FontUtils.applyFont(textView);
        }
        catch(Resources.NotFoundException e) {
            ErrorLogger.log(e);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                // Until criteria have been loaded, the click is consumed but does nothing.
                if (criteriaReady) {
                    AnalyticsTracker.trackEvent(getActivity(), "Top Charts", "Filter");
                    clearSearch();
                    Intent intent = new Intent(getActivity(), TopChartsFilterActivity.class);
                    // The receiving activity must read the extra under exactly this key.
                    intent.putExtra("com.lorsatia.app.TOP_CHART_CRITERIAL", criteria);
                    // The request code is not checked in onActivityResult, which reloads from
                    // preferences whatever the result. Choices made in the filter screen reach
                    // this fragment only through those preferences.
                    startActivityForResult(intent, 0);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        // Filters the rows already in the adapter; no new request is made.
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    final void setupLayoutListener() {
        ViewUtils.addLayoutListener(mRecyclerView, new LayoutCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            updateCriteria(loadSavedCriteria());
        } catch (DataLookupException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Update the current criteria and refresh top charts if any of them changed.
     * @param newCriteria new criteria of the top charts
     */
    public void updateCriteria(SSTopChartCriteria newCriteria) {
        // For markets that support multiple devices, a device change alone never counts as a
        // change.
        boolean deviceMatch = newCriteria.market.isSupportMultiDevice() || isSameEntry(criteria.device, newCriteria.device);

        // A missing date on either side counts as a change.
        boolean dateMatch = criteria.date != null && newCriteria.date != null && criteria.date.equals(newCriteria.date);
        // The market is compared by identity. Any null field counts as changed, because
        // isSameEntry is false for null on either side. For example, a market without device
        // support leaves device null on both sides, so every call refetches.
        boolean criteriaChanged =
                criteria.market != newCriteria.market ||
                        !deviceMatch ||
                        !isSameEntry(criteria.feed, newCriteria.feed) ||
                        !isSameEntry(criteria.country, newCriteria.country) ||
                        !isSameEntry(criteria.category, newCriteria.category) ||
                        !dateMatch;
        if (criteriaChanged) {
            criteria = newCriteria;
            // Old rows are dropped before the fetch, so results from the previous criteria are
            // never shown under the new action bar.
            adapter.clear();
            adapter.setCriteria(criteria);
            updateActionBar();

            mSwipeLayout.setRefreshing(true);
            fetchTopCharts(criteria, 2);
        }
    }

    /**
     * Compare two entries to check if they are the same entries
     * @param left left entry
     * @param right right entry
     * @return true if two entries have the same key otherwise false
     */
    private boolean isSameEntry(DisplayableEntry left, DisplayableEntry right) {
        // Null on either side is treated as different, even when both are null.
        return left != null && right != null && left.getKey().equals(right.getKey());
    }

    private Map<String, String> buildQueryParams(
            Country country, Category category, Feed feed, Date date, Device device) {
        if (country == null || category == null) {
            throw new IllegalArgumentException("Country and category are necessary parameters");
        }
        Map<String, String> params = new HashMap<>();
        params.put("countries", country.getKey());
        params.put("categories", category.getKey());
        if (feed != null) {
            params.put("feeds", feed.getKey());
        }

        if (date != null) {
            // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale is.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            params.put("date", format.format(date));
        }

        if (device != null) {
            params.put("device", device.getKey());
        }

        // The rank count is fixed and not part of the criteria.
        params.put("ranks", String.valueOf(300));

        return params;
    }

    /**
     * Load the stored criteria, resolve them against the metadata database and store them again.
     */
    private SSTopChartCriteria loadSavedCriteria() throws DataLookupException {
        SSTopChartCriteria criteria = new SSTopChartCriteria();

        SharedPreferences sp = getActivity().getSharedPreferences(
                "lorsatia_top_charts_criteria",
                Context.MODE_PRIVATE
        );

        String marketSP = sp.getString("SP_SS_TOP_CHART_MARKET_NAME",
                "ios");
        String deviceSP = sp.getString("SP_SS_TOP_CHART_DEVICE_NAME",
                "iphone");
        String feedSP = sp.getString("SP_SS_TOP_CHART_FEED_NAME",
                "free");
        String countrySP = sp.getString("SP_SS_TOP_CHART_COUNTRY_NAME",
                UserSettings.getInstance().getDefaultCountry());
        // The default category depends on the market string read just above, not on any stored
        // category.
        String categorySP = sp.getString("SP_SS_TOP_CHART_CATEGORY_NAME",
                CategoryResolver.getDefaultCategory(marketSP));
        // An empty string means no date; criteria.date then stays null.
        String dateSP = sp.getString("SP_SS_TOP_CHART_DATE_NAME", "");

        criteria.market = Market.fromString(marketSP);
        MetaDataManager mgr = MetaDataManager.getInstance(getActivity().getApplicationContext());
        MetaDataDB db = mgr.openMetaDataDB(criteria.market);

        Map<EntryType, Integer> parentIdMap = new HashMap<>();

        if (criteria.market.isSupportMultiDevice()) {
            // Device is resolved, and added to the parent map, only for multi-device markets.
            Entry entry = resolveEntry(db, EntryType.DEVICE, parentIdMap, deviceSP);
            if (entry instanceof Device) {
                criteria.device = (Device) entry;
            }
        }

        Entry entry = resolveEntry(db, EntryType.FEED, parentIdMap, feedSP);
        if (entry instanceof Feed) {
            criteria.feed = (Feed) entry;
        }

        entry = resolveEntry(db, EntryType.COUNTRY, parentIdMap, countrySP);
        if (entry instanceof Country) {
            criteria.country = (Country) entry;
        }

        entry = resolveEntry(db, EntryType.CATEGORY, parentIdMap, categorySP);
        if (entry instanceof Category) {
            criteria.category = (Category) entry;
        }

        if (dateSP.length() > 0) {
            // Only the first date-range entry is used.
            List<Entry> entries = db.getEntries(EntryType.DATE_RANGE, parentIdMap);
            if (entries != null && entries.size() > 0) {
                entry = entries.get(0);
                if (entry instanceof DateRange) {
                    DateRange dateRange = (DateRange) entry;
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    try {
                        Date date = DateFormats.parseDate(dateSP);
                        criteria.date = date;
                        // Clamp the saved date into the available date range.
                        if (dateRange.startDate != null && !dateRange.startDate.equalsIgnoreCase("null")) {
                            Date startDate = format.parse(dateRange.startDate);
                            if (startDate.after(date)) {
                                criteria.date = startDate;
                            }
                        }

                        if (dateRange.endDate != null && !dateRange.endDate.equalsIgnoreCase("null")) {
                            Date endDate = format.parse(dateRange.endDate);
                            if (endDate.before(date)) {
                                criteria.date = endDate;
                            }
                        }
                    } catch (ParseException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }

        // Closed before saving; the entries read above are already in criteria.
        db.close();
        saveCriteria(criteria);
        return criteria;
    }

    private void saveCriteria(SSTopChartCriteria criteria) {
        SharedPreferences sp = getActivity().getSharedPreferences(
                "lorsatia_top_charts_criteria",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        if (criteria.market != null) {
            editor.putString("SP_SS_TOP_CHART_MARKET_NAME",
                    criteria.market.toString());
        }

        if (criteria.device != null) {
            editor.putString("SP_SS_TOP_CHART_DEVICE_NAME",
                    criteria.device.getKey());
        }

        if (criteria.feed != null) {
            editor.putString("SP_SS_TOP_CHART_FEED_NAME",
                    criteria.feed.getKey());
        }

        if (criteria.country != null) {
            editor.putString("SP_SS_TOP_CHART_COUNTRY_NAME",
                    criteria.country.getKey());
        }

        if (criteria.category != null) {
            editor.putString("SP_SS_TOP_CHART_CATEGORY_NAME",
                    criteria.category.getKey());
        }

        // The date key is always written, so a cleared date replaces an old one. A null field
        // above keeps its previous stored value.
        String dateString = "";
        if (criteria.date != null) {
            dateString = DateFormats.formatDate(criteria.date);
        }
        editor.putString("SP_SS_TOP_CHART_DATE_NAME",
                dateString);

        // apply() writes to disk asynchronously, but later reads of these preferences see the new
        // values at once.
        editor.apply();
    }

    private Entry resolveEntry(MetaDataDB db, EntryType entryType,
                               Map<EntryType, Integer> parentMap, String key) throws DataLookupException {
        Entry entry = db.getEntry(entryType, parentMap, key);
        // Later lookups in this pass are scoped by this id.
        parentMap.put(entryType, entry.id);
        return entry;
    }

    private void clearSearch() {
        if (searchView != null) {
            // Clears the text without submitting it.
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
    }

    @Override
    public void onRefresh() {
        LoadingIndicator.start();
        clearSearch();
        // Uses the current criteria unchanged; only the refresh type differs from updateCriteria.
        fetchTopCharts(criteria, 3);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must happen before unbind, while mSwipeLayout is still set.
        mSwipeLayout.removeCallbacks(refreshRunnable);
        ButterKnife.unbind(this);
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    AAApplication.getInstance().onListIdle(getActivity());
                    break;
                default:
                    AAApplication.getInstance().onListScrolling(getActivity());
                    break;
            }
        }
    }

    private void updateActionBar() {
        ActionBar actionBar = getHostActivity().getSupportActionBar();
        // Criteria are null until the first load or restoreCriteria; the action bar is left as it
        // is.
        if (actionBar == null || criteria == null) {
            return;
        }

        actionBar.setLogo(criteria.getLogo());
        actionBar.setSubtitle(criteria.getDateString(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), this.getClass().getSimpleName());
    }

    /**
     * Call before onCreateView so startLoading keeps these criteria; this method does not fetch or
     * redraw.
     */
    public void restoreCriteria(SSTopChartCriteria criteria) {
        criteriaLocked = true;
        this.criteria = criteria;
    }
}
