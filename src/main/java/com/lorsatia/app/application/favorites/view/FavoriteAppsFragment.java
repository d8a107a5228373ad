/*
 * Shows the user's favorites in a pull-to-refresh, paged list driven by a DnaFavoritesPresenter,
 * with rows drawn by FavoriteListAdapter. A long press enters a multi-select action mode in which
 * the toolbar shows a selection count and a select-all box, and deleting removes the selected
 * items through the presenter. The fragment registers with its InterceptorActivity to take back
 * presses and options-menu calls first. A local broadcast receiver records whether a favorite was
 * removed elsewhere, and onResume uses that to drop the row last opened from this list.
 */
package com.lorsatia.app.application.favorites.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dna.DnaFavoritesPresenter;
import app.dna.DnaListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.favorites.model.FavoritesManager;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.InterceptorActivity;
import com.lorsatia.app.framework.view.IntCallback;
import com.lorsatia.app.framework.view.MultiSelectActionMode;
import com.lorsatia.app.framework.view.MultiSelectCallback;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;

import java.util.List;

public class FavoriteAppsFragment extends ThemedToolbarFragment
        implements InterceptorActivity.OptionsInterceptor, InterceptorActivity.BackPressInterceptor, DnaListener,
        IntCallback, SwipeRefreshLayout.OnRefreshListener, CustomRecyclerView.LoadMoreListener {

    private FavoriteListAdapter mAdapter;
    private DnaFavoritesPresenter mPresenter;

    @Bind(R.id.favorite_list)
    CustomRecyclerView mRecyclerView;

    InterceptorActivity mActivity;
    private MultiSelectActionMode mActionMode;
    private Menu mMenu;
    /**
     * Stays true unless a favorite broadcast reports a non-add; onResume resets it after acting on
     * it.
     */
    private boolean mFavoriteAdded = true;

    private class SelectionCallback implements MultiSelectCallback.MultiSelectListener {
        @Override
        public void onHomeClicked() {
            // Delegates the select-all toggle to the presenter, then redraws every row so its
            // selected state shows.
            mPresenter.toggleSelectAll();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDeleteSelected() {
            // Removes the selected items through the presenter, then leaves action mode, which
            // also clears the selection.
            mPresenter.removeSelected();
            AnalyticsTracker.trackGlobalFavorite(mActivity, "RemFav ", "Cell");
            finishActionMode();
        }
    }

    private void finishActionMode() {
        if (mActionMode != null) {
            // This first title refresh still sees the action mode; refreshMenuAndList runs after
            // mActionMode is nulled and the selection cleared, so it restores the normal favorites
            // title and redraws rows unselected.
            refreshActionBarTitle();
            mActionMode.finish();
            mActionMode = null;
            mPresenter.clearSelection();
            refreshMenuAndList();
        }
    }

    /**
     * Fills the number into the favorite_multi_action_title template.
     */
    private String getMultiActionTitle(int number) {
        return String.format(getString(R.string.favorite_multi_action_title), number);
    }

    private void refreshActionBarTitle() {
        updateActionBar(mActivity.getSupportActionBar());
    }

    /**
     * Reloads the list through the presenter; it serves as the retry action shown by
     * onLoadingStateChanged.
     */
    private void onSelectAllClick(View view) {
        mPresenter.load();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenu = menu;
        // The action mode gets the first chance to build the menu; the default menu is used when
        // there is no action mode or it returns false.
        if (mActionMode == null || !mActionMode.onCreateOptionsMenu(menu)) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mMenu = menu;
        if (mActionMode == null || !mActionMode.onPrepareOptionsMenu(menu)) {
            super.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same order for item clicks: the action mode handles the item first, otherwise the
        // superclass.
        return (mActionMode != null && mActionMode.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    /**
     * Brings the toolbar title, the options menu and every row in line with the current
     * action-mode state.
     */
    private void refreshMenuAndList() {
        refreshActionBarTitle();
        mActivity.invalidateOptionsMenu();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Back-press hook: returning true consumes the press, so one press closes at most one of the
     * two states; false lets the activity handle it.
     */
    @Override
    public boolean intercept() {
        // action mode is closed first, open swipe items second
        if (isActionModeActive()) {
            finishActionMode();
            return true;
        }
        if (mAdapter.hasOpenItems()) {
            mAdapter.closeAllItems();
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptOptions() {
        return (mActionMode != null);
    }

    private void updateActionBar(ActionBar actionBar) {
        // In action mode the home icon becomes an unchecked box and the title starts at a count of
        // 0, which onIndexChanged then updates; otherwise a blue-tinted drawer arrow and the plain
        // favorites title are shown.
        if (isActionModeActive()) {
            mActionMode.onPrepareOptionsMenu(mMenu);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getContext(), R.drawable.check_box_grey_unchecked_small));
            actionBar.setTitle(getMultiActionTitle(0));
        } else {
            DrawerArrowDrawable dr = new DrawerArrowDrawable(mActivity);
            dr.setTint(ContextCompat.getColor(mActivity, R.color.primary_color_blue));
            actionBar.setHomeAsUpIndicator(dr);
            actionBar.setTitle(R.string.action_favorites);
        }
        actionBar.show();
    }

    public void startActionMode() {
        // The action mode wraps SelectionCallback, so its home and delete actions arrive in that
        // inner class.
        mActionMode = new MultiSelectActionMode(new MultiSelectCallback(new SelectionCallback()), mActivity);
        refreshMenuAndList();
    }

    public boolean isActionModeActive() {
        return (mActionMode != null);
    }

    public MultiSelectActionMode getActionMode() {
        return mActionMode;
    }

    /**
     * The index is written into the title and compared with the presenter's item count: with 5
     * items, 5 shows the checked box and any other value the unchecked one.
     */
    @Override
    public void onIndexChanged(int index) {
        ActionBar actionBar = mActivity.getSupportActionBar();
        // Nothing changes when the activity has no support action bar.
        if (actionBar != null) {
            mActivity.getSupportActionBar().setTitle(getMultiActionTitle(index));
            if (index == mPresenter.getData().size()) {
                actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getContext(), R.drawable.check_box_blue_checked_small));
            } else {
                actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getContext(), R.drawable.check_box_grey_unchecked_small));
            }
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followed_apps_list, container, false);
        mActivity = (InterceptorActivity) getActivity();
        // The activity consults this fragment on back presses and menu calls until onDetach clears
        // both hooks.
        mActivity.setBackPressInterceptor(this);
        mActivity.setOptionsInterceptor(this);

        // Binding fills mRecyclerView, which setupRecyclerView needs below.
        ButterKnife.bind(this, view);
        initToolbar(view, R.string.action_favorites);
        // The presenter is created before the adapter because the adapter reads its data and
        // selection from it.
        mPresenter = new DnaFavoritesPresenter();
        mPresenter.addListener2(this);
        mPresenter.setView(this);
        mAdapter = new FavoriteListAdapter(this, mPresenter);
        setupRecyclerView();
        setHasOptionsMenu(true);

        // Starts the first load; results come back through the listener methods below.
        mPresenter.load();

        mActivity.supportInvalidateOptionsMenu();
        // Listens on the local broadcast manager for FAVORITE_ACTION intents such as those built
        // by FavoritesManager.favoriteIntent.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(mFavoriteReceiver, new IntentFilter(FavoritesManager.FAVORITE_ACTION));
        return view;
    }

    private BroadcastReceiver mFavoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as an add, so only an explicit false marks a removal.
            mFavoriteAdded = intent.getBooleanExtra(FavoritesManager.FAVORITE_ACTION_ADD, true);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView: stops presenter callbacks, clears the bound list view and
        // unregisters the receiver.
        mPresenter.removeListener(this);
        ButterKnife.unbind(this);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mFavoriteReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mActivity is null if onCreateView never ran; otherwise both hooks are cleared so the
        // activity stops calling into this fragment.
        if (mActivity != null) {
            mActivity.setOptionsInterceptor(null);
            mActivity.setBackPressInterceptor(null);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.enablePicassoScrollListener();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
    }

    @Override
    public void onLoadingFinished() {
        // Shows the load-failed state with null as its click action.
        AppNavigator.showLoadFailed(mRecyclerView, null);
    }

    @Override
    public void onLoadingStateChanged(int statusCode, int responseCode) {
        // Stops the refresh spinner and shows the load-failed state with a retry that reloads the
        // list.
        mRecyclerView.setRefreshing(false);
        AppNavigator.showLoadFailed(mRecyclerView, v -> onSelectAllClick(v));
    }

    @Override
    public void onLoadingStarted() {
        // Shows the remove_favorite_message snackbar, then reloads the list.
        SnackbarHelper.showSnackbar(mRecyclerView, getString(R.string.remove_favorite_message));
        mPresenter.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedData is the row last opened from the list; if a broadcast reported a removal
        // since then, that row is dropped locally without a reload, and the flag is reset so the
        // same removal is not applied twice.
        DnaData data = mAdapter.selectedData;
        if (data != null && !mFavoriteAdded) {
            mPresenter.removeItem(data);
            mAdapter.notifyDataSetChanged();
        }
        mFavoriteAdded = true;
    }

    @Override
    public void onRefresh() {
        mPresenter.load();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
    }

    @Override
    public void onDataLoaded(List<DnaData> result) {
        // Ends the spinner and enables further paging only while the presenter reports more data.
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setHasMore(mPresenter.hasMoreData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStarted() {
        mRecyclerView.setRefreshing(true);
    }
}
