/*
 * Adapter that shows the product rows of a TopApps result, either as a short homescreen list or as
 * a full list with swipe layouts and tracking. setData stores the result, the filter and the
 * contract list, and fills items. search rebuilds items from the full result by keyword, and
 * binding and the item count read items. A click on a tagged row picks a metric from the row's
 * feed and opens the history screen for that product. items is non-empty only while topApps is
 * set, so the getProduct calls in binding and clicking always have a result to read.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.homescreen.view.ProductViewHolder;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FilterHelper;

import app.binding.TwoLinesItemBinding;

import java.util.ArrayList;
import java.util.List;

public class TopAppsCell extends IntChangeableAdapter<TopApps> implements View.OnClickListener {

    private Activity activity;
    /**
     * Rows on screen, rebuilt in place by setData and search; the adapter position indexes this
     * list.
     */
    private List<TopApps.TopAppProduct> items;
    private TopApps topApps;

    public TopAppsCell(Activity activity, int layoutId, boolean useHomescreenLayout) {
        super("TopApps Cell", activity, layoutId, useHomescreenLayout);
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    @Override
    public void search(String keyword) {

        // Before setData there is no list, and the rows stay empty.
        List<TopApps.TopAppProduct> products = topApps == null
                ? null : FilterHelper.filterList(topApps.list, keyword);

        // search filters topApps.list, not items, so each keyword starts again from the full
        // result instead of narrowing the previous search.
        items.clear();

        if (products != null) {
            items.addAll(products);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IntChangeableViewHolder holder, int position) {
        holder.bindData(items.get(position));

        // Homescreen rows get only the click listener; tagging, tracking and swipe binding happen
        // only in the full list.
        if (useHomescreenLayout) {
            holder.itemView.setOnClickListener(this);
        } else {
            if (holder instanceof TopAppsItemHolder) {
                TopAppsItemHolder topAppsItemHolder = (TopAppsItemHolder) holder;
                // The tag carries the row's item to onClick, which ignores any view without one.
                topAppsItemHolder.listItem.setTag(items.get(position));
                topAppsItemHolder.listItem.setOnClickListener(this);
            }

            tracker.tagProduct(holder.itemView, topApps.getProduct(items.get(position)));
            swipeHelper.bindSwipeLayout(holder.itemView, position);
        }
    }

    @Override
    public IntChangeableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = this.activity.getLayoutInflater().inflate(layoutId, viewGroup, false);
        tracker.trackView(itemView);

        return useHomescreenLayout
                ? new ProductViewHolder(TwoLinesItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false))
                : new TopAppsItemHolder(itemView);
    }

    @Override
    public void setData(TopApps data, Filter grandFilter, ContractList contractList) {

        topApps = data;
        items.clear();

        if (topApps != null && topApps.list != null) {
            items.addAll(topApps.list);
        }

        // Kept for onClick, which builds the summary screen parameters from them.
        this.filter = grandFilter;
        this.contractList = contractList;

        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.list_item_swipe_layout;
    }

    @Override
    public int getItemCount() {
        // The homescreen shows at most five rows: eight items give 5, three give 3.
        return this.useHomescreenLayout && this.items.size() > 5
                ? 5
                : this.items.size();
    }

    @Override
    public void onClick(View v) {

        Object data = v.getTag();
        if (!(data instanceof TopApps.TopAppProduct)) {
            return;
        }

        closeAllItems();

        TopApps.TopAppProduct item = (TopApps.TopAppProduct) data;
        Product product = topApps.getProduct(item);

        View imageView = v.findViewById(R.id.left_icon);

        // Download feeds ("free", "paid") chart estimated downloads and every other feed charts
        // estimated revenue. This writes into the filter object passed to setData, so the caller's
        // filter changes too.
        if (item.feed.equals("free") || item.feed.equals("paid")) {
            filter.metric = "est_downloads";
        } else {
            filter.metric = "est_revenue";
        }

        SummaryActivityParam.Builder srcItemBuilder = AppNavigator.createSummaryBuilder(filter);
        srcItemBuilder
                .product(product)
                .storeContractList(contractList);

        AppNavigator.openIntHistory(activity, imageView, srcItemBuilder);
    }
}
