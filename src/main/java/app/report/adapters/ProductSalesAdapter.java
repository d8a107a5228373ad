/*
 * Binds a list of products, each with its current download count, revenue and percentage change
 * against a previous period. setProducts stores the full sorted list, and filterProducts narrows
 * what is shown. Current and previous sales lists are set on their own and each triggers a rebind;
 * every bind finds the product's point in each list by a linear search on productId. setDateType
 * does not rebind, so call it before the data setters or it takes effect only on the next bind.
 */
package app.report.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesDataPoint;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.lorsatia.app.framework.view.TrackingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductSalesAdapter extends TrackingAdapter<CommonListItemViewHolder> {

    private Context context;
    
    /**
     * The list that is shown, possibly filtered. allProducts keeps the full list that filters
     * start from.
     */
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    /**
     * Null until set; while null, count and revenue are shown as empty strings.
     */
    private List<SalesDataPoint> currentData;
    /**
     * Null until set; while null, both change columns are empty.
     */
    private List<SalesDataPoint> previousData;
    private View.OnClickListener clickListener;
    private String currencySymbol;
    /**
     * formatChange hides the change for the value 3.
     */
    private int dateType;

    public ProductSalesAdapter(Activity activity, View.OnClickListener clickListener) {
        super("AN Cell", activity);
        context = activity;
        currencySymbol = PreferencesWrapper.getPreferences().getPreferredCurrencySymbol();
        this.clickListener = clickListener;
    }

    /**
     * Truncates toward zero, so 12.9 becomes 12. A NullPointerException, including one from a null
     * point, is logged and yields 0.
     */
    private int currentCountOf(SalesDataPoint point) {
        double count = 0;
        try {
            count += point.getCurrentValueByType(false);
        }
        catch (NullPointerException e) {
            LogHelper.logError(e);
        }

        return (int)count;
    }

    /**
     * Same as currentCountOf but for revenue, with no truncation.
     */
    private double currentRevenueOf(SalesDataPoint point) {
        double count = 0;
        try {
            count += point.getCurrentValueByType(true);
        }
        catch (NullPointerException e) {
            LogHelper.logError(e);
        }

        return count;
    }

    /**
     * Returns the first point with a matching productId, or null. point.productId must not be null
     * here, since equals is called on it.
     */
    private SalesDataPoint findPointForProduct(List<SalesDataPoint> points, Product product) {
        for (SalesDataPoint point : points) {
            if (point.productId.equals(product.productId)) {
                return point;
            }
        }
        return null;
    }

    /**
     * With current 15 and previous 10 the change is 0.5. A previous value of 0 gives Infinity, or
     * NaN when current is also 0, and both show the "na" string. The date type check still comes
     * first and returns an empty string.
     */
    private String formatChange(double current, double previous) {
        double change = (current - previous) / previous;
        // no change is shown for this date type
        if (dateType == 3) {
            return "";
        } else if (Double.isInfinite(change) || Double.isNaN(change)) {
            return context.getString(R.string.na);
        } else {
            return FormatUtils.formatPercentChange(change);
        }
    }

    /**
     * Always filters from allProducts, so each new filter replaces the last one instead of
     * narrowing it further.
     */
    public void filterProducts(String filter) {
        this.products = FilterHelper.filterList(allProducts, filter);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonListItemViewHolder holder, int position) {
        SalesDataPoint currentPoint;
        SalesDataPoint previousPoint;
        String change, changeRevenue, count, revenue;
        // These defaults of 0 mean a product with no current point shows a count and revenue of 0
        // rather than blanks, as long as currentData is set.
        int currentCount = 0;
        double currentRevenue = 0;

        Product product = products.get(position);
        if (currentData != null) {
            currentPoint = findPointForProduct(currentData, product);
            if (currentPoint != null) {
                currentCount = currentCountOf(currentPoint);
                currentRevenue = currentRevenueOf(currentPoint);
            }
            count = FormatUtils.formatLongValue(currentCount);
            revenue = currencySymbol + FormatUtils.formatNumber(currentRevenue);
        } else {
            count = "";
            revenue = "";
        }

        if (previousData != null) {
            previousPoint = findPointForProduct(previousData, product);
            double previousCount = 0;
            double previousRevenue = 0;
            if (previousPoint != null) {
                previousCount = currentCountOf(previousPoint);
                previousRevenue = currentRevenueOf(previousPoint);
            }
            //calculate change
            change = formatChange(currentCount, previousCount);
            changeRevenue = formatChange(currentRevenue, previousRevenue);
        } else {
            change = "";
            changeRevenue = "";
        }

        holder.bindAppCounts(context, product, count, revenue, change, changeRevenue);
        // The shared click listener reads the product from this tag. It is set again on every bind
        // because holders are reused for other positions.
        holder.getListItem().setTag(product);
        // Tracking tags are refreshed on each bind for the same reason: one holder serves many
        // positions over time.
        tracker.tagProduct(holder.itemView, product);
        tracker.setPosition(holder.itemView, position);
    }
    
    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public CommonListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(this.context).inflate(R.layout.common_swipe_list_item,
                parent, false);
        CommonListItemViewHolder holder = new CommonListItemViewHolder(item);
        // The listener is attached once per holder; the per-bind tag tells it which product was
        // tapped.
        holder.getListItem().setOnClickListener(clickListener);
        tracker.trackView(holder.itemView);
        return holder;
    }

    public void setCurrentData(List<SalesDataPoint> currentData) {
        this.currentData = currentData;
        notifyDataSetChanged();
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setPreviousData(List<SalesDataPoint> previousData) {
        this.previousData = previousData;
        notifyDataSetChanged();
    }

    /**
     * Sorts the caller's list in place by Product's natural order and keeps a reference to it as
     * the full list, then copies it into the shown list.
     */
    public void setProducts(List<Product> products) {
        Collections.sort(products);
        this.allProducts = products;
        this.products.clear();
        this.products.addAll(allProducts);
        notifyDataSetChanged();
    }

    /**
     * Every position uses the same swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.list_item_swipe_layout;
    }
}
