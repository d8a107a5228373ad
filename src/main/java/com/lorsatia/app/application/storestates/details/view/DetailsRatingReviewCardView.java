/*
 * Card that shows a product's rating bar and a swipeable review pager, with version tabs kept in
 * step with the pager. The tabs are "current version" when the market supports it, followed by
 * "all". A tab or page selection moves the other widget and sets the rating bar's version filter
 * from versionFilters. The isSyncing flag stops the two listeners from echoing each other. Views
 * are bound in the constructor, so bindData and refresh can be called right after inflation.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.view.RatingBarView;
import com.lorsatia.app.framework.view.SingleLineSwipeView;

import java.util.ArrayList;
import java.util.List;

public class DetailsRatingReviewCardView extends BaseDetailsCardView implements ViewPager.OnPageChangeListener {
    @Bind(R.id.rating_card_rating_bar)
    RatingBarView mRatingBarView;
    @Bind(R.id.review_layout)
    ReviewContainerView mReviewView;
    @Bind(R.id.review_version_tabs)
    SingleLineSwipeView mReviewVersionTabs;

    @Bind(R.id.title)
    TextView mTitleView;
    @Bind(R.id.left_icon)
    ImageView mIconView;
    @Bind(R.id.right_text)
    TextView mRightView;

    /**
     * Index i holds the filter key for tab i and pager page i. It is filled by setupVersionTabs.
     */
    private List<String> versionFilters;
    /**
     * Set while code moves one widget, so the other widget's selection callback returns early
     * instead of moving it back.
     */
    private boolean isSyncing = false;
    private SingleLineSwipeView.OnItemSelectedListener tabSelectedListener = new SingleLineSwipeView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            if (!isSyncing) {
                isSyncing = true;
                mReviewView.setCurrentItem(position, true);
                isSyncing = false;
                // The filter is set after the flag is cleared. The page callback fired during
                // setCurrentItem skipped its own filter update, so the filter is set only once.
                mRatingBarView.setVersionFilter(versionFilters.get(position));
            }
        }
    };

    public DetailsRatingReviewCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsRatingReviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding here rather than in onFinishInflate means the fields are ready as soon as the
     * constructor returns.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.details_card_rating_review, this);
        ButterKnife.bind(this);

        versionFilters = new ArrayList<>();

        mReviewView.addOnPageChangeListener(this);

        mTitleView.setText(R.string.details_rating_review_title);
        mIconView.setImageResource(R.drawable.icon_detail_star_gry);
        mRightView.setVisibility(View.GONE);
    }

    /**
     * With current-version support the tabs are [current, all] and the filters ["current", "all"].
     * Without it there is a single tab, [all], with filter ["all"].
     */
    private void setupVersionTabs(Product product) {
        List<String> mTitles = new ArrayList<>();
        if (Market.fromString(product.market).isSupportCurrentVersion()) {
            mTitles.add(getResources().getString(R.string.rating_current_version_title_text));
            versionFilters.add("current");
        }

        mTitles.add(getResources().getString(R.string.filter_versions_all));
        versionFilters.add("all");

        mReviewVersionTabs.setTitles(mTitles.toArray(new String[mTitles.size()]));
        mReviewVersionTabs.setOnItemSelectedListener(tabSelectedListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // When setCurrentItem was called from a tab selection, the flag is set and this returns,
        // so the tab is not moved again.
        if (!isSyncing) {
            isSyncing = true;
            mReviewVersionTabs.setPosition(position);
            isSyncing = false;
            mRatingBarView.setVersionFilter(versionFilters.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads the rating bar and every review page.
     */
    public void refresh() {
        mRatingBarView.retryLoad();
        mReviewView.refreshAll();
    }

    public void bindData(Product product, ProductDetails productDetails, int productType) {
        mRatingBarView.setParams(product);
        mReviewView.setProduct(product, productDetails, productType);
        setupVersionTabs(product);
        // Starts on the first tab's filter: "current" when the market supports it, otherwise
        // "all".
        mRatingBarView.setVersionFilter(versionFilters.get(0));
    }

}
