/*
 * One ranking row that shows a country flag, a title built from translated device and feed names,
 * the rank, and its change. The fields are bound when inflation finishes and the fonts are applied
 * right after. populate() fills the row from a RankingDetails and must run after that binding,
 * since it writes into the bound views. ReportProductView inflates one of these rows for each
 * ranking detail.
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.model.SalesReport;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;

public class ReportProductRankView extends LinearLayout {

    @Bind(R.id.product_rank_country_image)
    ImageView mCountryImageView;

    @Bind(R.id.product_rank_title)
    TextView mTitleView;

    @Bind(R.id.product_rank_value)
    TextView mValueView;

    @Bind(R.id.product_rank_change_value)
    TextView mChangeView;

    public ReportProductRankView(Context context) {
        super(context);
    }

    public ReportProductRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportProductRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportProductRankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only once inflation finishes, so binding happens here and not in a
        // constructor; applyStyles needs the bound fields.
        ButterKnife.bind(this);

        applyStyles();
    }

    private void applyStyles() {
        FontUtils.applyRegularFont(mTitleView);
        FontUtils.applyBoldFont(mValueView);
        FontUtils.applyRegularFont(mChangeView);
    }

    public void populate(SalesReport.RankingDetails rankingDetails, String country, String market) {
        mCountryImageView.setImageDrawable(CountryUtil.getFlagDrawable(getContext(), country));
        // Device and feed codes are turned into display text through MetaDataTranslator for the
        // given market.
        String device = MetaDataTranslator.getInstance().getString(market, 4, rankingDetails.device);
        String feedName = MetaDataTranslator.getInstance().getString(market, 2, rankingDetails.feed);
        mTitleView.setText(getContext().getString(R.string.report_apps_ranks, device, feedName));

        // A null ranking is passed on as Integer.MAX_VALUE instead of being unboxed; how that
        // value is displayed is left to ViewUtils.setValueText.
        int rank = rankingDetails.ranking != null ? rankingDetails.ranking : Integer.MAX_VALUE;
        ViewUtils.setValueText(mValueView, rank, null);
        ViewUtils.setChangeText(getContext(), mChangeView, rankingDetails.getRankingChange().intValue());
    }

}
