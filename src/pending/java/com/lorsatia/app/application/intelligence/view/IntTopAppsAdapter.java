/*
 * Shows a top-apps ranking in a RecyclerView and opens a product summary when a row is tapped.
 * updateData stores the TopApps response, copies its list into the shown products, and keeps the
 * filter and contract list for later clicks. filterProducts narrows the shown list by keyword,
 * starting from the same stored response. Each row's holder writes rank, estimate, company, price
 * and flag, and tags the row with its product so onClick can find it again. Binding and clicking
 * both look products up through the stored TopApps, so updateData must have run with a response
 * before rows bind.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.ArrayUtils;
import com.lorsatia.app.framework.utils.CountryCodes;
import com.lorsatia.app.framework.utils.DateFormatter;
import com.lorsatia.app.framework.utils.ImageUtils;
import com.lorsatia.app.framework.utils.ProductFilterUtils;
import com.lorsatia.app.framework.view.ViewUtils;
import com.heapanalytics.android.internal.HeapInternal;

import java.util.ArrayList;
import java.util.List;

public class IntTopAppsAdapter extends TrackedAdapter<TopApps>
    implements
    View.OnClickListener {
    /**
     * Holds the views of one row; its fields are filled in the constructor through
     * ButterKnife.bind, so they are usable right after construction.
     */
    class TopAppsItemHolder extends IntChangeableViewHolder {
        @Bind(R.id.common_list_item) RelativeLayout listItem;
        @Bind(R.id.line1_info) TextView line1Info;
        @Bind(R.id.line2_info) TextView line2Info;
        @Bind(R.id.rank) TextView rank;
        @Bind(R.id.left_icon) ImageView leftIcon;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.estimation_text) TextView estimationText;
        @Bind(R.id.country_flag) ImageView countryFlag;

        TopAppsItemHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);

            ViewUtils.applyEstimateStyle(estimationText);
        }

        /**
         * Needs the outer adapter's topApps to be set, because the price line comes from the full
         * Product that topApps maps this entry to.
         */
        void bindProduct(Context context, TopApps.TopAppProduct product) {
            // The tag is what onClick later reads back to know which product was tapped.
            listItem.setTag(product);

            title.setText(product.productName);

            ImageUtils.load(product.icon, leftIcon);

            // Only the grossing feed gets a dollar prefix on its estimate: a grossing entry shows
            // "$" followed by the formatted estimate, while a free or paid entry shows the bare
            // number.
            final boolean isGrossingFeed = "grossing".equals(product.feed);

            rank.setVisibility(View.VISIBLE);
            rank.setText(String.valueOf(product.rank));

            estimationText.setText((isGrossingFeed ? "$" : "")
                    + ArrayUtils.formatEstimate(product.estimate));

            line1Info.setText(product.uniformCompany);
            line2Info.setText(topApps.getProduct(product).getPriceText(context));

            countryFlag.setVisibility(View.VISIBLE);
            countryFlag.setImageDrawable(CountryCodes.flagDrawable(context, product.uniformCountry));

            bindChangeable(context, product);
        }
    }

    private Activity activity;

    private TopApps topApps;
    /**
     * The rows currently shown, either the whole response list or a keyword-filtered subset of it;
     * it is emptied, never set to null, when there is no data.
     */
    private List<TopApps.TopAppProduct> products;

    public IntTopAppsAdapter(Activity activity) {
        super("TopApps Cell", activity);

        this.activity = activity;
        products = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = activity.getLayoutInflater()
                .inflate(R.layout.top_apps_item, parent, false);
        itemViewHelper.prepare(v);

        return new TopAppsItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopAppsItemHolder) {
            TopAppsItemHolder itemHolder = (TopAppsItemHolder)holder;
            // The adapter itself listens to every row and tells rows apart by the tag that
            // bindProduct sets.
            itemHolder.listItem.setOnClickListener(this);

            itemHolder.bindProduct(activity, products.get(position));
            itemViewHelper.bind(itemHolder.itemView, topApps.getProduct(products.get(position)));

            positionTagger.tag(itemHolder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void updateData(TopApps topApps, Filter filter, ContractList contractList) {
        this.topApps = topApps;

        // The old rows are cleared first, so a null response or a null list leaves an empty list
        // instead of stale entries.
        products.clear();
        if (topApps != null && topApps.list != null) {
            products.addAll(topApps.list);
        }

        this.filter = filter;
        this.contractList = contractList;

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        HeapInternal.captureClick(v);
        Object tag = v.getTag();

        if (tag instanceof TopApps.TopAppProduct) {
            trackClick();

            TopApps.TopAppProduct topProduct = (TopApps.TopAppProduct) tag;

            Product product = topApps.getProduct(topProduct);
            View imageView = v.findViewById(R.id.left_icon);

            String feed = topProduct.feed;
            // Free and paid feeds switch the filter to download estimates, and any other feed
            // switches it to revenue estimates. This changes the filter object kept from
            // updateData, not a copy, before the summary parameters are built from it.
            if (feed.equals("free") || feed.equals("paid")) {
                filter.metric = "est_downloads";
            } else {
                filter.metric = "est_revenue";
            }

            SummaryActivityParam.Builder builder = DateFormatter.buildSummaryParam(filter);
            builder.product(product)
                .storeContractList(contractList);
            DateFormatter.launchSummary(activity, imageView, builder);
        }
    }

    @Override
    public void filterProducts(String keyword) {
        // Filtering always starts from the full response list, so each new keyword replaces the
        // previous result rather than narrowing it further.
        List<TopApps.TopAppProduct> filteredList = (topApps == null || topApps.list == null)
            ? null
            : ProductFilterUtils.filter(
            topApps.list,
            keyword
        );

        products.clear();
        if (filteredList != null) {
            products.addAll(filteredList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.list_item_swipe_layout;
    }
}
