/*
 * Loads the user news feed page by page into the inherited data list and notifies listeners with
 * that list after each page. loadData and loadMoreData both go through loadNews. loadNews cancels
 * any request still running, picks the feed overload by score, and hands each response, the data
 * list and the score to ScoreIndexState.appendPage. hasMoreData and loadMoreData then read their
 * paging state from that same ScoreIndexState. loadFeedDetail fetches extra data for one loaded
 * entry and reports through the separate FeedListener. The events chosen with setEvents are sent
 * as the verbs filter on every feed request.
 */
package com.lorsatia.app.application.alert.viewmodel;

import com.lorsatia.app.application.alert.api.NewsFeedService;
import com.lorsatia.app.application.alert.model.newsfeed.BaseAlertEvent;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedResponse;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.utils.ScoreIndexState;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.ArrayList;
import java.util.List;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import rx.Observable;
import rx.Subscription;

public class AlertFeedViewModel extends BaseViewModel<List<NewsFeed>, ViewModelListener<List<NewsFeed>>>
        implements LoadMoreable {

    /**
     * A score set from outside applies to the next loadData only. A value of zero or less makes
     * the request go out without max_score.
     */
    public long maxScore = 0;
    private List<String> events = BaseAlertEvent.SUPPORTED_EVENTS;
    private FeedListener listener;
    private Subscription subscription;
    private ScoreIndexState paginator;

    public AlertFeedViewModel() {
        data = new ArrayList<>();
        paginator = new ScoreIndexState();
    }

    private void loadNews(final long maxScore) {
        unsubscribeSafely(subscription);
        NewsFeedService service = ServiceFactory.createPrimaryService(NewsFeedService.class);
        Observable<NewsFeedResponse> call;
        if (maxScore > 0) {
            call = service.getNewsFeed(maxScore, BaseAlertEvent.getSupportedEvents(events));
        } else {
            call = service.getNewsFeed(BaseAlertEvent.getSupportedEvents(events));
        }
        // The request runs on the io scheduler and results arrive on the main thread. A failure
        // reports 0 for a load without a score and 1 for a paged load, with message 0 in both
        // cases.
        subscription = call.subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(response -> {
                            paginator.appendPage(response, data, response.items, maxScore);
                            notifyDataChanged(data);
                        },
                        error -> notifyLoadFailed(maxScore == 0 ? 0 : 1, 0));
    }

    @Override
    public void loadData() {
        loadNews(maxScore);
        // The score is cleared after the request is built, so the next loadData again asks without
        // max_score.
        if (maxScore != 0) maxScore = 0;
    }

    @Override
    public void loadMoreData() {
        loadNews(paginator.getMaxScore());
    }

    @Override
    public boolean hasMoreData() {
        return paginator.hasMore();
    }

    public void loadFeedDetail(final String eventId) {

        ServiceFactory.createPrimaryService(NewsFeedService.class).getNewsFeedDetail(eventId)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(newsFeedDetail -> {
                            // find the matching item and fill in its data points
                            for (NewsFeed news : data) {
                                // Only the first entry with this id is touched. When no entry
                                // matches, or either side has no objs, neither listener callback
                                // runs.
                                if (news.getId().equals(eventId)) {
                                    if (news.getObjs().length > 0 && newsFeedDetail.getObjs().length > 0) {
                                        // The detail data points replace those of the entry's
                                        // first obj in place, so the entry inside the data list
                                        // carries them.
                                        news.getObjs()[0].dataPoints = newsFeedDetail.getDetailData();
                                        notifyListener(news);
                                    }
                                    break;
                                }
                            }
                        },
                        error -> notifyError());
    }

    /**
     * Told when a feed detail request for one entry ends.
     */
    public interface FeedListener {
        void onFeedDetailLoaded(NewsFeed news);

        void onFeedDetailError();
    }

    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    private void notifyListener(NewsFeed news) {
        if (listener != null) listener.onFeedDetailLoaded(news);
    }

    private void notifyError() {
        if (listener != null) listener.onFeedDetailError();
    }

    public void setEvents(List<String> events) {
        // A null or empty list falls back to all supported events, so the verbs filter is never
        // built from an empty list.
        if (events != null && events.size() > 0) {
            this.events = events;
        } else {
            this.events = BaseAlertEvent.SUPPORTED_EVENTS;
        }
    }

}
