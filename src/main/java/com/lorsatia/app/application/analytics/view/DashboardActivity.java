/*
 * Drives the sales dashboard screen for the account passed in the launching intent, rendering
 * totals, change rates and two line charts (downloads and revenue), of which only the selected
 * metric's chart is visible. A DashboardViewModel holds the data and calls back through the
 * DashboardView methods on load start, success, error and product changes. Each callback makes the
 * activity re-read the model's getters into the widgets. setupLayout inflates a portrait or
 * landscape layout and rebinds views, and it reruns on every configuration change, so all view
 * setup must be repeatable. Tapping a chart shows that day's values; clearing the selection
 * returns to the latest day or to the totals.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.CacheDashboardDataSource;
import com.lorsatia.app.application.analytics.model.RemoteDashboardDataSource;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.viewmodel.DashboardViewModel;
import com.lorsatia.app.application.promotion.model.ReviewPromotionEngine;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.HeaderInfoLayout;
import com.lorsatia.app.framework.view.figure.FigureView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.security.InvalidParameterException;

import org.parceler.Parcels;

import app.analytics.FilterPreferences;
import app.chart.format.LineChartHelper;
import app.chart.format.PrefixedAbbrevFormatter;
import app.filter.prefs.FilterPreferenceBuilder;
import review.ReviewPrompt;

public class DashboardActivity extends BaseActivity implements DashboardViewModel.DashboardView {

    /**
     * Views bound by ButterKnife; fields marked Nullable exist only in some layouts (the landscape
     * path skips the toolbar, swipe and header setup).
     */
    @Bind(R.id.dashboard_root)
    LinearLayout mRootView;
    @Bind(R.id.toolbar)
    @Nullable
    Toolbar mToolbar;
    @Bind(R.id.activity_swipe_view)
    @Nullable SwipeRefreshLayout mSwipeView;
    @Bind(R.id.account_title)
    @Nullable HeaderInfoLayout mHeaderView;
    @Bind(R.id.sales_revenue_chart)
    LineChart mRevenueChart;
    @Bind(R.id.dashboard_downloads_chart)
    LineChart mDownloadChart;
    @Bind(R.id.idFigureDownload)
    FigureView mFigureDownload;
    @Bind(R.id.idFigureRevenue)
    FigureView mFigureRevenue;
    @Bind(R.id.idChartFocusDate)
    TextView mChartTitle;
    @Bind(R.id.error_hide_layout)
    @Nullable
    LinearLayout mErrorHideLayout;
    @Bind(R.id.dashboard_chart_container)
    FrameLayout mChartContainer;
    private DashboardViewModel viewModel;

    /**
     * Both chart listeners route a tapped point into the matching figure and send deselection to
     * shared handling, so the two charts behave identically.
     */
    private OnChartValueSelectedListener revenueChartListener =
            new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    showChartValue(mFigureRevenue, e);
                }

                @Override
                public void onNothingSelected() {
                    onChartNothingSelected();
                }
            };

    private OnChartValueSelectedListener downloadChartListener =
            new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    showChartValue(mFigureDownload, e);
                }

                @Override
                public void onNothingSelected() {
                    onChartNothingSelected();
                }
            };

    /**
     * Opens the apps list for this account, passing it under the same extra key that onCreate
     * reads; the result comes back through onActivityResult.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DashboardActivity.this, AppsActivity.class);
            intent.putExtra("com.lorsatia.app.ACCOUNT_KEY", Parcels.wrap(viewModel.getAccount()));
            startActivityForResult(intent, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = Parcels.unwrap(getIntent()
                .getParcelableExtra("com.lorsatia.app.ACCOUNT_KEY"));
        // The view model must exist before setupLayout, which reads it for the header, figures,
        // metric and content.
        viewModel = new DashboardViewModel(account, this);
        viewModel.addListener2(this);
        setupLayout();

        // Cached data is loaded first, then the source is replaced by the remote one and loaded
        // again.
        loadData(1);
        loadData(3);
    }

    // Mode 1 loads from the cache, any other mode from the remote source.
    private void loadData(int loadMode) {
        if (loadMode == 1) {
            viewModel.setDataSource(new CacheDashboardDataSource());
        } else {
            viewModel.setDataSource(new RemoteDashboardDataSource());
        }
        viewModel.load();
    }

    /**
     * Runs from onCreate and again from onConfigurationChanged. Unbinding first releases the
     * previous layout's views before the new layout is inflated and bound.
     */
    private void setupLayout() {
        int orientation = getResources().getConfiguration().orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        ButterKnife.unbind(this);
        int homeDef = landscape ? R.layout.activity_dashboard_land : R.layout.activity_dashboard;
        setContentView(homeDef);
        ButterKnife.bind(this);

        // Chart listeners and styling must be attached before switchSelectedChart and
        // refreshContent draw into the charts.
        setupCharts();

        if (landscape) {
            // Landscape gets a fullscreen layout without toolbar, swipe refresh, account warning
            // or header.
            AppNavigator.enterFullscreen(this);
        } else {
            AppNavigator.exitFullscreen(this);
            setupToolbar();
            setupSwipeRefresh();
            checkAccountStatus();
            updateHeader();
        }

        // Figures are reset to downloads checked, but switchSelectedChart then re-checks whichever
        // metric the view model holds, so the selection survives rotation.
        setupFigures();
        switchSelectedChart(Easing.EasingOption.EaseInOutQuart);
        refreshContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick({R.id.idFigureDownload, R.id.idFigureRevenue})
    void onFigureViewClicked(FigureView view) {
        // Tapping the already selected figure does nothing, which avoids replaying the chart
        // animation.
        if (view.isChecked()) return;

        switch (view.getId()) {
            case R.id.idFigureDownload:
                viewModel.setMetric("downloads");
                break;
            case R.id.idFigureRevenue:
                viewModel.setMetric("revenue");
                break;
            // An unknown id returns before switchSelectedChart, leaving the metric unchanged.
            default:
                return;
        }

        switchSelectedChart(Easing.EasingOption.EaseInOutQuart);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The home (up) button finishes the activity, running any shared-element return
                // transition.
                supportFinishAfterTransition();
                break;
            case R.id.filter_menu_item:
                openFilterDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openFilterDialog() {
        // The filter's date range is bounded by the account's first and last sales dates,
        // formatted as strings for the filter screen.
        String dailyStartTime = FormatUtils.formatDate(viewModel.getAccount().getFirstSalesDate());
        String dailyEndTime = FormatUtils.formatDate(viewModel.getAccount().getLastSalesDate());
        FilterPreferenceBuilder prefBuilder = new FilterPreferenceBuilder(
                this, FilterPreferences.FilterKey.AN_LIST);
        prefBuilder.addDatePickerRange(R.array.filter_date_item_id_array,
                R.array.filter_date_item_title_array, dailyStartTime, dailyEndTime);
        prefBuilder.addCountry(MetaDataCountriesLoader.getInstance().getCountryCodeList(),
                "all");

        // Uses request code 0, the same as the header's apps screen, so onActivityResult treats
        // both alike.
        startActivityForResult(prefBuilder.toIntent(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the remote source and retitles the chart only when the view model reports a
        // changed filter; returning without a change does nothing here.
        if (viewModel.refreshFilterIfChanged()) {
            loadData(2);
            updateChartTitle();
        }
    }

    /**
     * Called when a chart loses its selection. With a valid date range it reselects the latest
     * day, so a chart is never left without a highlighted point. Otherwise the figures and title
     * go back to range totals.
     */
    private void onChartNothingSelected() {
        if (viewModel.isDateRangeValid()) {
            highlightChartDate(true);
        } else {
            updateFigures();
            updateChartTitle();
        }
    }

    private void showChartValue(FigureView figureView, Entry e) {
        if (figureView != null) {
            // The entry's y value is that day's downloads or revenue, depending on which chart was
            // tapped.
            figureView.setFigure(e.getY());
        }

        if (mChartTitle != null) {
            mChartTitle.setVisibility(View.VISIBLE);
            // The entry's x value is a timestamp in seconds, matching toTimestampSeconds in
            // highlightChartDate, so it is converted to milliseconds before date formatting.
            mChartTitle.setText(viewModel.formatDate(
                    AppNavigator.timestampToMillis(e.getX())));
        }
    }

    private void updateCharts() {
        // With no days the charts are cleared rather than given empty data; the container is still
        // made visible below.
        if (viewModel.getDays().size() == 0) {
            mDownloadChart.clear();
            mRevenueChart.clear();
        } else {

            LineChartHelper.setLineData(this, "", mDownloadChart,
                    viewModel.getDownloadEntries(),
                    ContextCompat.getColor(this,
                            R.color.chart_color_download),
                    AppNavigator.getDateFormatFlags(viewModel.getGranularity()));

            LineChartHelper.setLineData(this, "", mRevenueChart,
                    viewModel.getRevenueEntries(),
                    ContextCompat.getColor(this,
                            R.color.chart_color_revenue),
                    AppNavigator.getDateFormatFlags(viewModel.getGranularity()));

            highlightChartDate(viewModel.isDateRangeValid());
        }

        mChartContainer.setVisibility(View.VISIBLE);
    }

    /**
     * true highlights the last element of getDays() in data set 0 of both charts. false clears
     * both highlights with listener callback on, so onNothingSelected runs and
     * onChartNothingSelected decides what to show next.
     */
    private void highlightChartDate(boolean latest) {
        if (latest) {
            // Example: with three days loaded, get(2) is converted to seconds so it matches the x
            // values of the chart entries.
            float time = AppNavigator.toTimestampSeconds(
                    viewModel.getDays()
                    .get(viewModel.getDays().size() - 1));
            mDownloadChart.highlightValue(time, 0);
            mRevenueChart.highlightValue(time, 0);
        } else {
            mDownloadChart.highlightValue(null, true);
            mRevenueChart.highlightValue(null, true);
        }
    }

    /**
     * Shows/hides the swipe refresh layout indicator based on the current
     * loading state.
     */
    private void setRefreshing(boolean loading) {
        // The swipe layout is absent in the landscape layout, so loading-state changes are ignored
        // there.
        if (mSwipeView != null) {
            mSwipeView.setRefreshing(loading);
        }
    }

    private void setupToolbar() {
        // mToolbar may be null if the layout lacks it; the action-bar calls below are guarded.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.MainDashboardActivityName);
        }
    }

    private void setupCharts() {

        mDownloadChart.setOnChartValueSelectedListener(downloadChartListener);
        LineChartHelper.styleLineChart(mDownloadChart, getString(R.string.chart_no_data_message),
                new PrefixedAbbrevFormatter());

        mRevenueChart.setOnChartValueSelectedListener(revenueChartListener);
        // Revenue axis labels get the preferred currency symbol as a prefix; downloads use the
        // formatter without one.
        LineChartHelper.styleLineChart(mRevenueChart, getString(R.string.chart_no_data_message),
                new PrefixedAbbrevFormatter(getCurrencySymbol()));
    }

    private void setupFigures() {
        mFigureDownload.setName(getString(R.string.downloads));
        mFigureRevenue.setName(getString(R.string.revenue));
        mFigureDownload.setColor(ContextCompat.getColor(this, R.color.chart_color_download));
        mFigureRevenue.setColor(ContextCompat.getColor(this, R.color.chart_color_revenue));
        mFigureRevenue.setCurrencySymbol(getCurrencySymbol());
        // Initial checked state before switchSelectedChart applies the view model's actual metric.
        mFigureDownload.setChecked(true);
        mFigureRevenue.setChecked(false);
    }

    private void updateHeader() {
        // The header exists only in the portrait layout; onProductsChanged can still call this in
        // landscape.
        if (mHeaderView == null) {
            return;
        }
        mHeaderView.setAccessoryEnable(true);
        mHeaderView.setOnClickListener(headerClickListener);
        mHeaderView.setHeaderTitle(viewModel.getAccountName());
        mHeaderView.setLine1Info(viewModel.getCountryName());
        mHeaderView.setLine2Info(viewModel.getAppsTitle());
        mHeaderView.setHeaderIcon(viewModel.getMarketIcon());
    }

    /**
     * Sets up swipe-to-refresh widget.
     */
    private void setupSwipeRefresh() {
        if (mSwipeView != null) {
            // A pull-to-refresh reloads from the remote source via onRefresh.
            mSwipeView.setOnRefreshListener(() -> onRefresh());
        }
    }

    private void onRefresh() {
        // Dismisses any visible snackbar (such as an account warning) before reloading from the
        // remote source.
        SnackbarHelper.dismissCurrentSnackbar();
        loadData(3);
    }

    private void showLoadError() {
        if (mErrorHideLayout != null) {
            // Alpha 0 hides the content under the error layout while the load-failed message is
            // shown; revealErrorLayout restores it.
            mErrorHideLayout.setAlpha(0);
        }

        // The retry action reloads from the remote source, like pull-to-refresh.
        AppNavigator.showLoadFailed(mRootView, (View v) -> onRetry(v));
    }

    private void onRetry(View v) {
        loadData(3);
    }

    @Override
    public void onDataLoaded(SalesData data) {
        setRefreshing(false);
        refreshContent();
    }

    @Override
    public void onLoadingStateChanged(int dataRangeCode, int errorCode) {
        // Every call here is treated as a failed load: the spinner stops and the error message is
        // shown; neither code is read.
        setRefreshing(false);
        showLoadError();
    }

    @Override
    public void onProductsChanged() {
        updateHeader();
    }

    private void revealErrorLayout() {
        if (mErrorHideLayout != null) {
            mErrorHideLayout.setAlpha(1f);
            // Fades the content back in from fully transparent after a hidden error state.
            mErrorHideLayout.setAnimation(
                    new AlphaAnimation(0f, 1f));
        }
        // Runs on every content refresh, so the review prompt is considered after each successful
        // load.
        showReviewPromotion();
    }

    private void showReviewPromotion() {
        boolean willShow = ReviewPromotionEngine.getInstance().shouldPromote();
        if (willShow) {
            AnalyticsTracker.trackEventWithLabel(this,
                    "Review promotion",
                    "Show view",
                    "Review promotion view");
            ReviewPrompt.getInstance(this).maybePrompt();
        }
    }

    /**
     * Updates the UI of the activity with the current sales data
     * and the date range text.
     */
    private void refreshContent() {
        // Order matters: figures and title are set to totals before updateCharts, whose highlight
        // of the latest day can replace them.
        revealErrorLayout();

        updateFigures();

        updateChartTitle();

        updateCharts();

        // Resets any zoom or pan so the new data fits the chart width.
        mDownloadChart.fitScreen();
        mRevenueChart.fitScreen();
    }

    @Override
    public void onLoadStarted() {
        setRefreshing(true);
    }

    private void showSnackbar(String message) {
        SnackbarHelper.showSnackbar(mRootView, message);
    }

    /**
     * Sets the chart title's color and date range text.
     */
    private void updateChartTitle() {
        if (mChartTitle != null) {
            // Colour and text come from the view model, covering the range-summary state rather
            // than a single tapped day.
            mChartTitle.setTextColor(viewModel.getTitleColor());
            mChartTitle.setText(viewModel.getDateRangeText());
        }
    }

    private void updateFigures() {
        double totalDownloads = viewModel.getTotalDownloads();
        double totalRevenue = viewModel.getTotalRevenue();
        // Figures show totals for the current range; change rates follow, with the same flag for
        // both metrics.
        mFigureDownload.setFigure(totalDownloads);
        mFigureRevenue.setFigure(totalRevenue);

        double downloadChange = viewModel.getDownloadChange();
        double revenueChange = viewModel.getRevenueChange();
        mFigureDownload.updateChangeRate(downloadChange, true);
        mFigureRevenue.updateChangeRate(revenueChange, true);
    }

    /**
     * Switches the currently selected chart view and enables the corresponding figure view.
     *
     * @param easing easing animation type
     */
    private void switchSelectedChart(Easing.EasingOption easing) {

        LineChart visibleChart, hiddenChart;
        FigureView selectedFigure, deselectedFigure;
        // The metric string must be "revenue" or "downloads"; any other value throws
        // InvalidParameterException.
        switch (viewModel.getMetric()) {
            case "revenue":
                visibleChart = mRevenueChart;
                hiddenChart = mDownloadChart;
                selectedFigure = mFigureRevenue;
                deselectedFigure = mFigureDownload;
                // Only the chart being shown animates, over 1500 ms with the given easing.
                visibleChart.animateY(1500, easing);
                mChartTitle.setTextColor(
                        ContextCompat.getColor(this,
                        R.color.chart_data_color_light_blue));
                break;
            case "downloads":
                visibleChart = mDownloadChart;
                hiddenChart = mRevenueChart;
                selectedFigure = mFigureDownload;
                deselectedFigure = mFigureRevenue;
                visibleChart.animateY(1500, easing);
                mChartTitle.setTextColor(
                        ContextCompat.getColor(this,
                        R.color.chart_data_color_dark_blue));
                break;
            default:
                throw new InvalidParameterException();
        }

        // GONE removes the hidden chart from layout so the visible one takes its space.
        visibleChart.setVisibility(View.VISIBLE);
        hiddenChart.setVisibility(View.GONE);
        selectedFigure.setChecked(true);
        deselectedFigure.setChecked(false);
        mDownloadChart.invalidate();
    }

    private void checkAccountStatus() {
        // Collecting-data takes priority; the invalid-account message shows only when data is not
        // being collected.
        if (viewModel.isCollectingData()) {
            showSnackbar(getString(R.string.account_is_collecting_data));
        } else if (!viewModel.isAccountValid()) {
            showSnackbar(getString(R.string.acct_has_errors_msg));
        }
    }

    private String getCurrencySymbol() {
        return PreferencesWrapper.getPreferences().getPreferredCurrencySymbol();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole layout so the portrait or landscape variant matches the new
        // orientation.
        setupLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the view model stops delivering callbacks to the
        // destroyed activity.
        viewModel.disposeSubscriptions();
    }
}
