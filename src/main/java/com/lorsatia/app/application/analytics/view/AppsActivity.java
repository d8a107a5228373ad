/*
 * Lists the apps of one account with their sales, lets the user search and filter them, and opens
 * a product's sales on tap. The account comes from saved state or the launching intent. onCreate
 * builds the adapter and an AccountSalesViewModel for that account, registers as its listener and
 * posts the first load. The view model answers through the SalesDataListener callbacks, which feed
 * the product list and the current and previous sales into the adapter and drive the refresh
 * spinner. A filter change updates the date type, and onDestroy removes the pending load, the
 * listener and open requests.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.viewmodel.AccountSalesViewModel;
import com.lorsatia.app.application.analytics.viewmodel.SalesDataListener;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.newrelic.agent.android.NewRelic;

import org.parceler.Parcels;

import app.analytics.FilterPreferences;
import app.filter.prefs.FilterPreferenceBuilder;
import app.report.adapters.ProductSalesAdapter;

public class AppsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener,
        SalesDataListener {

    // Account whose apps are listed
    Account account;

    // For search query
    private SearchView searchView;

    @Bind(R.id.apps_recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.apps_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    ProductSalesAdapter appsAdapter;
    private AccountSalesViewModel viewModel;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parceler wraps the account so it survives recreation, and restoreAccount unwraps it
        // under this same key.
        outState.putParcelable("com.lorsatia.app.ACCOUNT_KEY", Parcels.wrap(account));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apps, menu);

        MenuItem searchItem = menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        // Text changes and submits from this view go to onQueryTextChange and onQueryTextSubmit
        // below.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.filter_menu_item:
                AnalyticsTracker.trackCategoryAction(this, "App List", "Filter");

                // The filter's date range spans the account's first to last sales date, and "all"
                // is offered alongside the real country codes.
                FilterPreferenceBuilder prefBuilder = new FilterPreferenceBuilder(
                        this, FilterPreferences.FilterKey.AN_LIST);
                prefBuilder.addDatePickerRange(R.array.filter_date_item_id_array,
                        R.array.filter_date_item_title_array, viewModel.getFirstSalesDateText(), viewModel.getLastSalesDateText());
                prefBuilder.addCountry(MetaDataCountriesLoader.getInstance().getCountryCodeList(), "all");
                // Request code 0 is not checked in onActivityResult, which instead asks the view
                // model whether the saved filter changed.
                startActivityForResult(prefBuilder.toIntent(), 0);

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // After hiding the keyboard, the submit is reported as handled; no list work is needed
        // here because onQueryTextChange already filters on every change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each keystroke, including one that empties the query, passes the current text to the
        // adapter's filter.
        appsAdapter.filterProducts(s);
        return true;
    }

    /**
     * Rows carry their Product in the tag; a tap opens that product's sales.
     */
    private View.OnClickListener itemClickListener = view -> {
        Object clicked = view.getTag();
        // Rows whose tag is not a Product are ignored. For a product row, its left_icon view is
        // handed to openSales along with a parameter builder for that product.
        if (clicked instanceof Product) {
            AppNavigator.openSales(this, view.findViewById(R.id.left_icon),
                    SummaryActivityParam.builder().product((Product) clicked));
        }
    };

    /**
     * The deferred first load is kept as a field so that onDestroy can remove it if it has not run
     * yet.
     */
    private Runnable refreshTask = () -> loadProducts(3);

    @Override
    public void onRefresh() {
        // A pull to refresh first dismisses any failure snackbar left from an earlier load.
        SnackbarHelper.dismissCurrentSnackbar();
        loadProducts(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        // Binding must come first, because setupRecyclerView uses the bound views.
        ButterKnife.bind(this);

        NewRelic.setInteractionName("Display AppsActivity");

        // Setup toolbar
        setupToolbar();
        // The adapter created here must exist before the view model's date type is applied to it
        // below.
        setupRecyclerView();

        // If the activity is being recreated, the account is
        // the one restored from the saved instance state
        restoreAccount(savedInstanceState);

        // restoreAccount must run before this line because the view model is built for the account
        // it sets.
        viewModel = new AccountSalesViewModel(this, account);
        viewModel.addListener2(this);
        appsAdapter.setDateType(viewModel.getDateType());

        // Refresh list of products
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until onCreate has returned and the queued UI work runs.
        mSwipeRefreshLayout.post(refreshTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These steps stop the queued load and detach this activity from the view model's
        // callbacks and pending requests.
        mSwipeRefreshLayout.removeCallbacks(refreshTask);
        viewModel.removeListener(this);
        viewModel.cancelRequests();
    }

    private void restoreAccount(Bundle savedInstanceState) {
        // Saved state wins over the launching intent, so a recreated activity keeps the account it
        // was showing.
        if ( savedInstanceState != null ) {
            account = Parcels.unwrap(savedInstanceState.getParcelable("com.lorsatia.app.ACCOUNT_KEY"));
        }
        else {
            account = Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.ACCOUNT_KEY"));
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appsAdapter = new ProductSalesAdapter(this, itemClickListener);
        mRecyclerView.setAdapter(appsAdapter);
    }

    // Initialize the toolbar
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload only if the filter settings changed
        if (viewModel.refreshFilter()) {
            // The adapter's date type is refreshed from the new filter and the spinner is shown.
            // The data itself arrives later through the listener callbacks.
            appsAdapter.setDateType(viewModel.getDateType());
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    final void loadProducts(int type) {
        // The spinner is turned on here and is turned off only in onDataLoaded or
        // onLoadingStateChanged.
        mSwipeRefreshLayout.setRefreshing(true);
        viewModel.load();
    }

    @Override
    public void onLoadStarted() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onProductListLoaded(ProductList productList) {
        appsAdapter.setProducts(productList.products);
    }

    @Override
    public void onDataLoaded(SalesData salesData) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The current and previous sales lists arrive in separate callbacks and go to the adapter
        // separately; only the current list stops the spinner.
        appsAdapter.setCurrentData(salesData.salesList);
    }

    @Override
    public void onSalesDataLoaded(SalesData salesData) {
        appsAdapter.setPreviousData(salesData.salesList);
    }

    @Override
    public void onRequestError(int error, int subErrorCode) {
        // Request errors are handled like any failed loading state. Neither code is inspected, so
        // every failure stops the spinner and offers the same retry, which runs loadProducts
        // again.
        onLoadingStateChanged(error, subErrorCode);
    }

    @Override
    public void onLoadingStateChanged(int error, int reason) {
        mSwipeRefreshLayout.setRefreshing(false);
        AppNavigator.showLoadFailed(mRecyclerView, v -> loadProducts(3));
    }
}
