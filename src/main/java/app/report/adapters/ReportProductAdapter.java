/*
 * Shows the products of a sales report as expandable cards, sorted by ProductSortComparator for
 * the current sort key and period. setReport stores the products, meta and period, clears
 * expansions and re-sorts. Changing the period or sort key re-sorts too, and a sort key change is
 * also logged. Whether a card is expanded is kept by product uid, so it follows the product when
 * sorting moves it. Rows stay unbound until setReport has supplied meta.
 */
package app.report.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.analytics.view.ReportProductView;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReportProductAdapter extends RecyclerView.Adapter<ReportProductAdapter.ReportProductViewHolder> {

    private Context context;

    private SalesReport.ReportProduct[] products;
    private SalesReport.Meta meta;
    private int period;

    /**
     * Keyed by uid rather than position so an expanded card stays expanded after a re-sort.
     */
    private Set<String> expandedUids = new HashSet<>();

    /**
     * 0 sorts by downloads, 1 by revenue and 2 by name, as in ProductSortComparator.
     */
    private int sortKey = 0;

    /**
     * Reads the position and product tags from the tapped view and ignores the tap if either is
     * missing or of the wrong type. It redraws only that row, and only expanding, not collapsing,
     * is logged.
     */
    private View.OnClickListener expandToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object p = v.getTag(R.id.tag_position);
            Object r = v.getTag(R.id.tag_product);
            if (p instanceof Integer && r instanceof SalesReport.ReportProduct) {
                int position = (int) p;
                SalesReport.ReportProduct product = (SalesReport.ReportProduct) r;
                String uid = product.getUid();

                if (expandedUids.contains(uid)) {
                    expandedUids.remove(uid);
                } else {
                    expandedUids.add(uid);
                    AnalyticsTracker.trackAnalyticsReport(context, "Expand Card");
                }
                notifyItemChanged(position);
            }
        }
    };

    public ReportProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Logs the sort key chosen; keys other than 0, 1 and 2 log nothing.
     */
    private void trackSortTap() {
        switch (sortKey) {
            case 2:
                AnalyticsTracker.trackAnalyticsReport(context, "Tap Sort Name");
                break;
            case 0:
                AnalyticsTracker.trackAnalyticsReport(context, "Tap Sort Downloads");
                break;
            case 1:
                AnalyticsTracker.trackAnalyticsReport(context, "Tap Sort Revenue");
                break;
        }
    }

    /**
     * Sorts the report's own products array in place. The list is refreshed even when there are no
     * products.
     */
    private void sortAndRefresh() {
        if (products != null) {
            ProductSortComparator sortComparator = new ProductSortComparator(sortKey, period);
            Arrays.sort(products, sortComparator);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ReportProductViewHolder holder, int position) {
        // Rows stay unbound until setReport supplies both products and meta.
        if (products != null
                && meta != null
                && position < products.length) {

            SalesReport.ReportProduct product = products[position];
            holder.bindReportProduct(product, expandedUids.contains(product.getUid()), period, meta, position);
        }
    }

    @Override
    public ReportProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReportProductView view = (ReportProductView) LayoutInflater.from(parent.getContext()).inflate(R.layout.report_product_item, parent, false);
        view.setOnExpandToggleClickListener(expandToggleListener);
        return new ReportProductViewHolder(view);
    }

    public void setReport(SalesReport report, int period) {
        // The array is shared with the report, so later sorting reorders the report's data too.
        this.products = report.data.products;
        this.meta = report.meta;
        this.period = period;
        // Expansions from the previous report are dropped so they do not carry over to the new
        // one.
        this.expandedUids.clear();

        sortAndRefresh();
    }

    public void setPeriod(int period) {
        // The same period again does nothing, so the list is not re-sorted.
        if (this.period != period) {
            this.period = period;
            sortAndRefresh();
        }
    }

    public void setSortKey(int sortKey) {
        if (this.sortKey != sortKey) {
            this.sortKey = sortKey;

            // Sorting and logging happen only when the key actually changes.
            sortAndRefresh();
            trackSortTap();
        }
    }


    @Override
    public int getItemCount() {
        return products != null ? products.length : 0;
    }

    /**
     * Holder for one product card; the card view itself is a ReportProductView.
     */
    public static class ReportProductViewHolder extends CommonListItemViewHolder {

        public ReportProductViewHolder(View v) {
            super(v);
        }

        public void bindReportProduct(SalesReport.ReportProduct product, boolean expanded, int period, SalesReport.Meta meta, int position) {
            Context context = itemView.getContext();

            bindProduct(product);

            // line1Info and line2Info come from the parent holder, which sets them up.
            this.line1Info.setText(product.publisherName);
            this.line2Info.setText(product.getPriceText(context));

            ReportProductView productView = (ReportProductView) itemView;
            productView.setProduct(product, period, meta);
            productView.setExpanded(expanded);
            // Stores the position on the card so the expand listener can redraw this row.
            productView.setPositionTag(position);
        }
    }
}
