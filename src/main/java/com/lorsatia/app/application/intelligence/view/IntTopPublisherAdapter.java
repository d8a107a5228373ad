/*
 * Shows a ranked list of publishers, either as full list rows or, in homescreen mode, as at most
 * five ProductViewHolder rows. setData keeps the whole TopPublishers result and copies its list
 * into the displayed list, and search rebuilds the displayed list from that whole result. Tapping
 * a view tagged with a publisher writes a metric chosen from its feed, plus the result's market,
 * into the stored Filter. It then opens that publisher's history with the stored contract list.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.homescreen.view.ProductViewHolder;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntChangeable;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.List;

import app.binding.TwoLinesItemBinding;

public class IntTopPublisherAdapter extends IntChangeableAdapter<TopPublishers> implements View.OnClickListener {

    private Activity activity;
    /**
     * Holds the whole result from setData; search and onClick read its list and market, so it must
     * be set before a row is tapped.
     */
    private TopPublishers topPublishers;
    /**
     * Holds the rows currently shown; this same list instance is cleared and refilled, never
     * replaced.
     */
    private List<TopPublishers.Publisher> publishers;

    public IntTopPublisherAdapter(Activity activity, int layoutId, boolean useHomescreenLayout) {
        super("", activity, layoutId, useHomescreenLayout);
        this.activity = activity;
        publishers = new ArrayList<>();
    }

    @Override
    public void search(String query) {
        // A missing result or list yields an empty display. The query runs over the whole list,
        // not the current rows, so a second query does not narrow the first one's result.
        List<TopPublishers.Publisher> searched = (topPublishers == null || topPublishers.list == null)
                ? null : FilterHelper.filterList(topPublishers.list, query);
        publishers.clear();
        if (searched != null) {
            publishers.addAll(searched);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IntChangeableViewHolder holder, int position) {
        holder.bindData(publishers.get(position));
        // In homescreen mode the listener set in onCreateViewHolder lands on a separately inflated
        // view that the ProductViewHolder does not use, so the holder's own itemView gets the
        // listener here.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public IntChangeableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return useHomescreenLayout ?
                new ProductViewHolder(TwoLinesItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false))
                : new TopPublishersItemHolder(view);
    }

    @Override
    public void setData(TopPublishers items, Filter filter, ContractList contractList) {

        topPublishers = items;
        publishers.clear();
        if (items != null && items.list != null) {
            publishers.addAll(items.list);
        }
        this.filter = filter;
        this.contractList = contractList;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // the homescreen shows at most five rows
        if (useHomescreenLayout && publishers.size() > 5) {
            // For example, 12 publishers give 5 rows on the homescreen and 12 in list mode.
            return 5;
        } else
            return publishers.size();
    }

    @Override
    public void onClick(View v) {
        Object viewTag = v.getTag();
        if (viewTag instanceof TopPublishers.Publisher) {
            TopPublishers.Publisher publisher = (TopPublishers.Publisher) viewTag;

            // Free and paid feeds switch the metric to downloads; any other feed value uses
            // revenue.
            if (publisher.feed.equals("free") || publisher.feed.equals("paid")) {
                filter.metric = "est_downloads";
            } else {
                filter.metric = "est_revenue";
            }
            // These writes change the Filter object that was passed to setData, so its owner also
            // sees the new metric and market.
            filter.market = topPublishers.market;

            SummaryActivityParam.Builder builder = AppNavigator.createSummaryBuilder(filter);
            builder.publisher(publisher).storeContractList(contractList);
            AppNavigator.openIntPublisherHistory(activity, builder);
        }
    }

    /**
     * Declared as an inner class so that bindPublisher can use the adapter's activity to load the
     * flag drawable.
     */
    public class TopPublishersItemHolder extends IntChangeableViewHolder {
        @Bind(R.id.rank) protected TextView rank;
        @Bind(R.id.title) protected TextView title;
        @Bind(R.id.country_flag) ImageView countryFlag;
        @Bind(R.id.line1_info) TextView line1Info;

        TopPublishersItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyAvenirFont(estimationText);
        }

        private void bindPublisher(TopPublishers.Publisher publisher) {

            title.setText(publisher.publisherName);
            rank.setVisibility(View.VISIBLE);
            rank.setText(String.valueOf(publisher.rank));
            line1Info.setText(publisher.companyName);

            countryFlag.setImageDrawable(CountryUtils.getFlagDrawable(activity, publisher.uniformCountry));
        }

        @Override
        public void bindData(IntChangeable changeable) {
            super.bindData(changeable);
            // The parent binding runs first; the cast requires every item bound here to be a
            // Publisher.
            bindPublisher((TopPublishers.Publisher) changeable);
        }
    }
}
