/*
 * Fills one reusable list row from an account, a product, a DNA entry, a sales report or a
 * top-chart product. The constructor has ButterKnife fill the annotated view fields before any
 * bind method runs. Every bind method sets the title, the two info lines and the left and right
 * icons, and either hides or shows the rank and variation block. This matters because a holder
 * keeps whatever a previous binding left behind. The product-based binders call bindProduct first
 * and then overwrite the info lines, and releaseLeftIcon cancels a pending image request into the
 * left icon.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.SalesReportInfo;
import com.lorsatia.app.application.analytics.model.SharedProduct;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.utils.LogHelper;

/**
 * A view holder of a common list item
 */
public class CommonListItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.country_flag) @Nullable protected ImageView countryFlag;
    @Bind(R.id.line1_info) protected TextView line1Info;
    @Bind(R.id.line2_info) protected TextView line2Info;
    @Bind(R.id.rank) protected TextView rank;
    @Bind(R.id.left_icon) protected ImageView leftIcon;
    @Bind(R.id.variation_layout) protected LinearLayout variationLayout;
    @Bind(R.id.title) protected TextView title;
    @Bind(R.id.right_icon) ImageView rightIcon;
    @Bind(R.id.variation_icon) ImageView variationIcon;
    @Bind(R.id.variation_text) TextView variationText;
    @Bind(R.id.right_layout) FrameLayout rightLayout;

    @Bind(R.id.common_list_item) View mListItem;

    /**
     * The fields are usable only after this bind, so no bind method may run before the constructor
     * has finished.
     */
    public CommonListItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Always hides rank and variation, then fills line2 and the left icon from the account's
     * market, or clears both when the market is empty.
     */
    private void showMarketInfo(Account account) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);

        // With an empty market, the second line and left icon are cleared.
        if (!TextUtils.isEmpty(account.getMarket())) {
            line2Info.setText(MetaDataTranslator.getInstance().getString(account.getMarket(), 3, account.getMarket()));
            setMarketIcon(account.getMarket());
        } else {
            line2Info.setText(null);
            leftIcon.setImageDrawable(null);
        }
    }

    /**
     * Maps the market name to a Market value and shows its square icon; product rows use the round
     * variant instead.
     */
    private void setMarketIcon(String marketName) {
        if (marketName == null) {
            return;
        }
        Market market = Market.fromString(marketName);
        leftIcon.setImageResource(market.getIconResourceSquare());
    }

    /**
     * The right icon is chosen by priority: an account that is both collecting data and invalid
     * shows the collecting icon. Only a valid account that is not collecting hides it.
     */
    public void bindAccount(Account account) {
        showMarketInfo(account);

        title.setText(account.getAccountName());
        line1Info.setText(FormatUtils.dateFormat.get().format(account.getLastSalesDate()));

        if (account.isCollectingData()) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.ic_connections_state_collecting_data);
        } else if (!account.isValid()) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.ic_connections_state_error);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * bindProduct sets the title and icons first; each info line then substitutes the value and
     * its variation into a string resource as format arguments.
     */
    public void bindAppCounts(Context context, Product product, String downloads, String revenue,
                              String downloadsVariation, String revenueVariation) {
        bindProduct(product);
        line1Info.setText(context.getString(R.string.apps_downloads, downloads, downloadsVariation));
        line2Info.setText(context.getString(R.string.apps_revenue, revenue, revenueVariation));
    }

    /**
     * Takes the universal-app branch only when universalApp is set and there is more than one
     * sub-product. For example, three sub-products show the universal app's name with a plural
     * count of 3. A single sub-product, or a null list, falls through to the single-product
     * branch.
     */
    public void bindDnaData(Context context, DnaData dnaData, boolean addCheck) {
        // Note: reuse this view holder
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);

        // UP dna
        if (dnaData.universalApp != null && dnaData.subProducts != null && dnaData.subProducts.size() > 1) {
            title.setText(dnaData.universalApp.productName);
            line1Info.setText(dnaData.universalApp.publisherName);
            ImageLoaderHelper.loadAppIcon(dnaData.universalApp.icon, leftIcon);
            // Clears the right icon so that a market icon from an earlier binding of this reused
            // holder does not stay visible.
            rightIcon.setImageDrawable(null);
            line2Info.setText(context.getResources().getQuantityString(
                    R.plurals.favorite_universal_apps_count,
                    dnaData.subProducts.size(),
                    dnaData.subProducts.size()));
        }
        // AP dna
        else {
            title.setText(dnaData.productName);
            line1Info.setText(dnaData.publisherName);
            ImageLoaderHelper.loadAppIcon(dnaData.icon, leftIcon);
            Product defaultProduct = dnaData.getDefaultProduct();
            // Shows the round icon of the default product's market, and the count is fixed at 1.
            rightIcon.setImageResource(Market.fromString(defaultProduct.market).getIconResourceRound());
            line2Info.setText(context.getResources().getQuantityString(
                    R.plurals.favorite_universal_apps_count, 1, 1));
        }

        // Runs after both branches, so the checked box replaces the app icon that was requested
        // above.
        if (addCheck) {
            leftIcon.setImageResource(R.drawable.check_box_blue_checked);
        }
    }

    /**
     * Shared base for the product rows. It hides rank and variation and sets the title and app
     * icon. The right icon changes only for a non-empty market, so an empty market keeps the icon
     * from the previous binding, and its visibility is never touched here.
     */
    protected void bindProduct(Product product) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);


        title.setText(product.productName);
        if (!TextUtils.isEmpty(product.market)) {
            rightIcon.setImageResource(Market.fromString(product.market).getIconResourceRound());
        }

        ImageLoaderHelper.loadAppIcon(product.icon, leftIcon);
    }

    /**
     * The left icon falls back to the aggregated-report icon when the market is empty or
     * Market.NOT_SUPPORT; otherwise it is the market's square icon.
     */
    public void bindReport(Context context, SalesReportInfo.Report report) {
        variationLayout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(report.market)) {
            Market market = Market.fromString(report.market);
            if (market == Market.NOT_SUPPORT) {
                leftIcon.setImageResource(R.drawable.ic_report_aggregated);
            } else {
                leftIcon.setImageResource(market.getIconResourceSquare());
            }
        } else {
            leftIcon.setImageResource(R.drawable.ic_report_aggregated);
        }

        title.setText(FormatUtils.reportSummaryTitle(context, report.market, report.isDailyReport(), report.isAggregatedMarket()));
        line1Info.setText(FormatUtils.dateFormat.get().format(report.date));
        rightIcon.setImageResource(R.drawable.check_box_blue_checked);
        // The same checkbox padding dimension is applied to all four sides of the right icon.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.checkbox_padding);
        rightIcon.setPadding(padding, padding, padding, padding);
        //noinspection ResourceType
        rightIcon.setVisibility(View.INVISIBLE); // hide it by default
    }

    /**
     * After bindProduct, line1 shows the publisher and line2 the price text built with the
     * context.
     */
    public void bindPaidProduct(Context context, Product product) {
        bindProduct(product);
        line1Info.setText(product.publisherName);
        line2Info.setText(product.getPriceText(context));
    }

    /**
     * SharedProduct is passed straight to bindProduct; line1 then shows the last sales date and
     * line2 the owner's name.
     */
    public void bindSharedProduct(SharedProduct sharedProduct) {
        bindProduct(sharedProduct);
        line1Info.setText(FormatUtils.dateFormat.get().format(sharedProduct.getLastSalesDate()));
        line2Info.setText(sharedProduct.getOwnerName());
    }

    /**
     * After bindProduct, shows rank and variation and hides the right icon. A variation resource
     * id of 0 hides the variation icon, and new products hide the variation text.
     */
    public void bindTopChartProduct(Context context , TopChartProduct topChartProduct) {
        bindProduct(topChartProduct);

        variationLayout.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rank.setVisibility(View.VISIBLE);

        rank.setText(Integer.toString(topChartProduct.rank));
        if (topChartProduct.getRankVariationImage() != 0) {
            variationIcon.setImageResource(topChartProduct.getRankVariationImage());
            variationIcon.setVisibility(View.VISIBLE);
        } else {
            variationIcon.setVisibility(View.GONE);
        }
        if (topChartProduct.isNew()) {
            variationText.setVisibility(View.GONE);
        } else {
            variationText.setVisibility(View.VISIBLE);
            variationText.setText(topChartProduct.getRankVariationText());
        }
        line1Info.setText(topChartProduct.uniformCompany);
        line2Info.setText(topChartProduct.getPriceText(context));

        // The flag is made visible here, and none of the other bind methods hides it again.
        countryFlag.setImageDrawable(CountryUtils.getFlagDrawable(context, topChartProduct.uniformCountry));
        countryFlag.setVisibility(View.VISIBLE);
    }

    public View getListItem() {
        return mListItem;
    }

    /**
     * Asks the app component to cancel any image request that targets leftIcon. Exceptions are
     * logged and not rethrown, so the caller always continues.
     */
    public void releaseLeftIcon() {
        try {
            AAApplication.getAppComponent().cancelRequest(leftIcon);
        } catch (Exception e) {
            LogHelper.logError(e);
        }
    }
}
