/*
 * Shows a product's rank history as a line chart with a category carousel and an optional date
 * tab, driven by a RankHistoryPresenter obtained from the ViewModelProvider. onCreate initialises
 * the presenter with the product and a copy of the filter, registers the activity as its listener
 * and on the EventBus, and then builds the views. A configuration change rebuilds the whole layout
 * through setupViews instead of recreating the activity. Input from the carousel, the date tab and
 * the filter screen goes to the presenter, and the presenter's load callbacks drive the refresh
 * spinner and the chart's limit view.
 */
package com.lorsatia.app.application.storestates.rank.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.model.UserProfileModelEvent;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BaseAppInfoActivity;
import com.lorsatia.app.framework.view.DateQuickTabView;
import com.lorsatia.app.framework.view.PaywallView;
import com.lorsatia.app.framework.view.carouselview.CarouselView;
import com.lorsatia.app.framework.view.charts.LineChartView;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.charts.BaseView;
import app.rank.history.RankHistoryPresenter;
import app.text.spannable.CarouselItemListener;

public class RankHistoryActivity extends BaseAppInfoActivity implements BaseView<RankHistoryModel>, DateQuickTabView.OnDateTypeChangedListener {
    @Bind(R.id.date_quick_tab_layout)
    DateQuickTabView mDateQuickTabView;
    @Bind(R.id.chart_view)
    LineChartView mChartView;
    @Bind(R.id.carousel_view)
    CarouselView mCarouselView;

    /**
     * Created in onCreate before setupViews, which reads its chart, carousel and filter.
     */
    private RankHistoryPresenter viewModel;

    /**
     * Passes the selected item string to the presenter as the category.
     */
    private CarouselItemListener carouselItemSelectedListener = new CarouselItemListener() {
        @Override
        public void onItemSelected(int position, String item) {
            viewModel.setCategory(item);
        }
    };

    /**
     * Turns off vertical zoom and fixes the right axis at 1 through 6.5 with five labels, so the y
     * range stays the same whatever data is loaded.
     */
    private void configureChart() {
        BarLineChartBase chart = mChartView.getChart();
        chart.setScaleYEnabled(false);

        AxisBase yAxis = chart.getAxisRight();
        yAxis.setAxisMinimum(1.0f);
        yAxis.setAxisMaximum(6.5f);
        yAxis.setLabelCount(5);
    }

    private void setupViews() {
        // Unbinding before setContentView drops the old view references, so after an orientation
        // change the fields point at the newly inflated layout, which may or may not contain the
        // date tab.
        ButterKnife.unbind(this);
        setContentView(R.layout.activity_rank_history);
        ButterKnife.bind(this);

        mChartView.setChartViewModel(viewModel.getChart());
        configureChart();

        mCarouselView.setViewModel(viewModel.getCarousel());
        mCarouselView.setOnItemSelectedListener(carouselItemSelectedListener);

        // The date tab is optional in the binder, so it is synced to the filter's date type and
        // wired up only when the current layout has it.
        if (mDateQuickTabView != null) {
            mDateQuickTabView.selectDateType(viewModel.getFilter().dateType);
            mDateQuickTabView.setOnDateTypeChangedListener(this);
        }
        selectedTab = 5;
        setupRefreshListener();
        setupOrientationLayout();

        setupToolbarAndRefresh(0, 0, mToolbar, mSwipeRefreshLayout);
    }

    /**
     * In portrait the toolbar, header and filter subtitle are set up and fullscreen is left. In
     * landscape the activity goes fullscreen and skips that setup. In both cases the limit view is
     * re-evaluated for the new views.
     */
    private void setupOrientationLayout() {
        boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            setupToolbar();
            this.bindHeader(mHeaderLayout);
            setSubtitle(viewModel.getFilterString());
            AppNavigator.exitFullscreen(this);
        } else {
            AppNavigator.enterFullscreen(this);
        }
        refreshChart();
    }

    /**
     * Shows the ninety-day limit view over the chart when the presenter's isDateRangeAllowed
     * returns true, and hides it otherwise. It runs after each layout rebuild, date change and
     * data load.
     */
    private void refreshChart() {
        if (viewModel.isDateRangeAllowed()) {
            mChartView.showLimitView(this, PaywallView.LimitType.NinetyDaysLimit, R.string.RANK_HISTORY_SUBJECT);
        } else {
            mChartView.hideLimitView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this)
                .get(RankHistoryPresenter.class);

        // The presenter gets its own copy of mFilter rather than the instance itself.
        viewModel.init(this, mProduct, new Filter(mFilter));
        viewModel.addListener2(this);
        setupViews();

        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.rank_history, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                trackEvent("Tap Filter");
                Intent openNewActivityIntent = new Intent(RankHistoryActivity.this, BaseFilterActivity.class);
                // The filter screen receives the presenter's bundle built from mFilter, and
                // request code 0 brings its result back to onActivityResult.
                openNewActivityIntent.putExtras(viewModel.createFilterBundle(mFilter));
                startActivityForResult(openNewActivityIntent, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked. Any returning result re-reads mFilter into a
        // new Filter, updates the subtitle only when the presenter reports a change, and then
        // re-syncs the date tab.
        Filter filter = new Filter(mFilter);
        if (viewModel.updateFilter(filter)) {
            setSubtitle(viewModel.getFilterString());
        }
        if (mDateQuickTabView != null) {
            mDateQuickTabView.selectDateType(filter.dateType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileEvent(UserProfileModelEvent event) {
        switch (event.type) {
            case START_REFRESH_EVENT:
                setRefreshing(true);
                break;
            case REFRESH_SUCCESS_EVENT:
                setRefreshing(false);
                // A changed profile re-applies the presenter's current date type, which sets it on
                // the presenter again and refreshes the limit view.
                if (event.isChanged) {
                    onDateTypeChanged(viewModel.getFilter().dateType);
                }
                break;
            case REFRESH_FAIL_EVENT:
                setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /**
     * newTab is ignored; any tab change reloads the product details, whose categories then load
     * the presenter (updateDetails).
     */
    @Override
    protected void showTab(int newTab) {
        loadData(1);
    }

    @Override
    protected void updateDetails(ProductDetails productDetails) {
        super.updateDetails(productDetails);
        viewModel.setProductDetails(productDetails);
        // setProductDetails comes before load so the load works from these details.
        viewModel.load();
    }

    /**
     * pos and topCount are ignored. The spinner stops and mContentView shows the load failure.
     */
    @Override
    public void onLoadingStateChanged(final int pos, final int topCount) {
        setRefreshing(false);
        AppNavigator.showLoadFailed(mContentView, null);
    }

    @Override
    public void onLoadStarted() {
        setRefreshing(true);
        // Any snackbar still showing is dismissed when a new load begins.
        SnackbarHelper.dismissCurrentSnackbar();
    }

    @Override
    public void onDataLoaded(RankHistoryModel data) {
        setRefreshing(false);
        // New data can change whether the limit view applies, so it is checked again.
        refreshChart();
    }

    @Override
    public Filter getFilter() {
        return viewModel.getFilter();
    }

    @Override
    public void onDateTypeChanged(int dateType) {
        // Called by the date tab and by onUserProfileEvent. The presenter takes the new date type,
        // and the limit view is updated.
        viewModel.setDateType(dateType);
        refreshChart();
    }
}
