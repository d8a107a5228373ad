/*
 * Turns the presenter's favorites into swipeable rows, reading the list and selection state
 * straight from DnaFavoritesPresenter rather than keeping a copy. Each row and its delete button
 * are tagged with their DnaData, and the listeners read that tag back. Outside action mode a tap
 * opens the product's detail screen and a long press starts action mode with that row selected;
 * inside it taps toggle selection and swiping is denied. The swipe-revealed delete button removes
 * a single favorite through the presenter.
 */
package com.lorsatia.app.application.favorites.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dna.DnaFavoritesPresenter;
import app.analytics.FilterPreferences;
import app.swipe.SwipeAdapter;

import butterknife.Bind;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class FavoriteListAdapter extends SwipeAdapter<FavoriteListAdapter.FavoriteViewHolder> {
    private DnaFavoritesPresenter mDataManager;
    private FavoriteAppsFragment mFragment;
    /**
     * Row last opened by a tap; FavoriteAppsFragment.onResume reads it to drop that row if the
     * favorite was removed meanwhile.
     */
    public DnaData selectedData;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In action mode a tap toggles the row's selection instead of opening it.
            if (mFragment.isActionModeActive()) {
                removeFavorite(v);
            } else if (v.getTag() != null && v.getTag() instanceof DnaData) {
                // Swiped-open rows are closed before the detail screen opens.
                closeAllItems();
                FragmentActivity activity = mFragment.getActivity();
                AnalyticsTracker.trackTap(activity, "Favorites", "Row");
                DnaData data = (DnaData) v.getTag();
                selectedData = data;
                View leftIcon = v.findViewById(R.id.left_icon);
                openSummary(activity, data, leftIcon);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Consumes the press after entering action mode and selecting this row; when action
            // mode is already on it does nothing and returns false.
            if (!mFragment.isActionModeActive()) {
                closeAllItems();
                mFragment.startActionMode();
                removeFavorite(v);
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof DnaData) {
                // Open rows are closed before the presenter removes the tagged item.
                closeAllSwipeLayouts();
                DnaData data = (DnaData) view.getTag();
                mDataManager.removeFavorite(data);
                AnalyticsTracker.trackGlobalFavorite(view.getContext(), "RemFav ", "Cell");
            }
        }
    };

    private void closeAllSwipeLayouts() {
        List<SwipeLayout> openItems = getOpenLayouts();
        for (SwipeLayout swipeLayout : openItems) {
            swipeLayout.close(false);
        }
    }

    public FavoriteListAdapter(FavoriteAppsFragment fragment, DnaFavoritesPresenter dataManager) {
        mFragment = fragment;
        mDataManager = dataManager;
    }

    private void bindDeleteButton(FavoriteViewHolder holder, DnaData data) {
        holder.delButton.setTag(data);
        holder.delButton.setOnClickListener(deleteClickListener);
    }

    private void removeFavorite(View v) {
        // Toggles the tagged row in the presenter's selection and redraws all rows; nothing is
        // deleted here.
        if (v.getTag() != null && v.getTag() instanceof DnaData) {
            DnaData selectedData = (DnaData) v.getTag();
            mDataManager.toggleSelection(selectedData);
            notifyDataSetChanged();
        }
    }

    /**
     * True in multi-select mode; as the swipe denier it keeps rows from sliding open there.
     */
    private boolean canSwipe(MotionEvent e) {
        if (mFragment.isActionModeActive()) {
            return true;
        } else {
            return false;
        }
    }

    private void openSummary(Activity activity, DnaData data, View v) {
        SummaryActivityParam.Builder builder = SummaryActivityParam.builder();
        Product product = data.getDefaultProduct();
        // Rows without a default product do nothing on tap.
        if (product == null) {
            return;
        }
        // Products with a positive parent account id open the sales screen with the AN filter;
        // others open rank history with the SS filter, date type 0 and product type 2.
        if (product.parentAccountId > 0) {
            Filter filter = new Filter(FilterPreferences.FilterKey.AN);
            builder.product(product).filter(filter);
            AppNavigator.openSales(activity, v, builder);
        } else {
            Filter filter = new Filter(FilterPreferences.FilterKey.SS);
            filter.dateType = 0;
            builder.product(product).productType(2).filter(filter);
            AppNavigator.openRankHistory(activity, v, builder);
        }
    }

    private void bindSwipeLayout(FavoriteViewHolder holder) {
        holder.swipeLayout.addSwipeDenier(e -> canSwipe(e));
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.list_item_swipe_layout;
    }

    public boolean hasOpenItems() {
        // Open position 0 holding null or -1 means no row is open; any other value counts as open.
        return !(getOpenPositions().get(0) == null || getOpenPositions().get(0) == -1);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        DnaData data = mDataManager.getData().get(position);
        // A row shows as selected only while action mode exists and the presenter has its product
        // id selected.
        boolean isSelected = (mFragment.getActionMode() != null && mDataManager.isSelected(data.productId));
        bindDeleteButton(holder, data);
        bindSwipeLayout(holder);

        // The tag carries the row's data to the click and long-click listeners.
        holder.getListItem().setTag(data);

        holder.getListItem().setOnClickListener(itemClickListener);
        holder.getListItem().setOnLongClickListener(itemLongClickListener);

        holder.bindDnaData(mFragment.getActivity(), data, isSelected);
        swipeHelper.bindSwipeLayout(holder.itemView, position);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.favorites_list_item, parent, false);
        FavoriteViewHolder holder = new FavoriteViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Counts straight from the presenter, so each change to its list needs a notify call like
        // the ones in this adapter and the fragment.
        return mDataManager.getData().size();
    }

    class FavoriteViewHolder extends CommonListItemViewHolder {
        @Bind(R.id.delete_button)
        TextView delButton;
        @Bind(R.id.list_item_swipe_layout)
        SwipeLayout swipeLayout;

        FavoriteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
