/*
 * Card view that shows a product's rank over time: a line chart, the rank and change at a chosen
 * moment, a filter summary and a two-way date-type tab. Content, loading, empty and failure panels
 * are switched by a ViewStateSwitcher that reads them through the StateViewProvider getters. The
 * dashboard calls setViewModel, setIntentProcessor and bindData, then reloadData, because loading
 * and binding all go through RankHistoryPresenter. Load callbacks switch panels. Chart selection
 * rebinds the text fields, and the date tab saves the filter and reloads. The filter text opens a
 * filter screen whose result makes the presenter update its filter, and profile events re-lock the
 * hourly tab.
 */
package com.lorsatia.app.application.storestates.details.view;

import app.analytics.FilterPreferences;
import app.intelligence.topcharts.PaywallMessageResolver;
import app.presenter.RankHistoryPresenter;


import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.model.UserProfileModelEvent;
import com.lorsatia.app.framework.utils.ActivityStarter;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.ResultCallback;
import com.lorsatia.app.framework.view.DateQuickTabView;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.PaywallView;
import com.lorsatia.app.framework.view.StateViewProvider;
import com.lorsatia.app.framework.view.ViewStateSwitcher;
import com.lorsatia.app.framework.view.charts.LineChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDateTime;

public class DetailsRankHistoryCardView extends BaseDetailsCardView implements
        OnChartValueSelectedListener, RankHistoryPresenter.RankHistoryView, StateViewProvider, ResultCallback, DateQuickTabView.OnDateTypeChangedListener {

    @Bind(R.id.card_header)
    DetailsCardHeaderView mHeaderView;
    @Bind(R.id.date_picker_tab_view)
    DateQuickTabView mDatePickerView;

    @Bind(R.id.left_icon)
    ImageView mLeftIcon;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;

    @Bind(R.id.current_rank)
    TextView mCurrentRank;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.variation_icon)
    ImageView mVariationIcon;
    @Bind(R.id.variation_text)
    TextView mVariationText;
    @Bind(R.id.filter_layout)
    TextView mFilterText;
    @Bind(R.id.chart_view)
    LineChartView mChart;

    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.loading_layout)
    View mLoadingView;
    @Bind(R.id.empty_layout)
    TextView mEmptyLayout;
    @Bind(R.id.error_layout)
    DetailsCardErrorView mFailureView;
    @Bind(R.id.figure_view)
    View mFigureView;
    /**
     * Shows one of the content, empty, failure or loading panels that this view returns from its
     * StateViewProvider getters.
     */
    private ViewStateSwitcher stateController;

    /**
     * Null until setViewModel runs. Every method here that touches the presenter needs it set.
     */
    private RankHistoryPresenter viewModel;
    private ActivityStarter intentLauncher;
    /**
     * Built from the user profile singleton in init, and asked in onDateTypeChanged whether the
     * chosen granularity is locked.
     */
    private PaywallMessageResolver hourlyAvailability;

    public DetailsRankHistoryCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only XML constructors exist, so onFinishInflate always follows and binds the views that init
     * inflated into this card.
     */
    public DetailsRankHistoryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void enableAutoSize() {
        FontManager.applyAvenirFont(mCurrentRank);
        FontManager.applyAvenirFont(mTime);
    }

    /**
     * Fills the rank, date, time and change fields for one moment, using the presenter's data. A
     * rank of 0 shows the N/A string. For dateType 1 the formatted day goes into the time field
     * and the date field is blanked. Otherwise the date field gets the day and the time field gets
     * the hour, so 15:00 shows as "3 PM" in an English locale.
     */
    private void bindRankForTime(LocalDateTime time) {
        int rank = viewModel.getRankValue(time);
        mCurrentRank.setText(rank == 0 ? getContext().getString(R.string.na) : String.valueOf(rank));
        String value = DateUtils.formatDateTime(getContext(), time.toDate().getTime(), DateUtils.FORMAT_SHOW_DATE);
        if (viewModel.getFilter().dateType == 1) {
            mDate.setText("");
            mTime.setText(value);
        } else {
            mDate.setText(value);
            mTime.setText(new SimpleDateFormat("h a", Locale.getDefault()).format(time.toDate()));
        }

        // The change may be null; the presenter formats it and picks its icon. An icon id of 0
        // hides the icon with INVISIBLE, so its space is kept in the layout.
        Integer change = viewModel.getRankChange(time);
        mVariationText.setText(viewModel.formatRankChange(getContext(), change));
        int variationIcon = viewModel.getRankIconRes(change);

        if (variationIcon == 0) {
            mVariationIcon.setVisibility(INVISIBLE);
        } else {
            mVariationIcon.setImageResource(variationIcon);
            mVariationIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs inside the constructor, before any binding, so it only inflates the layout and creates
     * helpers. Field binding waits for onFinishInflate.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.details_card_rank_history, this);
        stateController = new ViewStateSwitcher(this);
        hourlyAvailability = new PaywallMessageResolver(UserProfileModel.getInstance());
    }

    private void onRetryClicked(View view) {
        reloadData();
    }

    private void setupChart() {
        // Inverting the right axis plots smaller rank numbers higher on the chart.
        mChart.getChart().getAxisRight().setInverted(true);
        mChart.setTitleEnabled(false);
        mChart.setLegendEnabled(false);
        // Chart selections come back to onValueSelected and onNothingSelected.
        mChart.setOnChartValueSelectedListener(this);
    }

    private void setupHeader() {
        mLeftIcon.setImageResource(R.drawable.icon_detail_rankhistory_gry);
        mTitle.setText(R.string.details_rank_title);
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(R.string.action_filter);
    }

    private void setupRetryAction() {
        mFailureView.setOnRetryClickListener(view -> onRetryClicked(view));
    }

    /**
     * Shows the failed state whatever viewType and errorCode are.
     */
    @Override
    public void onLoadingStateChanged(int viewType, int errorCode) {
        stateController.setState(ViewState.LOAD_FAILED, true);
    }

    /**
     * Switches to the empty panel and picks its text by date type: 0 gets details_rank_empty_data,
     * and any other value gets the seven-day message.
     */
    @Override
    public void showLoading() {
        if (viewModel.getFilter().dateType == 0) {
            mEmptyLayout.setText(R.string.details_rank_empty_data);
        } else {
            mEmptyLayout.setText(R.string.details_rank_7_days_empty_data);
        }
        stateController.setState(ViewState.EMPTY, true);
    }

    /**
     * The host fragment calls this for any activity result once the filter screen has been opened,
     * and the request code is not checked. The presenter then re-reads its filter.
     */
    @Override
    public void onResult(int requestCode) {
        viewModel.updateFilter();
    }

    /**
     * Shows the loading panel and refreshes the filter summary. The title is the rank title for
     * dateType 1 and the hourly title for any other value.
     */
    @Override
    public void onLoadStarted() {
        stateController.setState(ViewState.LOADING, true);
        mFilterText.setText(viewModel.getRankHistoryFilterString(getContext()));
        mTitle.setText(viewModel.getFilter().dateType == 1
                ? R.string.details_rank_title : R.string.details_hourly_rank_title);
    }

    @Override
    public View getContentView() {
        return mContentLayout;
    }

    @Override
    public View getEmptyView() {
        return mEmptyLayout;
    }

    @Override
    public View getFailureView() {
        return mFailureView;
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Uses the empty panel, with a message that includes the presenter's country name in lower
     * case.
     */
    @Override
    public void showFailed() {
        String d = viewModel.getCountryName(getContext()).toLowerCase();
        mEmptyLayout.setText(
                getResources().getString(R.string.details_rank_invalid_country, d));
        stateController.setState(ViewState.EMPTY, true);
    }

    /**
     * Writes the tab choice into the presenter's filter and saves it, mapping dateType 0 to
     * granularity 3 and anything else to 0. If the resolver reports that granularity as locked,
     * the chart shows a paywall overlay and the figure view is hidden, with no load. Otherwise the
     * overlay is removed and the data reloads.
     */
    @Override
    public void onDateTypeChanged(int dateType) {
        Filter filter = viewModel.getFilter();
        filter.dateType = dateType;
        if (dateType == 0) {
            filter.granularity = 3;
        } else {
            filter.granularity = 0;
        }
        filter.save();

        if (hourlyAvailability.isHourlyLocked(filter.granularity)) {
            mChart.showLimitView(getContext(), PaywallView.LimitType.OtherLimit, R.string.hourly_rank_data);
            mFigureView.setVisibility(GONE);
        } else {
            mChart.hideLimitView();
            mFigureView.setVisibility(VISIBLE);
            reloadData();
        }
    }

    /**
     * Opens the filter screen with the presenter's settings as extras, request code 1 and this
     * card as the callback, so the host's onActivityResult reaches onResult. setIntentProcessor
     * must have run first.
     */
    @OnClick(R.id.right_text)
    void launchFilter() {
        Intent intent = new Intent(getContext(), BaseFilterActivity.class);
        intent.putExtras(viewModel.buildSettingsBundle(getContext()));
        intentLauncher.startActivityForResult2(intent, 1, this);
    }

    /**
     * Cancels any request in flight and removes this view as the presenter's listener, so later
     * load callbacks no longer reach it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewModel.cancelRequest();
        viewModel.removeListener(this);
    }

    /**
     * Binding comes first, because every setup call after it touches bound fields. The tab offers
     * date types 0 and 1 and reports changes to onDateTypeChanged.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        setupHeader();
        enableAutoSize();
        setupChart();
        setupRetryAction();

        mDatePickerView.setDateTypeList(Arrays.asList(0, 1));
        mDatePickerView.setOnDateTypeChangedListener(this);
    }

    /**
     * Clearing the chart selection puts the fields back to the latest point.
     */
    @Override
    public void onNothingSelected() {
        showCurrentRank();
    }

    /**
     * Delivered on the main thread, and only while the fragment keeps this view registered. Only a
     * successful refresh that changed the profile is handled. Tab 0 is then locked or unlocked to
     * match the profile, and when locked, tab 1 is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileEvent(UserProfileModelEvent event) {
        switch (event.type) {
            case REFRESH_SUCCESS_EVENT:
                if (event.isChanged) {
                    boolean isHourlyLocked = UserProfileModel.getInstance().isHourlyLocked();
                    mDatePickerView.setDateTypeLocked(0, isHourlyLocked);
                    if (isHourlyLocked) {
                        mDatePickerView.selectDateType(1);
                    }
                }
                break;
        }
    }

    /**
     * The selected entry's x value is turned into a LocalDateTime, and the fields show that
     * moment.
     */
    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        LocalDateTime dateTime = AppNavigator.toLocalDateTime(e.getX());
        bindRankForTime(dateTime);
    }

    /**
     * Shows the presenter's latest time for the current granularity.
     */
    public void showCurrentRank() {
        bindRankForTime(viewModel.getLatestGranularityTime());
    }

    public void setIntentProcessor(ActivityStarter intentLauncher) {
        this.intentLauncher = intentLauncher;
    }

    /**
     * Must run after onFinishInflate, because mChart has to be bound. It registers this view as
     * the presenter's listener and gives the chart the presenter's formatter.
     */
    public void setViewModel(RankHistoryPresenter viewModel) {
        this.viewModel = viewModel;
        this.viewModel.addListener2(this);
        mChart.setChartViewModel(this.viewModel.getChartFormatter());
    }

    public void reloadData() {
        viewModel.load();
    }

    /**
     * The model argument is not read. Values come back through the presenter in showCurrentRank.
     */
    @Override
    public void onDataLoaded(RankHistoryModel rankHistoryModel) {
        showCurrentRank();
        stateController.setState(ViewState.LOAD_SUCCESS, true);
    }

    /**
     * Sets up the presenter with the product first, since the tab handling below relies on the
     * filter. When hourly data is locked for the user, tab 0 is locked and tab 1 selected. When
     * the product's market has no hourly rank, the tab row is hidden and tab 1 is selected as
     * well.
     */
    public void bindData(Product product, ProductDetails productDetails, FilterPreferences.FilterKey filterKey) {
        viewModel.init(product, productDetails, filterKey);

        if (UserProfileModel.getInstance().isHourlyLocked()) {
            mDatePickerView.setDateTypeLocked(0, true);
            mDatePickerView.selectDateType(1);
        }

        if (!Market.fromString(product.market).isSupportHourlyRank()) {
            mDatePickerView.setVisibility(GONE);
            mDatePickerView.selectDateType(1);
        }
    }
}
