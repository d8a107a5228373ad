/*
 * Holds the views of one list row and fills them from several kinds of data: accounts, favourite,
 * shared, priced, top-chart and analytics products, and sales reports. The constructor binds the
 * view fields through ButterKnife and applies fonts. After that, one bind method per item type
 * writes into the same views. Because RecyclerView reuses holders, each bind method sets the
 * visibility of rank, variationLayout and the right icon so nothing from a previous row stays
 * shown. The product variants all start from bindProduct and then overwrite the two info lines.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.FavoriteProduct;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.data.model.SalesReportInfo;
import com.lorsatia.app.data.model.SharedProduct;
import com.lorsatia.app.data.model.TopChartProduct;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.ImageLoader;
import com.lorsatia.app.util.FontUtils;

import java.util.Date;
import java.util.Locale;

public class CommonListItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.line1_info)
    protected TextView line1Info;
    @Bind(R.id.line2_info)
    protected TextView line2Info;
    @Bind(R.id.rank)
    protected TextView rank;
    @Bind(R.id.left_icon)
    protected ImageView leftIcon;
    @Bind(R.id.variation_layout)
    protected LinearLayout variationLayout;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.right_icon)
    ImageView rightIcon;
    @Bind(R.id.variation_icon)
    ImageView variationIcon;
    @Bind(R.id.variation_text)
    TextView variationText;
    @Bind(R.id.right_layout)
    FrameLayout rightLayout;
    @Bind(R.id.new_rank_text)
    TextView newRankText;

    @Bind(R.id.common_list_item)
    View mListItem;
    public CommonListItemViewHolder(View itemView) {
        super(itemView);
        // The fields stay null until this bind runs, so it has to come before setupFonts.
        ButterKnife.bind(this, itemView);
        setupFonts(itemView.getContext());
    }

    private void setupFonts(Context context) {
        FontUtils.applyTypeface(rank);
        FontUtils.applyTypeface(variationText);
        FontUtils.applyTypeface(title);
        FontUtils.applyTypeface(line1Info);
        FontUtils.applyTypeface(line2Info);
        // newRankText gets the alternate typeface, while the five other text views get the
        // standard one.
        FontUtils.applyAlternateTypeface(newRankText);
    }

    public View getListItem() {
        return mListItem;
    }

    /**
     * bindMarket runs first to hide rank and variation and to fill line2Info and the left icon.
     * The right icon then shows the account error drawable only while isValid() is false.
     */
    public void bindAccount(Account item) {
        bindMarket(item);
        title.setText(item.getAccountName());
        line1Info.setText(DateFormats.DATE_FORMAT.get().format(item.getLastSalesDate()));
        if (item.isValid()) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.account_error);
        }
    }

    private void bindMarket(Account item) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        // When the market is empty, line2Info and leftIcon are cleared.
        if (!TextUtils.isEmpty(item.getMarket())) {
            line2Info.setText(MetaDataTranslator.getInstance().getString(item.getMarket(), 3, item.getMarket()));
            setMarketIcon(item.getMarket());
        } else {
            line2Info.setText(null);
            leftIcon.setImageDrawable(null);
        }
    }

    /**
     * A null market string leaves leftIcon showing whatever it held before. bindMarket only calls
     * this with a non-empty string.
     */
    protected void setMarketIcon(String marketStr) {
        if (marketStr != null) {
            Market market = Market.fromString(marketStr);
            leftIcon.setImageResource(market.getIconResourceSquare());
        }
    }

    /**
     * bindProduct sets the title, the right icon and the product icon, and its info lines are
     * replaced here. getFavouriteDate() is a long that new Date(long) reads as epoch milliseconds.
     */
    public void bindFavoriteProduct(Context context, FavoriteProduct item, boolean checked) {
        bindProduct(context, item.getProduct());
        line1Info.setText(DateFormats.DATE_FORMAT.get().format(new Date(item.getFavouriteDate())));
        line2Info.setText(item.getPublisherName());

        // A checked row swaps the product icon for the check box drawable. The unchecked branch
        // requests the product icon a second time, after bindProduct's request.
        if (checked) {
            leftIcon.setImageResource(R.drawable.check_box_blue_checked);
        } else {
            ImageLoader.load(context, item.getProduct().icon, leftIcon);
        }
    }

    public void bindSharedProduct(Context context, SharedProduct item) {
        bindProduct(context, item);
        line1Info.setText(DateFormats.DATE_FORMAT.get().format(item.getLastSalesDate()));
        line2Info.setText(item.getOwnerName());
    }

    /**
     * Shared base for the product bind methods. It resets rank and variation, shows the round
     * market icon on the right only when market is non-empty, and loads the product icon into
     * leftIcon. It leaves the info lines to the caller.
     */
    public void bindProduct(Context context, Product item) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        title.setText(item.product_name);

        if (!TextUtils.isEmpty(item.market)) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(Market.fromString(item.market).getIconResourceRound());
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        ImageLoader.load(context, item.icon, leftIcon);
    }

    /**
     * Prices of zero or below count as free. For example, price 0.0 with has_iap gives the free
     * string, then the comma string, then the in-app-purchases string. A price of 2.5 goes through
     * the top_chart_price_format string instead.
     */
    public void bindPricedProduct(Context context, Product item) {
        bindProduct(context, item);
        line1Info.setText(item.publisher_name);
        StringBuilder sb = new StringBuilder();
        if (item.price > 0.0) {
            sb.append(context.getString(R.string.top_chart_price_format, item.price));
        } else {
            sb.append(context.getString(R.string.price_free));
        }
        if (item.has_iap) {
            sb.append(context.getString(R.string.comma)).append(context.getString(R.string.sales_in_app_purchases));
        }
        line2Info.setText(sb.toString());
    }

    /**
     * Cancels a pending image request aimed at leftIcon. Any exception is logged and swallowed, so
     * the caller never sees it.
     */
    public void cancelImageLoad() {
        try {
            AAApplication.getInstance().cancelImageRequest(leftIcon);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * Builds on bindProduct, then shows the rank and variation area and hides the right market
     * icon. A new entry shows only newRankText. Otherwise the variation text and icon are shown
     * together when getRankVariationImage() is non-zero and hidden together when it is zero.
     */
    public void bindTopChartProduct(Context context, TopChartProduct item) {
        bindProduct(context, item);
        variationLayout.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rank.setVisibility(View.VISIBLE);
        rank.setText(Integer.toString(item.rank));
        if (item.isNew()) {
            newRankText.setVisibility(View.VISIBLE);
            variationText.setVisibility(View.GONE);
            variationIcon.setVisibility(View.GONE);
        } else {
            newRankText.setVisibility(View.GONE);
            if (item.getRankVariationImage() != 0) {
                variationText.setVisibility(View.VISIBLE);
                variationText.setText(item.getRankVariationText(context));
                variationIcon.setVisibility(View.VISIBLE);
                variationIcon.setImageResource(item.getRankVariationImage());
            } else {
                variationText.setVisibility(View.GONE);
                variationIcon.setVisibility(View.GONE);
            }
        }

        line1Info.setText(item.publisher_name);
        line2Info.setText(item.getPriceText(context));
    }

    public void bindAnalyticsProduct(Context context, AnalyticsProduct item, String name, String value, String deltaName, String deltaValue) {
        bindProduct(context, item);
        // Each line pairs a value with its delta, separated by three spaces. For example, name
        // "Revenue" and deltaName "Change" give "Revenue   Change".
        line1Info.setText(String.format(Locale.ENGLISH, "%s   %s", name, deltaName));
        line2Info.setText(String.format(Locale.ENGLISH, "%s   %s", value, deltaValue));
    }

    /**
     * Report rows do not use bindProduct. The left icon falls back to the aggregated-report
     * drawable when the market is empty or maps to Market.NOT_SUPPORT; otherwise it is the
     * market's square icon.
     */
    public void bindReport(Context context, SalesReportInfo.Report item) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.market)) {
            Market market = Market.fromString(item.market);
            if (market == Market.NOT_SUPPORT) {
                leftIcon.setImageResource(R.drawable.ic_report_aggregated);
            } else {
                leftIcon.setImageResource(market.getIconResourceSquare());
            }
        } else {
            leftIcon.setImageResource(R.drawable.ic_report_aggregated);
        }
        title.setText(DateFormats.getReportTitle(context, item.market, item.isDailyReport(), item.isAggregatedMarket()));
        line1Info.setText(DateFormats.DATE_FORMAT.get().format(item.date));
        // The right icon is set up as a padded check box and then made INVISIBLE rather than GONE,
        // so it keeps its space in the row while hidden. This overrides the GONE set at the start
        // of the method.
        rightIcon.setImageResource(R.drawable.check_box_blue_checked);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.checkbox_padding);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setVisibility(View.INVISIBLE);
    }
}
