/*
 * Lists shared products in a CustomRecyclerView with pull-to-refresh and a search box in the
 * options menu. Loading goes through ServerDataCache with loadCallbacks. allProducts holds the
 * full list and filteredProducts the subset whose names match the current search text, and
 * productAdapter is told to redraw after each filter. The first refresh is posted to the recycler
 * view from onCreateView, and onDestroyView cancels that post and unregisters loadCallbacks before
 * unbinding the view.
 */
package com.lorsatia.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.SharedProduct;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CustomRecyclerView;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

public class SharedAppsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener {
    @Bind(R.id.shared_app_list)
    CustomRecyclerView mRecyclerView;

    List<SharedProduct> allProducts = new ArrayList<>();
    List<SharedProduct> filteredProducts = new ArrayList<>();

    private SearchView searchView;

    /**
     * These helpers are built with the fragment itself, once per fragment instance, and are reused
     * when the view is recreated.
     */
    View.OnClickListener itemClickListener = new ItemClickListener(SharedAppsFragment.this);

    RecyclerSwipeAdapter<RecyclerView.ViewHolder> productAdapter = new ProductAdapterListener(SharedAppsFragment.this);
    private ServerDataCache.LoadDataCallbacks loadCallbacks = new LoadDataCallbacks(SharedAppsFragment.this);
    private Runnable refreshRunnable = new RefreshRunnable(SharedAppsFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shared_apps, container, false);
        ButterKnife.bind(this, rootView);
        setupToolbar(rootView, R.string.fragment_shared_title);
        setupAdapter();
        setHasOptionsMenu(true);
        NewRelic.setInteractionName("Display SharedApps");
        // The refresh listener and init() are set up before the first refresh is posted, and
        // posting defers that refresh until the view is attached.
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.init();
        mRecyclerView.post(refreshRunnable);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecyclerView.removeCallbacks(refreshRunnable);
        ServerDataCache.getInstance().removeCallBack(loadCallbacks);
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are removed first so only the shared_list items are shown;
        // setHasOptionsMenu(true) in onCreateView is what makes this method get called.
        menu.clear();
        inflater.inflate(R.menu.shared_list, menu);
        // Init search view
        MenuItem searchItem = menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);
        ViewUtils.styleSearchView(searchView);
    }

    @Override
    public void onRefresh() {
        LoadingIndicator.show();
        // Each pull-to-refresh shows the loading indicator and requests the list at priority 3.
        loadProducts(3);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Hide keyboard if any
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // Returning true marks the submit as handled, since filtering already happens on each text
        // change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        filterProducts(s);
        return true;
    }

    private void setupAdapter() {
        mRecyclerView.setAdapter(productAdapter);
    }

    private void filterProducts(String filterString) {
        // With no loaded products nothing is cleared or redrawn, so filteredProducts keeps its old
        // contents.
        if (allProducts.size() > 0) {
            filteredProducts.clear();
            if (TextUtils.isEmpty(filterString)) {
                // Show all products if the filter string is empty
                filteredProducts.addAll(allProducts);
            } else {
                for (SharedProduct product : allProducts) {
                    // Check if a product is matched with filter
                    if (product.product_name.toLowerCase().contains(filterString.toLowerCase())) {
                        filteredProducts.add(product);
                    }
                }
            }
            productAdapter.notifyDataSetChanged();
        }
    }

    final void clearSearch() {
        // searchView exists only after onCreateOptionsMenu, so this does nothing before the menu
        // is created; setQuery with false clears the text without submitting it.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
    }

    private void loadProducts(int priority) {
        ServerDataCache.getInstance().getSharedProductList(priority, loadCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), getClass().getSimpleName());
    }
}
