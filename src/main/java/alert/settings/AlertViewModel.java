package alert.settings;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.viewmodel.AlertFeedViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.List;

import app.charts.BaseView;

/*
 * Presenter of the alert feed screen. It runs an AlertFeedViewModel and reports its pages and
 * failures to the attached view, and entries whose detail data arrived to the feed listener.
 */
public class AlertViewModel implements ViewModelListener<List<NewsFeed>>, AlertFeedViewModel.FeedListener {
    /**
     * A score to start the next refresh from (0 for the newest entries). It applies to one refresh.
     */
    public long initialScore = 0;

    private AlertFeedViewModel feedViewModel;
    private BaseView<List<NewsFeed>> view;
    private AlertFeedListener feedListener;

    public AlertViewModel() {
        feedViewModel = new AlertFeedViewModel();
        feedViewModel.addListener(this);
        feedViewModel.setListener(this);
    }

    public void attachView(BaseView<List<NewsFeed>> view) {
        this.view = view;
    }

    public void detachView(BaseView<List<NewsFeed>> view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    public void registerFeedListener(AlertFeedListener listener) {
        this.feedListener = listener;
    }

    /**
     * Reloads the feed from its first page, or from initialScore when one is set.
     */
    public void refresh() {
        if (view != null) {
            view.onLoadStarted();
        }
        feedViewModel.maxScore = initialScore;
        initialScore = 0;
        // AlertFeedViewModel reloads in loadData.
        feedViewModel.loadData();
    }

    public boolean hasMoreData() {
        return feedViewModel.hasMoreData();
    }

    public void loadMoreData() {
        feedViewModel.loadMoreData();
    }

    /**
     * The event verbs to ask for; takes effect with the next refresh.
     */
    public void setEventFilters(List<String> events) {
        feedViewModel.setEvents(events);
    }

    public void loadRankDetail(String feedId) {
        feedViewModel.loadFeedDetail(feedId);
    }

    @Override
    public void onDataChanged(List<NewsFeed> data) {
        if (view != null) {
            view.onDataLoaded(data);
        }
    }

    /**
     * first is 0 when a reload failed and 1 when loading a further page failed.
     */
    @Override
    public void onLoadFailed(int first, int second) {
        if (view != null) {
            view.onLoadingStateChanged(first, second);
        }
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onFeedDetailLoaded(NewsFeed news) {
        if (feedListener != null) {
            feedListener.notifyFeedChanged(news);
        }
    }

    @Override
    public void onFeedDetailError() {
    }
}
