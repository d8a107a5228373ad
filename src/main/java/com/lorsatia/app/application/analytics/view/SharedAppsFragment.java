/*
 * Shows a searchable, pull-to-refresh list of the products that the getSharedApps request returns,
 * grouped by owner. Creating the view starts a cache load and a server load. Each result goes
 * through onSharedOwnersLoaded, which flattens the owners into one sorted product list, copies
 * owner details onto every product and reapplies the current search. The adapter always reads
 * filteredProducts, which filterApps replaces as the query changes. The serverLoaded and
 * serverPending flags stop a late cache result from overwriting server data and keep the spinner
 * on while a server request is running.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SharedProduct;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.ServerDataCache;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CommonListItemViewHolder;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.lorsatia.app.framework.view.TrackingAdapter;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.starter.api.RxLoginService;

import rx.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SharedAppsFragment extends ThemedToolbarFragment implements SearchView
        .OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * loadApps only tests for LOAD_FROM_CACHE, so any other value, including LOAD_FROM_SERVER,
     * means a server request.
     */
    private static final int LOAD_FROM_CACHE = 1;
    private static final int LOAD_FROM_SERVER = 3;
    @Bind(R.id.shared_app_list)
    CustomRecyclerView mRecyclerView;
    private SearchView searchView;
    private TrackingAdapter<RecyclerView.ViewHolder> adapter;
    private List<SharedProduct> products = new ArrayList<>();
    private List<SharedProduct> filteredProducts = new ArrayList<>();
    private View.OnClickListener itemClickListener = this::onItemClick;
    /**
     * Set when a server result arrives and never reset, so every cache result after that is
     * dropped.
     */
    private boolean serverLoaded;
    /**
     * True from the start of a server request until its result or error. It decides whether the
     * spinner is switched back on after another result.
     */
    private boolean serverPending;

    /**
     * Wraps the sharings list as a single-item Observable so that fetchSharedOwners can flatMap
     * the response into it.
     */
    private static Observable<List<SharedProductOwner>> extractSharings(Json2ObjectHelper.SharingContainer response) {
        return Observable.just(response.sharings);
    }

    private void onItemClick(final View view) {
        Object clicked = view.getTag();
        // The tag is set to the bound SharedProduct in onBindViewHolder; rows with any other
        // tag do nothing.
        if (clicked != null && clicked instanceof SharedProduct) {
            adapter.closeAllItems();
            AnalyticsTracker.trackTap(getActivity(), "Apps Shared", "Row");
            SharedProduct product = (SharedProduct) clicked;
            // Passes the row's left_icon view together with a SummaryActivityParam builder that
            // holds the clicked product.
            AppNavigator.openSales(getActivity(), view.findViewById(R.id.left_icon),
                    SummaryActivityParam.builder().product(product));
        }
    }

    /**
     * Retry goes straight to the server and does not read the cache again.
     */
    private void onRetryClick(View view) {
        mRecyclerView.setRefreshing(true);
        loadApps(LOAD_FROM_SERVER);
    }

    private void onLoadError(Throwable throwable) {
        showLoadError();
    }

    private Observable<List<SharedProductOwner>> fetchSharedOwners() {
        return ServiceFactory.createPrimaryService(RxLoginService.class).getSharedApps()
                .flatMap(e -> extractSharings(e));
    }

    private void showLoadError() {
        // The view may already be unbound when an async result or error arrives. Unbind sets
        // mRecyclerView to null, so in that case the call does nothing.
        if (mRecyclerView == null) return;
        mRecyclerView.setRefreshing(false);
        AppNavigator.showLoadFailed(mRecyclerView, v -> onRetryClick(v));
    }

    private void onSharedOwnersLoaded(List<SharedProductOwner> response) {
        if (mRecyclerView == null) return;
        mRecyclerView.setRefreshing(false);
        // Both lists are rebuilt from scratch. A cache result that arrives after the server's is
        // dropped before it gets here.
        products.clear();
        filteredProducts.clear();

        // Owners are sorted by their natural order, and each owner's products are then sorted
        // inside the loop, so the final list stays grouped by owner.
        Collections.sort(response);

        for (SharedProductOwner owner : response) {
            // An owner whose market Market.isSupport rejects is skipped together with all of its
            // products.
            if (!Market.isSupport(owner.getMarket())) continue;

            Collection<SharedProduct> souce = owner.getProducts();
            List<SharedProduct> result = new ArrayList<>(souce.size());
            for (SharedProduct product : souce) {
                // A product keeps its own market unless that market is null or empty, in which
                // case it takes the owner's. Vertical, owner name and parent account id are always
                // overwritten from the owner. The SharedProduct objects are changed in place.
                if (product.market == null || product.market.length() == 0) {
                    product.market = owner.getMarket();
                }
                product.vertical = owner.getVertical();
                product.setOwnerName(owner.getOwnerName());
                product.parentAccountId = owner.getOwnerId();
                result.add(product);
            }

            Collections.sort(result);
            products.addAll(result);
        }
        // With no search applied, the visible list is the whole list.
        filteredProducts.addAll(products);
        adapter.notifyDataSetChanged();
        // Keep any query still in the search box applied to the new list.
        if (searchView != null && searchView.getQuery().length() > 0) {
            filterApps(searchView.getQuery().toString());
        }
    }

    private void filterApps(String filterKey) {
        // With an empty products list nothing happens, and filteredProducts stays cleared.
        // Otherwise the field is replaced with a new list, which the adapter picks up because it
        // reads the field on every call.
        if (products.size() > 0) {
            filteredProducts = FilterHelper.filterList(products, filterKey);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both sources run on the IO scheduler and deliver on the main thread. If the server answers
     * first, serverLoaded becomes true and the later cache result returns at the first check. If
     * the cache answers first, its list is shown. Because serverPending is still true, the spinner
     * that onSharedOwnersLoaded turned off is switched back on until the server answers.
     */
    private void loadApps(int from) {
        Observable<List<SharedProductOwner>> products;
        if (from == LOAD_FROM_CACHE) {
            products = ServerDataCache.getInstance().loadCachedSharedApps();
        } else {
            products = fetchSharedOwners();
            serverPending = true;
        }
        products.subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(list -> {
                    if (from == LOAD_FROM_CACHE && serverLoaded) return;
                    if (from != LOAD_FROM_CACHE) {
                        serverLoaded = true;
                        serverPending = false;
                    }
                    onSharedOwnersLoaded(list);
                    if (serverPending && mRecyclerView != null) mRecyclerView.setRefreshing(true);
                }, e -> {
                    // Only a server error clears serverPending. A cache error still shows the
                    // load-failed message through onLoadError.
                    if (from != LOAD_FROM_CACHE) serverPending = false;
                    onLoadError(e);
                    // showLoadError stopped the spinner. If a server request is still pending, for
                    // example after a cache failure, the spinner is restarted.
                    if (serverPending && mRecyclerView != null) mRecyclerView.setRefreshing(true);
                });
    }

    private void setupAdapter() {
        adapter = new TrackingAdapter<RecyclerView.ViewHolder>("Shared Cell", getActivity()) {

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.list_item_swipe_layout;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Holders of any other type are left unbound.
                if (!(holder instanceof CommonListItemViewHolder)) return;
                CommonListItemViewHolder itemViewHolder = (CommonListItemViewHolder) holder;
                SharedProduct sharedProduct = filteredProducts.get(position);
                itemViewHolder.bindSharedProduct(sharedProduct);
                // onItemClick reads this tag to find the product, so the tag must be set again on
                // every bind.
                itemViewHolder.getListItem().setTag(sharedProduct);

                tracker.tagProduct(itemViewHolder.itemView, sharedProduct);
                tracker.setPosition(itemViewHolder.itemView, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = SharedAppsFragment.this.getActivity().getLayoutInflater().inflate(R.layout.common_swipe_list_item, parent, false);
                CommonListItemViewHolder itemViewHolder = new CommonListItemViewHolder(view);
                // The listener is attached once per created holder. It reads the tag at click
                // time, so a recycled row opens the product it currently shows.
                itemViewHolder.getListItem().setOnClickListener(itemClickListener);

                tracker.trackView(itemViewHolder.itemView);
                return itemViewHolder;
            }

            @Override
            public int getItemCount() {
                return filteredProducts.size();
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public boolean onQueryTextChange(String text) {
        filterApps(text);
        return true;
    }

    /**
     * Submitting only hides the keyboard, because onQueryTextChange has already filtered the list.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        return true;
    }

    @Override
    public void onRefresh() {
        SnackbarHelper.dismissCurrentSnackbar();
        loadApps(LOAD_FROM_SERVER);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the items from shared_list in the menu.
        menu.clear();
        inflater.inflate(R.menu.shared_list, menu);

        MenuItem item = menu.findItem(R.id.action_bar_search);
        // searchView stays null until the menu is created, which is why onSharedOwnersLoaded
        // checks it before reading the query.
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shared_apps, container, false);
        // Binding must come before setupAdapter and the listener setup, because both use
        // mRecyclerView.
        ButterKnife.bind(this, v);
        initToolbar(v, R.string.fragment_shared_title);
        setupAdapter();
        setHasOptionsMenu(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.enablePicassoScrollListener();

        // show cached apps first, then refresh from the server
        loadApps(LOAD_FROM_CACHE);
        // The spinner stays on until the server's result or error.
        mRecyclerView.setRefreshing(true);
        // The cache load was started first, but either load may deliver first; the flags in
        // loadApps handle both orders.
        loadApps(LOAD_FROM_SERVER);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRecyclerView, so loads still running afterwards hit the null checks
        // instead of touching the view.
        ButterKnife.unbind(this);
    }
}
