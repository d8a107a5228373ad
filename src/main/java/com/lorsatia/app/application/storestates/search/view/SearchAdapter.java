/*
 * Lists products for the search screen from one of two sources, chosen by showingResults: its own
 * copy of recent visits, or the presenter's data, read afresh on every call. setRecentVisits
 * switches back to visits and showResults switches to results, and each redraws the whole list.
 * Each row carries its Product as the view tag, and the adapter itself handles clicks by reporting
 * the visit to the presenter and opening the details screen.
 */
package com.lorsatia.app.application.storestates.search.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import search.SearchResultsPresenter;

/**
 * The search screen's list: the recent visits until a search has results, then the presenter's
 * results. A tap records the visit and opens the app's details.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ProductViewHolder> implements View.OnClickListener {
    private final Activity activity;
    private final SearchResultsPresenter presenter;
    private final List<Product> recentVisits = new ArrayList<>();
    /**
     * False until showResults is called; setRecentVisits turns it off again.
     */
    private boolean showingResults;

    public SearchAdapter(Activity activity, SearchResultsPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Read on every count and bind, so both must see the same source; switching without
     * notifyDataSetChanged would make the count and the rows disagree.
     */
    private List<Product> items() {
        return showingResults ? presenter.getData() : recentVisits;
    }

    public void setRecentVisits(List<? extends Product> products) {
        recentVisits.clear();
        recentVisits.addAll(products);
        showingResults = false;
        notifyDataSetChanged();
    }

    public void addRecentVisits(List<? extends Product> products) {
        recentVisits.addAll(products);
        // Visits added while results are shown are kept for later but cause no redraw, since they
        // are not on screen.
        if (!showingResults) {
            notifyDataSetChanged();
        }
    }

    public void showResults() {
        showingResults = true;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item, parent, false);
        // One listener, the adapter, serves every row; which product was tapped comes from the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = items().get(position);
        holder.itemView.setTag(product);
        ImageLoaderHelper.loadAppIcon(product.icon, holder.icon);
        holder.title.setText(product.productName);
        holder.publisher.setText(product.publisherName);
        // A null market clears the icon; a non-null one is turned into its Market's action-bar
        // icon.
        if (product.market != null) {
            holder.market.setVisibility(View.VISIBLE);
            holder.market.setImageResource(Market.fromString(product.market).getIconResourceActionbar());
        } else {
            holder.market.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    @Override
    public void onClick(View view) {
        // A view that has not been bound yet has no tag, and its click is ignored.
        if (view.getTag() instanceof Product) {
            Product product = (Product) view.getTag();
            // The visit is reported before navigating, with the same product id and market that
            // the row shows.
            presenter.commitRecentVisit(product.productId, product.market);
            SummaryActivityParam.Builder param = SummaryActivityParam.builder().product(product);
            AppNavigator.openDetails(activity, view.findViewById(R.id.left_icon), param);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView publisher;
        final ImageView market;

        ProductViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.left_icon);
            title = view.findViewById(R.id.title);
            publisher = view.findViewById(R.id.line1_info);
            market = view.findViewById(R.id.right_icon);
        }
    }
}
