package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.AppsAdapter;
import com.lorsatia.app.data.MetaDataCountriesLoader;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.DateRangeUtils;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.ViewUtils;
import com.newrelic.agent.android.NewRelic;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lists the products of one account with sales figures. It supports pull to refresh, text search,
 * and a country and date filter screen.
 */
public class AppsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener {

    // Account whose apps are listed
    Account account;
    private Date lastSalesDate;

    // For search query
    private SearchView searchView;

    // For filtering data sources
    int selectedIndex;
    private String dateFormat;
    private String currencyCode;
    String defaultCountryCode;

    @Bind(R.id.apps_recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.apps_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    AppsAdapter appsAdapter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the account lets restoreAccount recover it after recreation instead of rereading
        // the intent.
        outState.putParcelable("com.lorsatia.app.ACCOUNT_KEY", account);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apps, menu);

        MenuItem searchItem = menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);

        ViewUtils.styleSearchView(searchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.filter_menu_item:
                AnalyticsTracker.trackEvent(this, "App List", "Filter");

                // Country list parameter
                Bundle countryParam = new Bundle();
                List<String> countryCodesList = MetaDataCountriesLoader.getInstance().getCountryCodeList();
                String[] userSelectedCountriesArray = new String[countryCodesList.size()];
                // toArray fills the presized array, so the bundle gets every country code in list
                // order.
                userSelectedCountriesArray = countryCodesList.toArray(userSelectedCountriesArray);
                countryParam.putStringArray("com.lorsatia.app.COUNTRY_LIST", userSelectedCountriesArray);
                // "all" is passed as the special entry alongside the real country codes.
                countryParam.putString("com.lorsatia.app.SPECIAL_COUNTRY_CODE", "all");
                countryParam.putString("com.lorsatia.app.DEFAULT_COUNTRY_CODE", defaultCountryCode);

                // Date type parameter
                Bundle dateTypeParam = new Bundle();
                // The filter's date range spans the account's first to last sales date, formatted
                // by DateFormats.
                Date firstSaleDate = account.getFirstSalesDate();
                String startDate = DateFormats.format(firstSaleDate);
                String endDate = DateFormats.format(account.getLastSalesDate());
                dateTypeParam.putString("com.lorsatia.app.START_DATE",startDate);
                dateTypeParam.putString("com.lorsatia.app.END_DATE",endDate);

                intent  = new Intent(AppsActivity.this,BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES",R.xml.an_country_date_preference);
                intent.putExtra("an_country",countryParam);
                intent.putExtra("an_date_type",dateTypeParam);
                startActivityForResult(intent, 0);

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        ViewUtils.hideKeyboard(searchView);
        // Filtering already happens on every change, so submitting only hides the keyboard and
        // reports the query as handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // This runs on every keystroke, and also with an empty string when the box is cleared.
        appsAdapter.filter(s);
        return true;
    }

    /**
     * Field initializers run before onCreate, so setupRecyclerView receives a non-null listener.
     */
    private View.OnClickListener itemClickListener = new AppsItemClickListener(this);

    private Runnable refreshTask = new AppsRefreshTask(this);
    @Override
    public void onRefresh() {
        LoadingIndicator.hide();
        loadProducts(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        // Binding must come first, because setupRecyclerView and loadSettings use the bound views
        // and adapter.
        ButterKnife.bind(this);

        NewRelic.setInteractionName("Display AppsActivity");

        // Setup toolbar
        setupToolbar();
        setupRecyclerView();

        // If the activity is being recreated, the account is
        // the one restored from the saved instance state
        restoreAccount(savedInstanceState);

        // Load settings
        loadSettings();

        // Refresh list of products
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until after onCreate has finished.
        mSwipeRefreshLayout.post(refreshTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a refresh that is still queued, so it cannot run after the activity is
        // destroyed.
        mSwipeRefreshLayout.removeCallbacks(refreshTask);
    }

    private void restoreAccount(Bundle savedInstanceState) {
        if ( savedInstanceState != null ) {
            account = savedInstanceState.getParcelable("com.lorsatia.app.ACCOUNT_KEY");
        }
        else {
            account = getIntent().getParcelableExtra("com.lorsatia.app.ACCOUNT_KEY");
        }

        if ( account != null ) {
            lastSalesDate = account.getLastSalesDate();
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appsAdapter = new AppsAdapter(this, itemClickListener);
        mRecyclerView.setAdapter(appsAdapter);
    }

    private void loadSettings() {
        defaultCountryCode = FilterPrefs.getCountryCode(FilterPrefs.FilterKind.AN);
        selectedIndex = FilterPrefs.getSelectedIndex(FilterPrefs.FilterKind.AN);
        currencyCode = FilterPrefs.getCurrencyCode(FilterPrefs.FilterKind.AN);
        dateFormat = FilterPrefs.getDateFormat(FilterPrefs.FilterKind.AN);
        appsAdapter.setSelectedIndex(selectedIndex);
    }

    // Initialize the toolbar
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewUtils.styleToolbar(toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fresh values are read into locals so they can be compared with the stored fields before
        // loadSettings overwrites them.
        String selectedCountryCode = FilterPrefs.getCountryCode(FilterPrefs.FilterKind.AN);
        int selectIndex = FilterPrefs.getSelectedIndex(FilterPrefs.FilterKind.AN);
        String currencyCode =  FilterPrefs.getCurrencyCode(FilterPrefs.FilterKind.AN);
        String dateFormat =  FilterPrefs.getDateFormat(FilterPrefs.FilterKind.AN);

        // Reload only if the filter settings changed
        if (account != null &&
                (   !selectedCountryCode.equals(defaultCountryCode) ||
                        selectIndex != this.selectedIndex ||
                        !TextUtils.equals(currencyCode,this.currencyCode) ||
                        !TextUtils.equals(dateFormat,this.dateFormat)) ) {

            // Store the new settings
            loadSettings();

            // Reload data
            mSwipeRefreshLayout.setRefreshing(true);
            loadProducts(2);
        }
    }

    // Clear content in search box
    final void clearSearch() {
        if ( searchView != null ) {
            // Passing false sets the text without triggering onQueryTextSubmit.
            searchView.setQuery("", false /* submit */);

            // Clear focus to hide the keyboard
            searchView.clearFocus();

            // Collapse the search box
            searchView.setIconified(true);
        }
    }

    /**
     * The callback gets the same type value that was passed to the cache request.
     */
    private void loadSales(int type) {
        // Generate request parameters
        Map<String, String> filterMap =
                DateRangeUtils.buildSalesFilter(
                        this.selectedIndex,
                        this.lastSalesDate,
                        currencyCode,
                        dateFormat,
                        this.defaultCountryCode,
                        "product"
                );

        ServerDataCache.getInstance().getAccountSales(account.getAccountId(), filterMap, type, new AppsSalesCallback(this, type));
    }

    final void loadAllSales(int type) {
        // Generate request parameters
        Map<String, String> filterMap = DateRangeUtils.buildSummaryFilter(selectedIndex, lastSalesDate, defaultCountryCode, "product");

        ServerDataCache.getInstance().getAccountSales(account.getAccountId(), filterMap, type, new AppsSummaryCallback(this));
    }

    final void loadProducts(int type) {
        ServerDataCache.getInstance().getProductList(account.getAccountId(), type, new AppsProductCallback(this, type));
    }

    // Find the latest sales date from a list of products
    private void findLatestSalesDate(List<AnalyticsProduct> products) {
        Date latestDate = null;
        for (AnalyticsProduct product : products) {
            final Date productDate = product.getLastSalesDate();
            if (productDate == null) {
                continue;
            }
            if (latestDate == null || productDate.after(latestDate)) {
                latestDate = productDate;
            }
        }
        if (latestDate != null) {
            lastSalesDate = latestDate;
        }
    }
}
