/*
 * Screen listing an app's ratings in a recycler view fed by a RatingViewModel, which reports back
 * through the BaseView callbacks. onCreate builds the adapter with the shared header and an
 * empty-state view as headers, hides the list and starts the first load. onLoadStarted,
 * onDataLoaded and onLoadingStateChanged then toggle the refresh spinner, item clickability, the
 * empty view and the subtitle count. refreshData reloads through the presenter whatever refresh
 * type it is given.
 */
package com.lorsatia.app.application.storestates.ratings.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.RatingsAdapter;
import app.charts.BaseView;
import app.ratings.RatingViewModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BaseAppInfoActivity;
import com.lorsatia.app.framework.view.HeaderInfoLayout;

public class RatingsActivity extends BaseAppInfoActivity implements BaseView<RatingResponse> {

    @Bind(R.id.ratings_listview) RecyclerView mRecyclerView;

    private RatingsAdapter adapter;
    private RatingViewModel presenter;
    private View emptyView;

    private void showRatingCount(long count) {
        setSubtitle(getString(R.string.ratings_line2_raw, FormatUtils.formatLongNumber(count)));
    }

    /**
     * The empty view lives inside the adapter as a header, so the list itself must be made visible
     * for it to appear; the subtitle shows a count of zero.
     */
    private void showEmptyRatings() {
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        setSubtitle(getString(R.string.ratings_line2_raw, "0"));
    }

    @Override
    protected String getTrackingPageName() {
        return "app_review";
    }

    @Override
    public void onLoadingStateChanged(int errorCode, int errorType) {
        AppNavigator.showLoadFailed(mContentView,null);
        showEmptyRatings();
        setRefreshing(false);
        adapter.setItemsClickable(true);
    }

    @Override
    protected void refreshData(int refreshType) {
        presenter.load();
    }

    @Override
    public void onLoadStarted() {
        SnackbarHelper.dismissCurrentSnackbar();
        setRefreshing(true);
        // Items stay unclickable until onDataLoaded or onLoadingStateChanged runs.
        adapter.setItemsClickable(false);
    }

    @Override
    public void onDataLoaded(RatingResponse ratingResponse) {
        setRefreshing(false);
        adapter.setItemsClickable(true);

        if (ratingResponse != null && ratingResponse.hasData()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.removeHeader(emptyView);
            adapter.setRatingResponse(ratingResponse);
            showRatingCount(ratingResponse.getGlobalRatingForAllVersions().ratingCount);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyRatings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings);
        presenter = new RatingViewModel(mProduct);
        // The listener is registered here, before loadData further down, so the callbacks of the
        // first load reach this activity.
        presenter.addListener2(this);
        ButterKnife.bind(this);
        selectedTab = 4;
        setupToolbar();
        setupRefreshListener();
        bindHeader(new HeaderInfoLayout(this));

        // config mRecyclerView
        adapter = new RatingsAdapter();
        adapter.addHeader(mHeaderLayout);
        adapter.setProduct(mProduct);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        // config empty view
        emptyView = getLayoutInflater().inflate(R.layout.no_results_error, mRecyclerView, false);
        // Added as a header from the start and only removed once data arrives, so it is in place
        // for a first load that fails or comes back empty.
        adapter.addHeader(emptyView);

        // Hidden until the first load completes and makes it visible.
        mRecyclerView.setVisibility(View.INVISIBLE);

        loadData(1);

        setupToolbarAndRefresh(0, 0, mToolbar, mSwipeRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops later presenter callbacks from reaching
        // this activity after it is destroyed.
        presenter.removeListener(this);
        super.onDestroy();
    }
}
