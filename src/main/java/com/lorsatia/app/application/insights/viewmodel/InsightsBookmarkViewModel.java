/*
 * Shows the user's bookmarked insight posts, loaded page by page from the bookmark service with a
 * page size of 9. Each response wraps posts in bookmark entries, so loadPage unwraps them before
 * the pager adds them to the shared data list. A bookmark change that arrives while no load is
 * running sets pendingRefresh, and the next setLoading call runs the reload. getData filters the
 * list down to posts still flagged as bookmarked, so a post unbookmarked in place drops out of
 * view before any reload.
 */
package com.lorsatia.app.application.insights.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.api.RxInsightsBookmarkDetailService;
import com.lorsatia.app.application.insights.model.InsightsBookmark;
import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsBookmarkResponse;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.framework.utils.NextPaginationState;
import com.lorsatia.app.framework.utils.Pager;

import app.network.ServiceFactory;

import insights.BookmarkListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Actions;

public class InsightsBookmarkViewModel extends InsightsListViewModel {
    /**
     * Holds the same singleton the parent stores in bookmarkModel, since both come from
     * InsightsBookmarkModel.getInstance().
     */
    private InsightsBookmarkModel bookmarkModel2;
    /**
     * Set by onBookmarkIndexesUpdated only when no load is in progress; consumed and cleared by
     * setLoading.
     */
    private NextPaginationState pager;
    private boolean pendingRefresh;

    public InsightsBookmarkViewModel(Context context) {
        super(context);
        bookmarkModel2 = InsightsBookmarkModel.getInstance();
        pager = new NextPaginationState();
    }

    @Override
    protected Pager getPaginator() {
        return pager;
    }

    @Override
    protected Subscription loadPage(final int page, final int firstVisiblePosition) {
        // A new service object is built for every page load; the 9 passed below is the page size.
        RxInsightsBookmarkDetailService service = ServiceFactory.createTertiaryService(RxInsightsBookmarkDetailService.class);
        return bookmarkModel2.loadBookmarkPosts(service, page, 9).subscribe((InsightsBookmarkResponse resp) -> {
            // Unwraps each bookmark entry to its post so the list holds the same post type as the
            // other list view models.
            List<InsightsPost> posts = new ArrayList<>();
            for (InsightsBookmark bm : resp.data) {
                posts.add(bm.post);
            }
            pager.appendPage(resp, data, posts);
            notifyDataChanged(data);
        }, (Throwable throwable) -> notifyLoadFailed(firstVisiblePosition, 0));
    }

    @Override
    public void onBookmarkIndexesUpdated() {
        // The parent first recomputes isInBookmark on every loaded post and tells item listeners,
        // so getData already reflects the change before any reload.
        super.onBookmarkIndexesUpdated();
        // The reload is deferred until setLoading is called
        if (!isLoading()) {
            // While a load is running nothing is queued, and only the parent's flag update
            // applies.
            pendingRefresh = true;
        }
    }

    @Override
    public List<InsightsPost> getData() {
        // Builds a new filtered list on each call rather than returning the data field, so changes
        // to the result leave the stored posts untouched.
        return getBookmarkedPosts();
    }

    public List<InsightsPost> getBookmarkedPosts() {
        List<InsightsPost> posts = new ArrayList<InsightsPost>();
        // Example: three loaded posts where the middle one was unbookmarked give a two-element
        // list.
        for (InsightsPost post : data) {
            if (post.isInBookmark) {
                posts.add(post);
            }
        }
        return posts;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Runs after the parent stores the flag, whether loading turns on or off. Clearing the
        // flag afterwards gives one reload per queued change.
        if (pendingRefresh) {
            reload();
            pendingRefresh = false;
        }
    }

    @Override
    public void removeBookmark(InsightsPost post, final BookmarkListener callback) {
        // Unlike the parent version, this also notifies item listeners after removal so the
        // filtered getData result is redrawn; errors go to Actions.empty(), so the callback is not
        // called on failure.
        bookmarkModel.removeBookmark(post).subscribe(v -> {
            callback.onBookmarkRemoved();
            notifyListeners();
        }, Actions.empty());
    }

    @Override
    public int getEmptyImageResId() {
        return R.drawable.insights_empty_bookmark;
    }

    @Override
    public int getEmptyTitleResId() {
        return R.string.insights_bookmark_empty_title;
    }

    @Override
    public int getEmptyContentResId() {
        return R.string.insights_bookmark_empty_content;
    }

}
