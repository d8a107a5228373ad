/*
 * Feeds a RecyclerView with a top-chart list whose position 0 is a header showing the filter's
 * date and description, while each later position p shows displayedProducts at p - 1. allProducts
 * keeps the full list, filterProducts narrows displayedProducts from it, and setProducts resets
 * both. A row tap opens the product's details with the current filter, and the follow button adds
 * the product to the favourites. Each change to the data calls notifyDataSetChanged so the list
 * redraws, and swiping and view tracking rely on tracker, swipeHelper and closeAllItems from
 * TrackingAdapter.
 */
package com.lorsatia.app.application.storestates.topcharts.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.model.CheckFavoriteResponse;
import com.lorsatia.app.application.favorites.model.FavoritesManager;
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.lorsatia.app.framework.view.TrackingAdapter;
import com.lorsatia.app.framework.view.FontManager;

import app.favorites.FavoritesCallback;

import java.util.ArrayList;
import java.util.List;

public class TopChartListAdapter extends TrackingAdapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    /**
     * Both fields hold the caller's list object itself, not a copy, so clearProducts empties the
     * list that was passed to setProducts. The two fields only differ after filterProducts.
     */
    private List<TopChartProduct> displayedProducts;
    private List<TopChartProduct> allProducts;
    private Activity activity;
    private Filter filter;
    /**
     * This listener is read only when a header holder is created, so it must be set before the
     * header is first built. Setting it later leaves an existing header with the old listener.
     */
    private View.OnClickListener headerClickListener;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.filter_text_line_1)
        TextView filterLine1Text;

        @Bind(R.id.filter_text_line_2)
        TextView filterLine2Text;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applySemiboldFont(filterLine1Text);
            FontManager.applySemiboldFont(filterLine2Text);
            view.setOnClickListener(TopChartListAdapter.this.headerClickListener);
        }
    }

    public TopChartListAdapter(Activity activity) {
        this(new ArrayList<>(), activity);
    }

    public TopChartListAdapter(List<TopChartProduct> products, Activity activity) {
        super("TopCharts Cell", activity);
        this.activity = activity;
        setProducts(products);
    }

    public void clearProducts() {
        allProducts.clear();
        displayedProducts.clear();
        notifyDataSetChanged();
    }

    /**
     * Filtering always starts from allProducts, so a new search text is not applied on top of the
     * previous result.
     */
    public void filterProducts(String searchText) {
        displayedProducts = FilterHelper.filterList(allProducts, searchText);
        notifyDataSetChanged();
    }

    public void setProducts(List<TopChartProduct> products) {
        displayedProducts = products;
        allProducts = products;
        notifyDataSetChanged();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    @Override
    public int getItemCount() {
        // The header counts even with no products: null gives 1, and three products give 4.
        return displayedProducts == null ? 1 : 1 + displayedProducts.size();
    }

    @Override
    public int getSwipeLayoutResourceId(final int position) {
        // The header row gets 0 instead of the swipe layout id that product rows use.
        if (position == 0) {
            return 0;
        } else {
            return R.id.list_item_swipe_layout;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a product's id changes when filtering shifts it to another
        // position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a product row, and onCreateViewHolder picks the
        // layout by this value.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { // header
            final View view = activity.getLayoutInflater().inflate(R.layout.filter_text_two_line, parent, false);
            return new HeaderViewHolder(view);
        } else { // TopCharts list item
            final View view = activity.getLayoutInflater().inflate(R.layout.top_chart_list_item, parent, false);
            final CommonListItemViewHolder viewHolder = new CommonListItemViewHolder(view);
            // One listener serves every row. It finds the product through the tag that
            // onBindViewHolder puts on the button, so a recycled holder only needs its tag
            // updated.
            view.findViewById(R.id.follow_button).setOnClickListener(followClickListener);
            tracker.trackView(viewHolder.itemView);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            // Until setFilter supplies a filter the header texts stay unset, and the
            // notifyDataSetChanged in setFilter rebinds the header.
            if (holder instanceof HeaderViewHolder && filter != null) {
                FilterFormatter filterFormatter = new FilterFormatter(activity);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.filterLine1Text.setText(filter.getDateString(activity));
                headerViewHolder.filterLine2Text.setText(filterFormatter.getTopChartFilterString(filter));
            }
        } else {
            if (holder instanceof CommonListItemViewHolder) {
                final CommonListItemViewHolder viewHolder = (CommonListItemViewHolder) holder;
                // Position 1 maps to index 0 because the header occupies position 0.
                final TopChartProduct product = displayedProducts.get(position - 1);
                viewHolder.bindTopChartProduct(activity, product);
                // The tag lets onClick, the shared row listener, recover the product without
                // knowing its position.
                viewHolder.getListItem().setTag(product);
                viewHolder.getListItem().setOnClickListener(this);
                viewHolder.itemView.findViewById(R.id.follow_button).setTag(product);
                tracker.tagProduct(viewHolder.itemView, product);
                swipeHelper.bindSwipeLayout(viewHolder.itemView, position);
            }
        }
    }

    /**
     * The button behind a row (the row slid aside) adds its app to the favourites; the result
     * shows in a snackbar, and a success is broadcast to the screens that list the favourites.
     */
    private final View.OnClickListener followClickListener = view -> {
        // Views without a product tag are ignored.
        if (!(view.getTag() instanceof TopChartProduct)) {
            return;
        }
        // Any open swiped rows are closed before the request is sent.
        closeAllItems();
        AnalyticsTracker.trackGlobalFavorite(activity, "AddFav ", "Cell");
        FavoritesManager.getInstance().setProductFavoriteStatus((TopChartProduct) view.getTag(), true, new FavoritesCallback() {
            @Override
            public void onAddResult(boolean success) {
                if (success) {
                    // Only a successful add is broadcast, while the snackbar reports either
                    // success or failure.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(FavoritesManager.favoriteIntent(true));
                }
                SnackbarHelper.showSnackbar(view, activity.getString(success ? R.string.favorite_added : R.string.favorite_add_failed));
            }

            @Override
            public void onCheckResult(CheckFavoriteResponse response) {
            }

            @Override
            public void onFavoritesLoaded(DnaResponse response) {
            }

            @Override
            public void onRemoveResult(boolean success) {
            }
        });
    };

    @Override
    public void onClick(View view) {
        // Only views tagged with a product, as rows are in onBindViewHolder, open the details
        // screen, and any open swiped rows are closed first.
        if (view.getTag() != null && view.getTag() instanceof TopChartProduct) {
            closeAllItems();

            //Track row tap
            AnalyticsTracker.trackTap(view.getContext(), "Top Charts", "Row");

            // Clicking on item will open app details page
            SummaryActivityParam.Builder param = SummaryActivityParam
                .builder()
                .product((TopChartProduct) view.getTag())
                .filter(filter);
            // The row's left icon view is looked up inside the tapped view and passed to
            // AppNavigator together with the builder.
            AppNavigator.openDetails(activity, view.findViewById(R.id.left_icon), param);
        }
    }
}
