/*
 * Drives an app search screen: a non-empty query restarts a 500 ms debounce timer whose finish
 * runs a quick search, while an empty query cancels searching, clears the results and loads
 * recently visited apps instead. Every search request goes through fetchSearchPage, which first
 * cancels the previous request and timer, runs the call on the IO scheduler and passes each result
 * with the shared data list to paginator.appendPage on the main thread before notifying views on
 * completion. Recent-visit results go to the SearchResultsListener, with recentLoaded deciding
 * whether they replace or append. The four marketEnabled flags, all true at construction, choose
 * which market codes each search sends.
 */
package com.lorsatia.app.application.storestates.search.viewmodel;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lorsatia.app.application.storestates.search.api.RecentVisitService;
import com.lorsatia.app.application.storestates.search.api.SearchService;
import com.lorsatia.app.application.storestates.search.model.CommitRecentVisitData;
import com.lorsatia.app.application.storestates.search.model.RecentVisitData;
import com.lorsatia.app.application.storestates.search.model.SearchResult;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.PaginationState;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;

import search.SearchResultsListener;

public class SearchViewModel extends BaseViewModel<List<Product>, SearchView> implements LoadMoreable
{
    /**
     * Countdown whose only effect is at finish, where it runs a first-page quick search, so typing
     * that keeps restarting it sends a single request.
     */
    private class DebounceTimer extends CountDownTimer
    {
        DebounceTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 不处理迭代事件
        }

        @Override
        public void onFinish() {
            // Reads the query field when the timer fires, not the value at the time it was
            // started, so the latest text is searched.
            fetchSearchPage(query, 0, true);
        }
    }

    private SearchService searchService;
    private RecentVisitService recentVisitService;
    private Subscription searchSubscription;
    private Subscription recentSubscription;
    private String query;
    private SearchResultsListener listener;
    private PaginationState paginator;
    private boolean recentLoaded;
    private boolean[] marketEnabled;
    /**
     * Interval equals duration, so the timer fires once, 500 ms after each start.
     */
    private DebounceTimer debounceTimer = new DebounceTimer(500L, 500L);

    public SearchViewModel()
    {
        // The inherited data list is shared: fetchSearchPage fills it through the paginator and
        // setQuery clears it for an empty query.
        data = new ArrayList<>();
        paginator = new PaginationState();
        // Index order matters because selectedMarkets maps indexes 0 to 3 to four market codes in
        // a fixed order; every market starts enabled.
        marketEnabled = new boolean[4];
        for (int i = 0; i < marketEnabled.length; i++) {
            marketEnabled[i] = true;
        }
        searchService = ServiceFactory.createPrimaryService(SearchService.class);
        recentVisitService = ServiceFactory.createPrimaryService(RecentVisitService.class);
    }

    /**
     * Keeps items whose market Market.isSupport accepts, in input order, and stops at five; for
     * example, if the second and fourth visits are unsupported, items 1, 3, 5, 6 and 7 are
     * returned.
     */
    public List<RecentVisitData.RecentVisitProduct> filterSupportedProducts(RecentVisitData recentVisitData)
    {
        List<RecentVisitData.RecentVisitProduct> res = new ArrayList<>();
        for (RecentVisitData.RecentVisitProduct item : recentVisitData.products)
        {
            if (!Market.isSupport(item.market)) {
                continue;
            }
            res.add(item);
            if (res.size() >= 5) {
                // Only show 5 items.
                break;
            }
        }
        return res;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both switch to recent-visits mode; a
     * non-empty query stops any recent load and only schedules the search, which runs after 500 ms
     * without another call.
     */
    public void setQuery(String query) {
        this.query = query;
        if (TextUtils.isEmpty(query)) {
            cancelSearch();

            data.clear();
            notifyListeners();

            loadRecentVisits();
        } else {
            cancelRecentLoad();
            // Reset so the next recent-visit load reports onRecentVisitsReplaced instead of an
            // append.
            recentLoaded = false;
            if (listener != null) {
                listener.onSearchRestarted();
            }
            restartDebounce();
        }
    }

    public void setListener(SearchResultsListener listener) {
        this.listener = listener;
    }

    /**
     * Errors are dropped by Actions.empty(); on success the recent list is reloaded only if it had
     * been shown, and the flag is reset first so the reload replaces the list rather than
     * appending to it.
     */
    public void saveRecentVisit(String appKey, String market)
    {
        recentVisitService.commitRecentVisit(new CommitRecentVisitData.RequestData(appKey, market))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(result -> {
                    if (recentLoaded) {
                        recentLoaded = false;
                        loadRecentVisits();
                    }
                }, Actions.empty());
    }

    /**
     * Requests the next page as a full 30-item search; fetchSearchPage cancels any request still
     * running, including a pending debounce.
     */
    @Override
    public void loadMoreData()
    {
        if (paginator.hasNextPage()) {
            fetchSearchPage(query, paginator.getPageIndex() + 1, false);
        }
    }

    @Override
    public boolean hasMoreData()
    {
        return paginator.hasNextPage();
    }

    /**
     * A refresh reloads the first page as a full search and does nothing while the query is empty.
     */
    @Override
    protected void loadData()
    {
        if (!TextUtils.isEmpty(query)) {
            fetchSearchPage(query, 0, false);
        }
    }

    /**
     * Out-of-range indexes read as disabled instead of throwing; setMarketEnabled ignores them.
     */
    public boolean isMarketEnabled(int market)
    {
        return (market >= 0) && (market < marketEnabled.length) && (marketEnabled[market]);
    }

    public void setMarketEnabled(int market, boolean enabled)
    {
        if ((market >= 0) && (market < marketEnabled.length)) {
            marketEnabled[market] = enabled;
        }
    }

    /**
     * Cancelling before starting pushes the 500 ms deadline back on each call; an empty query
     * leaves the timer stopped.
     */
    private void restartDebounce()
    {
        debounceTimer.cancel();
        if (!TextUtils.isEmpty(query)) {
            debounceTimer.start();
        }
    }

    private void cancelSearch()
    {
        unsubscribeSafely(searchSubscription);
        debounceTimer.cancel();
    }

    private void cancelRecentLoad()
    {
        unsubscribeSafely(recentSubscription);
    }

    /**
     * With debounce set the quick endpoint is used with a limit of 10 and page is ignored;
     * otherwise the given page of 30 is fetched. Enabled markets are joined with "+", so the first
     * and third enabled give those two codes separated by a plus.
     */
    private void fetchSearchPage(String keywords, final int page, final boolean debounce)
    {
        cancelSearch();

        Observable<SearchResult> request = debounce
                ? searchService.getQuickSearchResult("apps", keywords, TextUtils.join("+", selectedMarkets()), 10)
                : searchService.getSearchResult("apps", keywords, TextUtils.join("+", selectedMarkets()), page, 30);
        // map runs after observeOn, so the paginator and data are touched on the main thread;
        // onNext does nothing, errors go to onSearchFinished and completion notifies views with
        // the whole list.
        searchSubscription = request.subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .map(result -> paginator.appendPage(result, data, result.products))
                .subscribe(Actions.empty(), error -> onSearchFinished(debounce, page), () -> notifyDataChanged(data));
    }

    /**
     * Called only from the error path; reports 100 for a quick search, 0 for a failed first page
     * and 1 for a later page, then drops the subscription reference.
     */
    private void onSearchFinished(boolean debounced, int page)
    {
        if (debounced) {
            notifyLoadFailed(100, 0);
        } else {
            notifyLoadFailed(page == 0 ? 0 : 1, 0);
        }
        searchSubscription = null;
    }

    /**
     * Cancels any earlier load so only the newest result reaches the listener; asks for 20 visits,
     * which filterSupportedProducts cuts to at most five, and drops errors.
     */
    private void loadRecentVisits()
    {
        cancelRecentLoad();
        recentSubscription = recentVisitService.getRecentVisit(20)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(recentVisitData -> {
                    List<RecentVisitData.RecentVisitProduct> products = filterSupportedProducts(recentVisitData);
                    if (listener != null) {
                        // The first result after a reset goes to onRecentVisitsReplaced and later
                        // ones to onRecentVisitsAppended. With no listener, recentLoaded stays
                        // false.
                        if (recentLoaded) {
                            listener.onRecentVisitsAppended(products);
                        } else {
                            listener.onRecentVisitsReplaced(products);
                            recentLoaded = true;
                        }
                    }
                }, Actions.empty());
    }

    private List<String> selectedMarkets()
    {
        List<String> result = new ArrayList<>();
        if (marketEnabled[0]) {
            result.add("ios");
        }
        if (marketEnabled[1]) {
            result.add("google-play");
        }
        if (marketEnabled[2]) {
            result.add("mac");
        }
        if (marketEnabled[3]) {
            result.add("appletv");
        }
        return result;
    }

    /**
     * Tells every registered view the results were cleared, a separate signal from
     * notifyDataChanged.
     */
    private void notifyListeners()
    {
        for (SearchView currentListener : listeners) {
            currentListener.onDataCleared();
        }
    }
}
