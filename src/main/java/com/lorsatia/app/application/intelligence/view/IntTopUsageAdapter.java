/*
 * Shows a ranked list of usage products, either as full list rows with tracking and swipe support
 * or, in homescreen mode, as at most five ProductViewHolder rows. setData keeps the whole
 * TopUsages result, whose getProduct maps each usage entry to a Product used for pricing, tracking
 * and navigation. search rebuilds the displayed rows from that whole result. Tapping a view tagged
 * with a usage entry calls closeAllItems, then opens the product's history screen with the stored
 * Filter and contract list.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.homescreen.view.ProductViewHolder;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntChangeable;
import com.lorsatia.app.application.intelligence.model.TopUsages;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.List;

import app.binding.TwoLinesItemBinding;

public class IntTopUsageAdapter extends IntChangeableAdapter<TopUsages> implements View.OnClickListener {

    private Activity activity;
    /**
     * Holds the whole result from setData; binding, tracking and onClick all call its getProduct,
     * so it must be set before rows are bound.
     */
    private TopUsages topUsages;
    private List<TopUsages.UsageProduct> products;

    public IntTopUsageAdapter(Activity activity, int layoutId, boolean useHomescreenLayout) {
        super("TopUsage Cell", activity, layoutId, useHomescreenLayout);
        this.activity = activity;
        products = new ArrayList<>();
    }

    @Override
    public void search(String query) {
        List<TopUsages.UsageProduct> searched = topUsages == null
                ? null : FilterHelper.filterList(topUsages.list, query);
        products.clear();
        if (searched != null) {
            products.addAll(searched);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IntChangeableViewHolder holder, int position) {
        holder.bindData(products.get(position));
        if (useHomescreenLayout) {
            // Homescreen rows take the click on the whole item view and skip tracking and swipe
            // binding.
            holder.itemView.setOnClickListener(this);
        } else {
            if (holder instanceof TopUsageItemHolder) {
                TopUsageItemHolder usageHolder = (TopUsageItemHolder) holder;

                // onClick reads this tag on the clickable child to find the product.
                usageHolder.listItem.setTag(products.get(position));
                usageHolder.listItem.setOnClickListener(this);
            }

            // Tracking and swipe binding apply only to list rows. swipeHelper needs the adapter
            // position to restore each row's open or closed swipe state.
            tracker.tagProduct(holder.itemView, topUsages.getProduct(products.get(position)));
            swipeHelper.bindSwipeLayout(holder.itemView, position);
        }
    }

    @Override
    public IntChangeableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        // The inflated row is registered with the tracker before the holder type is chosen.
        tracker.trackView(view);
        return useHomescreenLayout ?
                new ProductViewHolder(TwoLinesItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false))
                : new TopUsageItemHolder(view);
    }

    @Override
    public void setData(TopUsages items, Filter filter, ContractList contractList) {
        topUsages = items;
        products.clear();
        if (topUsages != null && topUsages.list != null) {
            // Refilling the existing list also discards any earlier search result.
            products.addAll(topUsages.list);
        }
        this.filter = filter;
        this.contractList = contractList;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // List rows swipe on this child view, which swipeHelper uses.
        return R.id.list_item_swipe_layout;
    }

    @Override
    public int getItemCount() {
        // the homescreen shows at most five rows
        if (useHomescreenLayout && products.size() > 5) {
            // For example, 8 products give 5 rows on the homescreen and 8 in list mode.
            return 5;
        } else
            return products.size();
    }

    @Override
    public void onClick(View v) {
        Object viewTag = v.getTag();
        if (viewTag instanceof TopUsages.UsageProduct) {
            // Open items are closed before navigation starts.
            closeAllItems();
            Product product = topUsages.getProduct((TopUsages.UsageProduct) viewTag);
            // findViewById returns null when the tapped view has no left_icon child, and that null
            // is passed on unchanged.
            View iconView = v.findViewById(R.id.left_icon);

            SummaryActivityParam.Builder builder = AppNavigator.createSummaryBuilder(filter);
            builder.product(product).usageContractList(contractList);

            AppNavigator.openIntHistoryProduct(activity, iconView, builder);
        }
    }

    /**
     * Declared non-static so that bindProduct can use the adapter's topUsages to turn a usage
     * entry into a priced Product.
     */
    class TopUsageItemHolder extends IntChangeableViewHolder {
        @Bind(R.id.rank) protected TextView rank;
        @Bind(R.id.title) protected TextView title;
        @Bind(R.id.common_list_item) RelativeLayout listItem;
        @Bind(R.id.line1_info) TextView line1Info;
        @Bind(R.id.line2_info) TextView line2Info;
        @Bind(R.id.left_icon) ImageView leftIcon;
        @Bind(R.id.country_flag) ImageView countryFlag;

        TopUsageItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyAvenirFont(estimationText);
        }

        private void bindProduct(TopUsages.UsageProduct product) {
            title.setText(product.productName);
            ImageLoaderHelper.loadAppIcon(product.icon, leftIcon);
            rank.setVisibility(View.VISIBLE);
            rank.setText(String.valueOf(product.usageRank));
            line1Info.setText(product.uniformCompany);
            // The price text comes from the mapped Product, not from the usage entry itself.
            line2Info.setText(topUsages.getProduct(product).getPriceText(itemView.getContext()));

            countryFlag.setVisibility(View.VISIBLE);
            countryFlag.setImageDrawable(CountryUtils.getFlagDrawable(itemView.getContext(), product.uniformCountry));
        }

        @Override
        public void bindData(IntChangeable changeable) {
            super.bindData(changeable);
            // The cast requires each item bound here to be a UsageProduct.
            bindProduct((TopUsages.UsageProduct) changeable);
        }

    }
}
