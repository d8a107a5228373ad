/*
 * Shows a product's rating summary (average value, star bar, total count and one row per star
 * level) and switches between loading and content states. setParams builds a RatingViewModel for
 * the product and registers this view as its listener. The model then calls onLoadStarted, which
 * shows the loading state, and onDataLoaded, which pulls RatingData from the model, fills every
 * field and shows the content. setVersionFilter and showRatingData send new RatingData through the
 * same bindRatingData path. setParams must run before retryLoad, setVersionFilter or any load
 * callback, because those use the model.
 */
package com.lorsatia.app.framework.view;

import app.charts.BaseView;
import app.ratings.RatingViewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.view.DetailsCardErrorView;
import com.lorsatia.app.application.storestates.ratings.model.RatingData;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FormatUtils;

public class RatingBarView extends FrameLayout implements StateViewProvider, BaseView<RatingResponse> {

    @Bind(R.id.rating_view_title)
    TextView mRatingTitle;
    @Bind(R.id.rating_view_rating_value)
    TextView mRatingValueText;
    @Bind(R.id.rating_view_rating_bar)
    RatingBar mRatingBar;
    @Bind(R.id.rating_view_rating_count)
    TextView mRatingCountText;
    @Bind(R.id.rating_view_5_star_item)
    RatingBarItemView mFiveStarItem;
    @Bind(R.id.rating_view_4_star_item)
    RatingBarItemView mFourStarItem;
    @Bind(R.id.rating_view_3_star_item)
    RatingBarItemView mThreeStarItem;
    @Bind(R.id.rating_view_2_star_item)
    RatingBarItemView mTwoStarItem;
    @Bind(R.id.rating_view_1_star_item)
    RatingBarItemView mOneStarItem;
    @Bind(R.id.content_layout)
    View mContentView;
    @Bind(R.id.error_layout)
    DetailsCardErrorView mFailureView;
    @Bind(R.id.loading_layout)
    View mLoadingView;

    /**
     * Built in initView around this view, which supplies the views for each state through the
     * StateViewProvider getters below.
     */
    private ViewStateSwitcher stateController;

    private RatingViewModel presenter;

    public RatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rating_bar, this);
        ButterKnife.bind(this);

        stateController = new ViewStateSwitcher(this);
        // The view starts in LOADING before any model exists; this first call passes false, while
        // every later state change passes true.
        stateController.setState(ViewState.LOADING, false);

        // A retry from the error layout goes straight to retryLoad, so it also needs setParams to
        // have run.
        mFailureView.setOnRetryClickListener(this::onRetryClicked);
        FontManager.applyAvenirFont(mRatingValueText);
        FontManager.applyAvenirFont(mRatingCountText);

    }

    private void onRetryClicked(View view) {
        retryLoad();
    }

    @Override
    public void onLoadingStateChanged(int error, int reason) {
        // empty
    }

    @SuppressLint("DefaultLocale")
    private void bindRatingData(RatingData ratingData) {
        // String.format with no locale uses the device default, so an average of 4.26 shows as
        // "4.3", or as "4,3" where the comma is the decimal mark.
        mRatingValueText.setText(String.format("%.1f", ratingData.average));
        mRatingCountText.setText(FormatUtils.formatCompactNumber(ratingData.ratingCount));
        mRatingBar.setRating((float) ratingData.average);
        // Every row uses the overall ratingCount as its bar maximum, so with 1000 ratings and 600
        // five-star ones the top bar is 60 percent full.
        mFiveStarItem.setRatingStats(ratingData.ratingCount, ratingData.fiveStarCount);
        mFourStarItem.setRatingStats(ratingData.ratingCount, ratingData.fourStarCount);
        mThreeStarItem.setRatingStats(ratingData.ratingCount, ratingData.threeStarCount);
        mTwoStarItem.setRatingStats(ratingData.ratingCount, ratingData.twoStarCount);
        mOneStarItem.setRatingStats(ratingData.ratingCount, ratingData.oneStarCount);
    }

    public void showRatingData(RatingData ratingData) {
        bindRatingData(ratingData);
        stateController.setState(ViewState.LOAD_SUCCESS, true);
    }

    @Override
    public void onLoadStarted() {
        stateController.setState(ViewState.LOADING, true);
    }

    public void retryLoad() {
        presenter.load();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getFailureView() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    public void onDataLoaded(RatingResponse data) {
        // The data argument is not read; the bound values come from the model's getRatingData.
        RatingData ratingData = presenter.getRatingData();
        bindRatingData(ratingData);
        stateController.setState(ViewState.LOAD_SUCCESS, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Unregistering on detach stops the model from calling back into a view that has left
            // the window; the null check covers a view detached before setParams ran.
            presenter.removeListener(this);
        }
    }

    public void setParams(Product productInfo) {
        presenter = new RatingViewModel(productInfo);
        presenter.addListener2(this);
    }

    /**
     * Scopes the model to one version and rebinds at once, without changing the view state, so
     * whichever state is showing stays.
     */
    public void setVersionFilter(String version) {
        presenter.setVersionScope(version);
        RatingData ratingData = presenter.getRatingData();
        bindRatingData(ratingData);
    }
}
