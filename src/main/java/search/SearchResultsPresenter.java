/*
 * Drives product search and the recent-visits list for a search screen. setQuery is the entry
 * point: a non-empty query drops any recent-visits request and restarts a 500 ms debounce whose
 * finish fires a quick first-page search. An empty query cancels searching, clears the results and
 * loads recent visits instead. Results are appended to the inherited data list through a
 * paginator, and loadMoreData and fetchData request full pages. Views hear of completions, errors
 * and clears. The market flags filter every search request.
 */
package search;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.charts.ObservableLoader;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.storestates.search.model.CommitRecentVisitData;
import com.lorsatia.app.application.storestates.search.model.RecentVisitData;
import com.lorsatia.app.application.storestates.search.model.SearchResult;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.PaginationState;

import com.lorsatia.app.application.storestates.search.api.RecentVisitService;
import com.lorsatia.app.application.storestates.search.api.SearchService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import rx.functions.Actions;

public class SearchResultsPresenter extends ObservableLoader<List<Product>, SearchResultView> implements LoadMoreable {
    /**
     * Counts down 500 ms with one tick per 500 ms; onTick does nothing, so only the finish
     * matters.
     */
    private SearchDebounceTimer debounceTimer = new SearchDebounceTimer(500, 500);
    private SearchService searchApi;
    private RecentVisitService recentVisitApi;
    private Subscription searchSubscription;
    private Subscription recentSubscription;
    private PaginationState productPaginator = new PaginationState();
    /**
     * Indexes 0 to 3 map to the market strings built in selectedMarkets; out-of-range ids are
     * ignored by the getter and the setter.
     */
    private boolean[] marketSelections = new boolean[4]; //ios, android, mac, tv
    private String query;
    private SearchResultsListener listener;
    /**
     * Set after the first recent-visits delivery so that later deliveries append; a committed
     * visit or a non-empty query clears it, so the next delivery replaces the list.
     */
    private boolean recentVisitsLoaded;

    public SearchResultsPresenter(){
        // data starts empty, and all four markets start selected.
        data = new ArrayList<>();
        for (int i = 0; i < marketSelections.length; i++) {
            marketSelections[i] = true;
        }
        searchApi = ServiceFactory.createPrimaryService(SearchService.class);
        recentVisitApi = ServiceFactory.createPrimaryService(RecentVisitService.class);
    }

    /**
     * As an inner class, onFinish reads the presenter's query when the timer fires, not the query
     * from when it started.
     */
    private class SearchDebounceTimer extends CountDownTimer {
        SearchDebounceTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            // Debounced searches are always start searches: quick endpoint, page 0, 10 items.
            search(query, 0, true);
        }
    }

    private void cancelRecentSubscription() {
        dispose(recentSubscription);
    }

    private void cancelSearch() {
        dispose(searchSubscription);
        debounceTimer.cancel();
    }

    /**
     * First cancels any running search and any pending debounce, so only one search subscription
     * is live. Start searches use the quick endpoint with 10 items; others use the paged endpoint
     * with 30 per page. Selected markets are joined with '+', so ios and mac selected give
     * ios+mac.
     */
    private void search(String query, int page, boolean isStart) {
        cancelSearch();
        Observable<SearchResult> request;
        if(isStart){
            request = searchApi.getQuickSearchResult("apps", query, TextUtils.join("+", selectedMarkets()), 10);
        } else {
            request = searchApi.getSearchResult("apps", query, TextUtils.join("+", selectedMarkets()), page, 30);
        }
        // Each page is merged into data on the main thread; onNext is ignored, so views are
        // notified only on completion or on error.
        searchSubscription = request
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .map(this::toProducts)
                .subscribe(Actions.empty(),
                        e -> onSearchFailure(isStart, page, e),
                        this::onSearchComplete);
    }

    private List<String> selectedMarkets() {
        List<String> selections = new ArrayList<>();
        if (marketSelections[0]) {
            selections.add("ios");
        }
        if (marketSelections[1]) {
            selections.add("google-play");
        }
        if (marketSelections[2]) {
            selections.add("mac");
        }
        if (marketSelections[3]) {
            selections.add("appletv");
        }
        return selections;
    }

    /**
     * A failed start search reports (100, 0); a failed paged search reports (0, 0) on page 0 and
     * (1, 0) on any later page.
     */
    private void onSearchError(boolean isStart, int page) {
        if (isStart) {
            notifyLoadingState(100, 0);
        } else {
            notifyLoadingState(page == 0 ? 0 : 1, 0);
        }
        searchSubscription = null;
    }

    /**
     * Reloads recent visits after a commit only if a list was already shown; clearing the flag
     * first makes the reload replace the list instead of appending to it.
     */
    private void onRecentVisitCommitted(CommitRecentVisitData.ResponseData responseData) {
        if (recentVisitsLoaded) {
            recentVisitsLoaded = false;
            loadRecentVisits();
        }
    }

    /**
     * The paginator adds the page's products to data and advances its page state; the returned
     * list only becomes the stream item.
     */
    private List toProducts(SearchResult result) {
        return productPaginator.appendPage(result, data, result.products);
    }

    private void onSearchFailure(boolean isStart, int page, Throwable error) {
        onSearchError(isStart, page);
    }

    private void onSearchComplete() {
        notifyLoadedData(data);
    }

    /**
     * Keeps at most five supported products; with no listener the result is dropped and the flag
     * stays unchanged.
     */
    private void onRecentVisitsLoaded(RecentVisitData responseData) {
        List<RecentVisitData.RecentVisitProduct> products = filterRecentProducts(responseData);
        if (listener != null) {
            if (recentVisitsLoaded) {
                listener.onRecentVisitsAppended(products);
            } else {
                listener.onRecentVisitsReplaced(products);
                recentVisitsLoaded = true;
            }
        }
    }

    @Override
    public boolean hasMoreData() {
        return productPaginator.hasNextPage();
    }

    /**
     * Requests the paginator's current index plus one, so index 2 fetches page 3; search cancels
     * any request already running.
     */
    @Override
    public void loadMoreData() {
        if (productPaginator.hasNextPage()) {
            search(query, productPaginator.getPageIndex() + 1, false);
        }
    }

    /**
     * Fetches a full first page of 30 items, not the quick search; an empty or null query does
     * nothing.
     */
    @Override
    protected void fetchData() {
        if (!TextUtils.isEmpty(query)) {
            search(query, 0, false);
        }
    }

    private void notifyResultsCleared() {
        for (SearchResultView view : listeners) {
            view.clearResults();
        }
    }

    /**
     * Each call restarts the full 500 ms, so rapid query changes fire one search after typing
     * stops; an empty query leaves the timer stopped.
     */
    private void restartDebounce() {
        debounceTimer.cancel();
        if (!TextUtils.isEmpty(query)) {
            debounceTimer.start();
        }
    }

    /**
     * Replaces any running recent-visits request and fetches up to 20 entries; errors are ignored.
     */
    private void loadRecentVisits() {
        cancelRecentSubscription();
        recentSubscription = recentVisitApi.getRecentVisit(20)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onRecentVisitsLoaded, Actions.empty());
    }

    /**
     * Errors are ignored; a successful commit reloads recent visits only if they were already
     * shown.
     */
    public void commitRecentVisit(String id, String market) {
        recentVisitApi.commitRecentVisit(new CommitRecentVisitData.RequestData(id, market))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onRecentVisitCommitted, Actions.empty());
    }

    /**
     * Walks the products in order, keeps those whose market Market.isSupport accepts, and stops
     * once five are kept; responseData and its products must be non-null.
     */
    public List<RecentVisitData.RecentVisitProduct> filterRecentProducts(RecentVisitData responseData) {
        List<RecentVisitData.RecentVisitProduct> products = new ArrayList<>();
        for (RecentVisitData.RecentVisitProduct product : responseData.products) {
            if (com.lorsatia.app.framework.metadata.Market.isSupport(product.market)) {
                products.add(product);
                if (products.size() >= 5) {
                    break;
                }
            }
        }
        return products;
    }

    /**
     * Out-of-range ids read as unselected instead of throwing.
     */
    public boolean isMarketSelected(int marketId) {
        return marketId >= 0 && marketId < marketSelections.length && marketSelections[marketId];
    }

    /**
     * Out-of-range ids are ignored; a change takes effect from the next search request, because
     * selectedMarkets is read for each request.
     */
    public void setMarketSelected(int marketId, boolean isSelected) {
        if (marketId >= 0 && marketId < marketSelections.length) {
            marketSelections[marketId] = isSelected;
        }
    }

    /**
     * An empty or null query cancels search and debounce, empties data, tells views to clear and
     * loads recent visits. A non-empty query cancels the recent-visits load, resets the append
     * flag, tells the listener the search restarted and debounces the real search.
     */
    public void setQuery(String query) {
        this.query = query;
        if (TextUtils.isEmpty(query)) {
            cancelSearch();
            data.clear();
            notifyResultsCleared();
            loadRecentVisits();
        } else {
            cancelRecentSubscription();
            recentVisitsLoaded = false;
            if (listener != null) {
                listener.onSearchRestarted();
            }
            restartDebounce();
        }
    }

    public void setListener(SearchResultsListener listener) {
        this.listener = listener;
    }
}
