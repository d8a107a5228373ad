/*
 * One product card in a sales report, showing download and revenue figures, ad spend with its
 * change, an optional new-reviews row, and a list of ranking rows. A collapsible section is
 * toggled by a listener the host sets. The views are bound and styled when inflation finishes.
 * populate() then fills them from a product, a date type and report meta, and rebuilds the ranking
 * rows on each call. The toggle view carries the product and the list position as keyed tags, and
 * taps on the reviews and sales areas open ReviewsActivity or SalesActivity with the product as an
 * extra.
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.activities.ReviewsActivity;
import com.lorsatia.app.activities.SalesActivity;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.SalesReport;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportProductView extends LinearLayout {

    @Bind(R.id.product_collapsible_layout)
    View mCollapsibleLayout;

    @Bind(R.id.product_ad_spend_title)
    TextView mAdSpendTitle;

    @Bind(R.id.product_ad_spend_value)
    TextView mAdSpendValue;

    @Bind(R.id.product_ad_spend_change_value)
    TextView mAdSpendChangeValue;

    @Bind(R.id.product_new_reviews_title)
    TextView mNewReviewsTitle;

    @Bind(R.id.product_new_reviews_rating)
    RatingBar mNewReviewsRatingBar;

    @Bind(R.id.product_new_reviews_layout)
    View mNewReviewsLayout;

    @Bind(R.id.product_rank_layout)
    LinearLayout mRankLayout;

    @Bind(R.id.product_download_value)
    ReportValueView mDownloadValueView;

    @Bind(R.id.product_revenue_value)
    ReportValueView mRevenueValueView;

    @Bind(R.id.product_expand_toggle)
    View mToggleView;

    @Bind(R.id.product_expand_toggle_image)
    ImageView mToggleImageView;

    /**
     * Package-visible and set only by populate; the review and sales handlers read it.
     */
    SalesReport.ReportProduct product;
    /**
     * The summary matching the current date type and granularity; when it is null the figures are
     * left as they were.
     */
    private SalesReport.SalesSummary summary;

    /**
     * A single listener shared by every ranking row; each row also carries its own RankingDetails
     * as a tag.
     */
    private OnClickListener rankClickListener = new RankViewClickListener(this);

    public ReportProductView(Context context) {
        super(context);
    }

    public ReportProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        applyStyles();
    }

    private void applyStyles() {
        FontUtils.applyRegularFont(mAdSpendTitle);
        FontUtils.applyBoldFont(mAdSpendValue);
        FontUtils.applyRegularFont(mAdSpendChangeValue);

        FontUtils.applyRegularFont(mNewReviewsTitle);
    }

    public void populate(SalesReport.ReportProduct product, int dateType, SalesReport.Meta meta) {
        // With a null product or null meta nothing changes, so the view keeps whatever it showed
        // before.
        if (product != null && meta != null) {
            this.product = product;
            // Keyed tag, so it sits alongside the position tag that setPositionTag puts on the
            // same view.
            mToggleView.setTag(R.id.tag_product, this.product);
            this.summary = product.summary.getSummaryByDateType(dateType, meta.granularity);
            // When no summary matches, the product and its tag are already updated, but the
            // figures, reviews and ranking rows keep their old content.
            if (summary != null) {
                mDownloadValueView.populate(R.string.downloads, null, summary.downloads, summary.getDownloadsChangeRate().doubleValue());
                mRevenueValueView.populate(R.string.revenue, meta.preferred_currency_symbol, summary.revenue, summary.getRevenueChangeRate().doubleValue());
                ViewUtils.setValueText(mAdSpendValue, summary.expense, meta.preferred_currency_symbol);
                // Passes null for the description view, unlike ReportValueView, which supplies
                // one.
                ViewUtils.setChangeText(getContext(), mAdSpendChangeValue, null, summary.getExpenseChangeRate().doubleValue());

                // The reviews row is shown only when there is at least one review; otherwise GONE
                // removes it from the layout.
                if (product.reviews != null && product.reviews.getTotalReviews() > 0) {
                    mNewReviewsLayout.setVisibility(VISIBLE);
                    mNewReviewsTitle.setText(getContext().getString(R.string.report_apps_new_reviews,
                            product.reviews.getTotalReviews()));
                    mNewReviewsRatingBar.setRating(product.reviews.getAverageRating());
                } else {
                    mNewReviewsLayout.setVisibility(GONE);
                }

                // Old rows are removed first so that repopulating a reused view does not stack the
                // previous product's rows.
                mRankLayout.removeAllViews();
                List<SalesReport.RankingDetails> rankingDetailses = new ArrayList<>();
                // Flattens every ranking's details into one list: rankings with 3 and 1 details
                // give 4 rows, kept in order.
                for (SalesReport.Ranking ranking : product.rankings) {
                    rankingDetailses.addAll(Arrays.asList(ranking.ranking_details));
                }
                for (SalesReport.RankingDetails rankingDetails : rankingDetailses) {
                    // Inflated without a parent, so the row's XML layout params are dropped; the
                    // params below supply full width and wrapped height.
                    ReportProductRankView rankView = (ReportProductRankView) LayoutInflater.from(getContext()).inflate(R.layout.report_product_rank, null);
                    rankView.populate(rankingDetails, meta.preferred_country, product.market);
                    rankView.setTag(rankingDetails);
                    rankView.setOnClickListener(rankClickListener);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mRankLayout.addView(rankView, layoutParams);
                }
            }
        }
    }

    public void setOnExpandToggleClickListener(OnClickListener clickListener) {
        mToggleView.setOnClickListener(clickListener);
    }

    /**
     * Shows or hides the collapsible section and flips the arrow to match, pointing up when
     * expanded and down when collapsed.
     */
    public void setExpanded(boolean expanded) {
        mCollapsibleLayout.setVisibility(expanded ? VISIBLE : GONE);
        mToggleImageView.setImageResource(expanded ? R.drawable.arrow_up_black : R.drawable.arrow_down_black);
    }

    public void setPositionTag(int position) {
        mToggleView.setTag(R.id.tag_position, position);
    }

    @OnClick(R.id.product_new_reviews_layout)
    void showReviewsActivity() {
        // Opens reviews only for markets that support them; in any other market the tap does
        // nothing.
        if (Market.fromString(product.market).isSupportReview()) {
            Intent intent = new Intent(getContext(), ReviewsActivity.class);
            // Both handlers use the same extra key, which the receiving activities must read.
            intent.putExtra("com.lorsatia.app.PRODUCT_KEY", product);
            product.vertical = "apps";
            getContext().startActivity(intent);
        }
    }

    @OnClick(R.id.product_sales_layout)
    void showSalesActivity() {
        Intent intent = new Intent(getContext(), SalesActivity.class);
        intent.putExtra("com.lorsatia.app.PRODUCT_KEY", product);
        product.vertical = "apps";
        getContext().startActivity(intent);
    }

}
