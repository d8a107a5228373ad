/*
 * Shows DnaProduct rows in a RecyclerView and highlights the row whose productId matches
 * currentSelection. Each row view gets the shared click listener when it is created and its
 * product as tag when it is bound, which is how DnaProductView maps a click back to a product.
 * setItemClickListener must be called before rows are created, because the listener is attached
 * only in onCreateViewHolder.
 */
package com.lorsatia.app.application.dna.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class DnaProductsAdapter extends RecyclerView.Adapter<DnaProductsAdapter.ViewHolder> {
    /**
     * The list starts empty so getItemCount works before setProducts is called; passing null to
     * setProducts would make getItemCount throw.
     */
    private List<DnaData.DnaProduct> products = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private String currentSelection;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(products.get(position), currentSelection);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.dna_product_list_item, parent, false);
        // The listener is captured when the row is created, so changing it later does not affect
        // rows that already exist.
        itemView.setOnClickListener(itemClickListener);
        return new ViewHolder(itemView);
    }

    /**
     * This only stores the id and does not trigger a redraw.
     */
    public void setCurrentSelection(String products) {
        this.currentSelection = products;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The caller's list is kept as given rather than copied, and every row is redrawn.
     */
    public void setProducts(List<DnaData.DnaProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.left_icon)
        ImageView mProductIcon;
        @Bind(R.id.right_icon)
        ImageView mMarketIcon;
        @Bind(R.id.title)
        TextView mTitleTextView;
        @Bind(R.id.line1_info)
        TextView mLine1TextView;
        @Bind(R.id.line2_info)
        TextView mLine2TextView;
        @Bind(R.id.rating_bar)
        RatingBar mRatingBar;

        /**
         * The row's original background is saved once so a recycled holder can clear a highlight
         * left from an earlier product.
         */
        private final Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultBackground = itemView.getBackground();
        }

        public void bind(DnaData.DnaProduct product, String productsId) {
            Context context = itemView.getContext();

            // The click listener reads this tag to find which product was tapped.
            itemView.setTag(product);

            mTitleTextView.setText(product.productName);
            // uniformCompany is shown when it is non-null and publisherName otherwise; an empty
            // uniformCompany is still shown as empty.
            mLine1TextView.setText(product.uniformCompany == null ? product.publisherName : product.uniformCompany);
            // The formatted rating count fills the placeholder of the reviews-count string
            // resource.
            mLine2TextView.setText(context.getString(R.string.dna_list_item_reviews_count, FormatUtils.formatLongNumber(product.rating_count)));
            mRatingBar.setRating(product.rating_average);
            // The market string is turned into a Market value to choose its round icon.
            mMarketIcon.setImageResource(Market.fromString(product.market).getIconResourceRound());
            ImageLoaderHelper.loadAppIcon(product.icon, mProductIcon);

            // If product is current selected, give it a select background
            if (TextUtils.equals(product.productId, productsId)) {
                itemView.setBackgroundResource(R.color.list_item_bg_pressed);
            } else {
                // When both ids are null TextUtils.equals returns true and the row is highlighted;
                // otherwise the saved background is restored, since a reused row may still carry
                // an earlier highlight.
                itemView.setBackground(defaultBackground);
            }
        }
    }
}
