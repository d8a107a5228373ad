/*
 * Product card in the apps report showing downloads and revenue with change rates, ad spend,
 * review count and rating, a collapsible section, and one ReportProductRankView per ranking
 * detail. setProduct stores the product, date type and meta date that the click handlers read
 * later, so it must run before any tap. Taps on the sales row, the reviews row or a rank row open
 * the matching screen with the wrapped product and log an analytics event. Expansion, the toggle
 * listener and the position tag are set from outside; the product and position are kept as tags on
 * the toggle view.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;
import com.lorsatia.app.application.storestates.review.view.ReviewsActivity;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.parceler.Parcels;

public class ReportProductView extends LinearLayout {
    @Bind(R.id.product_collapsible_layout)
    View mCollapsibleLayout;
    @Bind(R.id.product_ad_spend_title)
    TextView mAdSpendTitle;
    @Bind(R.id.product_ad_spend_value)
    TextView mAdSpendValue;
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

    private String granularity;
    private Date date;
    /**
     * Set by setProduct and read by each click handler; it is null before the first setProduct
     * call.
     */
    private SalesReport.ReportProduct product;
    private SalesReport.SalesSummary summary;
    private int dateType;

    public ReportProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the date-range extras for the sales screen from the report date. For dateType 15 the
     * range runs from FormatUtils.startOfQuarter(currentDate) to currentDate. Otherwise the end is
     * the report day and the start is DateRanges' period start, taken from midnight of that day.
     * When DateRanges returns null, the start stays on the same day, so a report dated day D gives
     * START_DATE and END_DATE both D.
     */
    private void putDateExtras(Intent intent, int dateType, Date currentDate) {
        intent.putExtra("com.lorsatia.app.DATE_TYPE_KEY", -1);
        intent.putExtra("com.lorsatia.app.DATE_GRANULARITY_KEY", 0);

        if (dateType == 15) {
            intent.putExtra("com.lorsatia.app.START_DATE", FormatUtils.formatDate(FormatUtils.startOfQuarter(currentDate)));
            intent.putExtra("com.lorsatia.app.END_DATE", FormatUtils.formatDate(currentDate));
        } else {
            LocalDate endDate = new LocalDate(currentDate);
            LocalDate startDate = new LocalDate(currentDate);

            LocalDateTime periodStartTime = DateRanges.getPeriodStartTime(dateType, endDate.toLocalDateTime(LocalTime.MIDNIGHT), 0);
            if (periodStartTime != null) {
                startDate = periodStartTime.toLocalDate();
            }

            intent.putExtra("com.lorsatia.app.START_DATE", FormatUtils.formatLocalDate(startDate));
            intent.putExtra("com.lorsatia.app.END_DATE", FormatUtils.formatLocalDate(endDate));
        }
    }

    private void applyAdSpendStyle() {
        FontManager.applyAvenirFont(mAdSpendValue);
    }

    public void setProduct(SalesReport.ReportProduct product, int dateType, SalesReport.Meta meta) {
        // A null product or meta leaves everything as it was, including the previous product used
        // by the click handlers.
        if (product == null || meta == null) {
            return;
        }

        this.product = product;
        this.dateType = dateType;

        this.date = meta.date;
        this.granularity = meta.granularity;

        // The product is stored as a tag on the toggle, so whoever handles the toggle click can
        // tell which product it belongs to.
        mToggleView.setTag(R.id.tag_product, product);

        // A null summary for this date type stops here, after the fields and tag are updated, so
        // the figures, reviews and rank rows keep their previous content.
        summary = product.summary.getSummaryByDateType(dateType);

        if (summary == null) {
            return;
        }

        mDownloadValueView.setIntData(R.string.downloads, null,
                summary.downloads, summary.getDownloadsChangeRate());

        mRevenueValueView.setDoubleData(R.string.revenue, meta.preferred_currency_symbol,
                summary.revenue, summary.getRevenueChangeRate());

        AppNavigator.setFigureText(mAdSpendValue, summary.expense, meta.preferred_currency_symbol);
        AppNavigator.setRankFigureText(getContext(), null, summary.getExpenseChangeRate());

        // The reviews row shows only when a reviews object exists with a positive total; a total
        // of zero hides it.
        if (product.reviews != null && product.reviews.getTotalReviews() > 0) {
            mNewReviewsLayout.setVisibility(VISIBLE);
            mNewReviewsTitle.setText(getContext().getString(R.string.report_apps_new_reviews, product.reviews.getTotalReviews()));
            mNewReviewsRatingBar.setRating(product.reviews.getAverageRating());
        } else {
            mNewReviewsLayout.setVisibility(GONE);
        }

        // Rank rows are rebuilt on each call, so calling again never leaves rows from an earlier
        // product.
        mRankLayout.removeAllViews();

        List<SalesReport.RankingDetails> allRankDetails = new ArrayList<>();
        // Only the first rankings entry is shown, and an empty array gives no rank rows. The
        // rankings array itself must not be null.
        if (product.rankings.length > 0) {
            allRankDetails.addAll(Arrays.asList(product.rankings[0].ranking_details));
        }

        for (SalesReport.RankingDetails rankingDetails : allRankDetails) {
            // Inflating with a null parent drops the row's XML layout params, so explicit
            // MATCH_PARENT by WRAP_CONTENT params are passed to addView below.
            ReportProductRankView rankView = (ReportProductRankView) LayoutInflater.from(getContext()).inflate(R.layout.report_product_rank, null);
            rankView.setRankData(rankingDetails, meta.preferred_country, product.market);

            // The details object is stored as the row's tag so rankClickListener can read it back.
            rankView.setTag(rankingDetails);
            rankView.setOnClickListener(rankClickListener);

            LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mRankLayout.addView(rankView, param);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding has to wait until the children are inflated, which is before any setProduct call
        // can reach the fields.
        ButterKnife.bind(this);
        applyAdSpendStyle();
    }

    public void setExpanded(boolean expanded) {
        // The hidden section uses GONE, so collapsing also frees its height.
        mCollapsibleLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        mToggleImageView.setImageResource(expanded ? R.drawable.arrow_up_black : R.drawable.arrow_down_black);
    }

    public void setOnExpandToggleClickListener(OnClickListener listener) {
        mToggleView.setOnClickListener(listener);
    }

    public void setPositionTag(int position) {
        mToggleView.setTag(R.id.tag_position, position);
    }

    @OnClick(R.id.product_new_reviews_layout)
    void showReviewsActivity() {
        // In markets without review support the tap does nothing, and no tracking event is sent
        // either.
        if (Market.fromString(product.market).isSupportReview()) {
            Intent intent = new Intent(getContext(), ReviewsActivity.class);
            intent.putExtra("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(product));

            product.vertical = "apps";
            getContext().startActivity(intent);

            AnalyticsTracker.trackAnalyticsReport(getContext(), "Report-Reviews");
        }
    }

    @OnClick(R.id.product_sales_layout)
    void showSalesActivity() {
        Intent intent = new Intent(getContext(), SalesActivity.class);
        product.vertical = "apps";
        intent.putExtra("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(product));
        // dateType and date come from the last setProduct call.
        putDateExtras(intent, dateType, date);

        getContext().startActivity(intent);

        AnalyticsTracker.trackAnalyticsReport(getContext(), "Report-Sales");
    }

    private View.OnClickListener rankClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // Views whose tag is not a RankingDetails are ignored; setProduct sets this tag when
            // it builds the rank rows.
            if (object instanceof SalesReport.RankingDetails) {
                SalesReport.RankingDetails rankingDetails = (SalesReport.RankingDetails) object;
                Intent intent = new Intent(getContext(), RankHistoryActivity.class);
                intent.putExtra("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(product));
                intent.putExtra("com.lorsatia.app.DEVICE_KEY", rankingDetails.device);

                product.vertical = "apps";
                getContext().startActivity(intent);

                AnalyticsTracker.trackAnalyticsReport(getContext(), "Report-Rankings");
            }
        }
    };
}
