/*
 * One row in a product's rank list, showing a country flag, a device-and-feed title, the rank and
 * its change. The view binds its children in onFinishInflate, so it must be inflated from XML, and
 * setRankData must come after inflation.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.view.FontManager;

public class ReportProductRankView extends LinearLayout {
    @Bind(R.id.product_rank_country_image)
    ImageView mCountryImageView;
    @Bind(R.id.product_rank_title)
    TextView mTitleView;
    @Bind(R.id.product_rank_value)
    TextView mValueView;
    @Bind(R.id.product_rank_change_value)
    TextView mChangeView;

    /**
     * Only the XML-inflation constructors exist, which matches the binding done in
     * onFinishInflate.
     */
    public ReportProductRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportProductRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyValueStyle() {
        FontManager.applyAvenirFont(mValueView);
    }

    public void setRankData(SalesReport.RankingDetails rankData, String country, String market) {

        mCountryImageView.setImageDrawable(CountryUtils.getFlagDrawable(getContext(), country));

        String device = MetaDataTranslator.getInstance().getString(market, 4, rankData.device);
        String feed = MetaDataTranslator.getInstance().getString(market, 2, rankData.feed);
        mTitleView.setText(getContext().getString(R.string.report_apps_ranks, device, feed));

        // A missing ranking becomes Integer.MAX_VALUE, so setIntFigureText always receives an int;
        // unboxing the null Integer would throw.
        int ranking = rankData.ranking != null ? rankData.ranking : Integer.MAX_VALUE;
        AppNavigator.setIntFigureText(mValueView, ranking, null);
        AppNavigator.setRankText(getContext(), mChangeView, rankData.getRankingChange());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only once inflation finishes, so binding and font styling happen here
        // rather than in the constructors.
        ButterKnife.bind(this);
        applyValueStyle();
    }
}
