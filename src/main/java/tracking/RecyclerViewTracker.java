package tracking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Reports each product row of a list once, when it has been on screen after a scroll came to
 * rest, as an "Impression" event of the given source.
 */
public class RecyclerViewTracker {

    private final RecyclerView.Adapter<?> adapter;
    private final String source;
    private final Set<String> reported = new HashSet<>();
    private final WeakHashMap<View, Product> trackedViews = new WeakHashMap<>();
    private final WeakHashMap<View, Integer> positions = new WeakHashMap<>();

    public RecyclerViewTracker(RecyclerView.Adapter<?> adapter, String source) {
        this.adapter = adapter;
        this.source = source;
    }

    /**
     * Starts reporting the rows of this list; rows are checked whenever a scroll stops.
     */
    public void attach(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getAdapter() == adapter) {
                    reportVisibleRows(view);
                }
            }
        });
    }

    /**
     * Marks a row view as one whose product is reported.
     */
    public void trackView(View view) {
        trackedViews.put(view, null);
    }

    /**
     * Records the product a tracked row currently shows.
     */
    public void tagProduct(View view, Product product) {
        if (trackedViews.containsKey(view)) {
            trackedViews.put(view, product);
        }
    }

    /**
     * Records the list position a tracked row currently shows; it goes with the row's impression.
     */
    public void setPosition(View view, int position) {
        positions.put(view, position);
    }

    private void reportVisibleRows(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            Product product = trackedViews.get(child);
            if (product != null) {
                String productId = product.productId;
                if (productId != null && reported.add(productId)) {
                    Integer position = positions.get(child);
                    if (position == null) {
                        AnalyticsTracker.trackEventWithLabel(recyclerView.getContext(), source, "Impression", productId);
                    } else {
                        AnalyticsTracker.trackEventWithValue(recyclerView.getContext(), source, "Impression", productId, position);
                    }
                }
            }
        }
    }
}
