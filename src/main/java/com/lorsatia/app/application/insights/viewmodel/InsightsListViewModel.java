/*
 * Base for insight post lists: it owns the post list, one in-flight subscription and a set of
 * item-change listeners, and it registers with the bookmark singleton when constructed. loadData
 * starts from the paginator's first page and loadMoreData from its next page; both cancel the
 * previous subscription before starting, so only one request runs at a time. Subclasses supply the
 * paginator and the request through loadPage. When bookmarks change, every loaded post's
 * isInBookmark flag is recomputed and item listeners are told. Defaults for menu, title, topics
 * and empty-state resources are neutral values that subclasses override.
 */
package com.lorsatia.app.application.insights.viewmodel;

import android.content.Context;

import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import insights.BookmarkListener;
import insights.ItemChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Actions;

public abstract class InsightsListViewModel extends BaseViewModel<List<InsightsPost>, ViewModelListener<List<InsightsPost>>>
        implements InsightsBookmarkModel.InsightsBookmarkModelListener, LoadMoreable {

    /**
     * Item-level listeners, separate from the base class's view model listeners; they are told
     * after each data change and each bookmark index update.
     */
    protected List<ItemChangeListener> listeners2;
    /**
     * Only stored here and read through isLoading; subclasses react to changes by overriding
     * setLoading.
     */
    protected boolean loading;
    protected InsightsBookmarkModel bookmarkModel;
    /**
     * Read once in the constructor, so a later locale change is not seen by this instance.
     */
    protected Locale locale;
    /**
     * The current page request, passed to unsubscribeSafely before every new load and on
     * cancelLoad.
     */
    protected Subscription subscription;

    public InsightsListViewModel(Context context) {
        data = new ArrayList<InsightsPost>();
        listeners2 = new ArrayList<ItemChangeListener>();
        bookmarkModel = InsightsBookmarkModel.getInstance();
        // Registers this instance so the singleton calls onBookmarkIndexesUpdated on it.
        bookmarkModel.addListener(this);
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    protected void loadData() {
        unsubscribeSafely(subscription);
        // A first-page load passes firstVisiblePosition 0.
        subscription = loadPage(getPaginator().firstPage(), 0);
    }

    @Override
    public void loadMoreData() {
        unsubscribeSafely(subscription);
        // Uses firstVisiblePosition 1, which the subclasses' error lambdas pass on to
        // notifyLoadFailed.
        subscription = loadPage(getPaginator().nextPage(), 1);
    }

    protected abstract Pager getPaginator();

    protected abstract Subscription loadPage(final int page, final int firstVisiblePosition);

    public void cancelLoad() {
        unsubscribeSafely(subscription);
    }

    public void addBookmark(InsightsPost post, final BookmarkListener callback) {
        // Failures go to Actions.empty(), so the callback only hears about success.
        bookmarkModel.addBookmark(post).subscribe(v -> callback.onBookmarkAdded(), Actions.empty());
    }

    public void removeBookmark(InsightsPost post, final BookmarkListener callback) {
        bookmarkModel.removeBookmark(post).subscribe(v -> callback.onBookmarkRemoved(), Actions.empty());
    }

    public void addListener(ItemChangeListener listener) {
        listeners2.add(listener);
    }

    @Override
    public boolean hasMoreData() {
        // Delegates to the subclass paginator, so each list decides for itself when paging ends.
        return getPaginator().hasMore();
    }

    public String[] getTopicTitles() {
        // Empty by default; only the topic-filtered list fills these.
        return new String[0];
    }

    public String[] getTopicSlugs() {
        return new String[0];
    }

    public int getEmptyImageResId() {
        // 0 means no resource is supplied by default.
        return 0;
    }

    public int getEmptyTitleResId() {
        return 0;
    }

    public int getEmptyContentResId() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    public String getFilter() {
        return null;
    }

    public int getMenuResId() {
        return 0;
    }

    public boolean isSearchable() {
        return false;
    }

    @Override
    public void onBookmarkIndexesUpdated() {
        // Each flag is recomputed from the model instead of toggled, so repeated or out-of-order
        // updates end in the same state.
        for (InsightsPost post : data) {
            post.isInBookmark = bookmarkModel.isPostInBookmark(post);
        }
        for (ItemChangeListener listener : listeners2) {
            listener.onItemsChanged();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected void notifyListeners() {
        for (ItemChangeListener listener : listeners2) {
            listener.onItemsChanged();
        }
    }

    @Override
    protected void notifyDataChanged(List<InsightsPost> posts) {
        // The base notification runs first and item listeners after it, so both kinds of listener
        // see the same list.
        super.notifyDataChanged(posts);
        notifyListeners();
    }

}
