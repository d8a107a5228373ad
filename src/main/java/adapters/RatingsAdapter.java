package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.ratings.model.RatingData;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.application.storestates.ratings.view.RatingItemViewHolder;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.view.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-country ratings, in descending order of rating count, with a worldwide summary row placed
 * in front when the list is not empty. Markets that track the current version show its ratings;
 * the others show the ratings of all versions.
 */
public class RatingsAdapter extends HeaderFooterAdapter<RatingItemViewHolder> {

    private List<RatingData> ratings = new ArrayList<>();
    private RatingData summary;
    private Product product;
    private boolean itemsClickable = true;

    @Override
    public RatingItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.rating_list_item, parent, false);
        return new RatingItemViewHolder(view);
    }

    /**
     * The first position is reserved for the summary data.
     */
    @Override
    public void bindDataViewHolder(RatingItemViewHolder holder, int position) {
        holder.itemView.setEnabled(itemsClickable);
        if (position == 0) {
            holder.showRatingData(summary, false);
        } else {
            holder.showRatingData(ratings.get(position - 1), true);
        }
    }

    @Override
    public int getDataItemCount() {
        // The count includes the summary row. For example, 3 countries give 4 rows.
        return ratings.isEmpty() ? 0 : ratings.size() + 1;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Needs setProduct first. The country lists of the response are already sorted by count.
     */
    public void setRatingResponse(RatingResponse response) {
        if (Market.fromString(product.market).isSupportCurrentVersion()) {
            ratings = response.getCurrentRatings();
            summary = response.getGlobalRatingForCurrentVersion();
        } else {
            ratings = response.getAllRatings();
            summary = response.getGlobalRatingForAllVersions();
        }
        notifyDataSetChanged();
    }

    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
        notifyDataSetChanged();
    }
}
