/*
 * Shows the user's bookmarked posts as a paged list. loadPage fetches pages of nine bookmarks
 * through a service built by ServiceFactory. onBookmarksLoaded takes the post out of each bookmark
 * and has postMerger append them to the shared data list, after which the base class publishes
 * that list. When bookmarks change while the list is inactive, needsRefresh is set and the next
 * setActive call reloads. getData hides posts whose isInBookmark flag has been cleared.
 */
package insights;

import android.content.Context;

import app.network.ServiceFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsBookmark;
import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsBookmarkResponse;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.framework.utils.NextPaginationState;
import com.lorsatia.app.framework.utils.Pager;

import com.lorsatia.app.application.insights.api.RxInsightsBookmarkDetailService;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Actions;

public class BookmarkPostsViewModel extends InsightsListViewModel {

  /**
   * Obtained from InsightsBookmarkModel.getInstance and used only to fetch bookmark pages; adds
   * and removes go through the inherited bookmarkModel.
   */
  private InsightsBookmarkModel bookmarkModel2;
  /**
   * Handed to the base class through getPager, and also merges each fetched page into the shared
   * data list.
   */
  private NextPaginationState postMerger;
  /**
   * Set when bookmarks change while the list is inactive; cleared after the reload that setActive
   * starts.
   */
  private boolean needsRefresh;

  public BookmarkPostsViewModel(Context context) {
    super(context);
    bookmarkModel2 = InsightsBookmarkModel.getInstance();
    postMerger = new NextPaginationState();
  }

  /**
   * Each bookmark wraps one post, so the page becomes a list of posts in response order before it
   * is merged.
   */
  private void onBookmarksLoaded(InsightsBookmarkResponse data) {
    List<InsightsPost> newPosts = new ArrayList<>();
    for (InsightsBookmark bookmark : data.data) {
      newPosts.add(bookmark.post);
    }
    postMerger.appendPage(data, this.data, newPosts);
    onPostsLoaded(this.data);
  }

  /**
   * Only resets the loading state for this loadingType; the error is dropped and data stays as it
   * was.
   */
  private void onLoadError(int loadingType, Throwable throwable) {
    notifyLoadingState(loadingType, 0);
  }

  private void onBookmarkRemoved(BookmarkListener listener, Void removed) {
    listener.onBookmarkRemoved();
    notifyListeners();
  }

  @Override public int emptyContentRes() {
    return R.string.insights_bookmark_empty_content;
  }

  @Override public int emptyIconRes() {
    return R.drawable.insights_empty_bookmark;
  }

  @Override public int emptyTitleRes() {
    return R.string.insights_bookmark_empty_title;
  }

  @Override protected Pager getPager() {
    return postMerger;
  }

  @Override
  protected rx.Subscription loadPage(int page, int loadingType) {
    RxInsightsBookmarkDetailService service = ServiceFactory.createTertiaryService(RxInsightsBookmarkDetailService.class);
    // Requests the given page with a page size of 9.
    return bookmarkModel2.loadBookmarkPosts(service, page, 9)
        .subscribe(this::onBookmarksLoaded,throwable -> onLoadError(loadingType, throwable));
  }

  @Override public void removeBookmark(InsightsPost post, final BookmarkListener listener) {
    // Runs only on success: the caller's listener fires first, then the item change listeners;
    // failures are ignored.
    bookmarkModel.removeBookmark(post)
        .subscribe(removed -> onBookmarkRemoved(listener, removed),Actions.empty());
  }

  @Override public void setActive(boolean active) {
    super.setActive(active);
    // The reload happens on the next setActive call, whatever its argument, and the flag is
    // cleared afterwards.
    if (needsRefresh) {
      load();
      needsRefresh = false;
    }
  }

  /**
   * Builds a new list on each call holding only posts still flagged as bookmarked, so a removed
   * post disappears before any reload; for example, three loaded posts with one unbookmarked give
   * two.
   */
  @Override public List<InsightsPost> getData() {
    List<InsightsPost> list = new ArrayList<>();
    for (InsightsPost p : data) {
      if (p.isInBookmark) list.add(p);
    }
    return list;
  }

  /**
   * The base call refreshes every isInBookmark flag; when the list is inactive it is also marked
   * stale for the next setActive.
   */
  @Override public void onBookmarkIndexesUpdated() {
    super.onBookmarkIndexesUpdated();
    if (!isActive()) {
      needsRefresh = true;
    }
  }
}
