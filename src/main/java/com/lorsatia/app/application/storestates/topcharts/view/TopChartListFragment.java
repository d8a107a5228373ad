package com.lorsatia.app.application.storestates.topcharts.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.analytics.FilterPreferences;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProductsContainer;
import com.lorsatia.app.application.storestates.topcharts.viewmodel.TopChartViewModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

/**
 * Top-chart list with pull-to-refresh, a filter screen and local text search. Its filter comes
 * from the saved filter preferences unless setPresetFilter has fixed it first.
 */
public class TopChartListFragment extends ThemedToolbarFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, ViewModelListener<TopChartProductsContainer> {

    /**
     * The filter screen and this list share the top-chart list group of the filter preferences.
     */
    private static final FilterPreferences.FilterKey FILTER_GROUP = FilterPreferences.FilterKey.SS_LIST;

    /**
     * These fields are package-private because the view binder assigns them directly. They are
     * null after onDestroyView unbinds.
     */
    @Bind(R.id.top_chart_list_view) RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;

    private TopChartViewModel viewModel = new TopChartViewModel();

    private Runnable refreshRunnable = this::startRefresh;

    TopChartListAdapter adapter;

    Filter filter;
    private boolean filterReady;

    private SearchView searchView;

    /**
     * Set only by setPresetFilter. When true, startLoading keeps the given filter and the options
     * menu stays empty.
     */
    private boolean filterLocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_top_chart_list, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);

        initToolbar(v, R.string.fragment_top_chart_list);

        // Must run before startLoading, which calls adapter.setFilter.
        initRecyclerView();

        viewModel.addListener(this);
        startLoading();

        mSwipeLayout.setOnRefreshListener(this);

        return v;
    }

    private void initRecyclerView() {
        adapter = new TopChartListAdapter(getActivity());
        // The header shows the filter; tapping it opens the filter screen like the menu item.
        adapter.setHeaderClickListener(view -> openFilter());
        // The filter may still be null here; startLoading sets it on the adapter again.
        adapter.setFilter(filter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new ScrollListener());
        mRecyclerView.setAdapter(adapter);
    }

    private void startLoading() {
        filterReady = true;
        if (!filterLocked) {
            filter = loadSavedFilter();
        }

        updateActionBar();
        adapter.setFilter(filter);
        // Posted rather than run inline. onDestroyView removes it, so it cannot fire after the
        // views are unbound.
        mSwipeLayout.post(refreshRunnable);
    }

    private void startRefresh() {
        mSwipeLayout.setRefreshing(true);
        fetchTopCharts(filter);
    }

    /**
     * Fetch top charts with the filter specified.
     * @param filter filter of top charts
     */
    private void fetchTopCharts(Filter filter) {
        clearSearch();
        // A missing country or category throws IllegalArgumentException in the view model.
        viewModel.setFilter(filter);
        // BaseViewModel.reload() tells the listeners a load starts and then runs the request.
        viewModel.reload();
    }

    @Override
    public void onDataChanged(TopChartProductsContainer data) {
        mSwipeLayout.setRefreshing(false);
        adapter.setProducts(data.products);
    }

    @Override
    public void onLoadFailed(int first, int second) {
        mSwipeLayout.setRefreshing(false);
        AppNavigator.showLoadFailed(mRecyclerView, view -> startRefresh());
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared on every call, so when the filter is locked neither search nor filter is offered.
        menu.clear();
        if (!filterLocked) {
            inflater.inflate(R.menu.top_chart_list, menu);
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

            FontManager.applyRegularFont(textView);
        }
        catch(Resources.NotFoundException e) {
            LogHelper.logError(e);
        }

    }

    /**
     * Until the filter has been loaded, the click is consumed but does nothing.
     */
    private void openFilter() {
        if (filterReady && !filterLocked) {
            AnalyticsTracker.trackCategoryAction(getActivity(), "Top Charts", "Filter");
            clearSearch();
            Intent intent = new Intent(getActivity(), TopChartsFilterActivity.class);
            intent.putExtra("com.lorsatia.app.FILTER_GROUP", FILTER_GROUP);
            // The request code is not checked in onActivityResult, which reloads from
            // preferences whatever the result. Choices made in the filter screen reach this
            // fragment only through those preferences.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                openFilter();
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
        adapter.filterProducts(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filterProducts(newText);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!filterLocked) {
            updateFilter(loadSavedFilter());
        }
    }

    /**
     * Update the current filter and refresh top charts if any of its choices changed.
     * @param newFilter new filter of the top charts
     */
    public void updateFilter(Filter newFilter) {
        if (!newFilter.equals(filter)) {
            filter = newFilter;
            // Old rows are dropped before the fetch, so results from the previous filter are
            // never shown under the new action bar.
            adapter.clearProducts();
            adapter.setFilter(filter);
            updateActionBar();

            mSwipeLayout.setRefreshing(true);
            fetchTopCharts(filter);
        }
    }

    /**
     * Load the saved filter, fill the choices not made yet with the defaults and store it again.
     */
    private Filter loadSavedFilter() {
        Filter filter = new Filter(FILTER_GROUP);

        if (filter.market == null) {
            filter.market = "ios";
        }
        // The device is used only for markets with several devices.
        if (filter.device == null && Market.fromString(filter.market).isSupportMultiDevice()) {
            filter.device = "iphone";
        }
        if (filter.feed == null) {
            filter.feed = "free";
        }
        if (filter.getSingleCountry() == null) {
            filter.setCountry(UserProfileModel.getInstance().getPreferredCountry());
        }
        // The default category depends on the market, not on any stored category.
        if (filter.category == null) {
            filter.category = FilterPreferences.getOverallLabel(filter.market);
        }

        filter.save();
        return filter;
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
        clearSearch();
        // Uses the current filter unchanged.
        fetchTopCharts(filter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must happen before unbind, while mSwipeLayout is still set.
        mSwipeLayout.removeCallbacks(refreshRunnable);
        viewModel.removeListener(this);
        ButterKnife.unbind(this);
    }

    /**
     * Image loads pause while the list scrolls and resume when it stops.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    AAApplication.getAppComponent().resumeTag("picasso_tag");
                    break;
                default:
                    AAApplication.getAppComponent().pauseTag("picasso_tag");
                    break;
            }
        }
    }

    private void updateActionBar() {
        ActionBar actionBar = getAppCompatActivity().getSupportActionBar();
        // The filter is null until the first load or setPresetFilter; the action bar is left as
        // it is.
        if (actionBar == null || filter == null) {
            return;
        }

        actionBar.setLogo(Market.fromString(filter.market).getIconResourceActionbar());
        actionBar.setSubtitle(filter.getDateString(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), this.getClass().getSimpleName());
    }

    /**
     * Call before onCreateView so startLoading keeps this filter; this method does not fetch or
     * redraw.
     */
    public void setPresetFilter(Filter filter) {
        filterLocked = true;
        this.filter = filter;
    }
}
