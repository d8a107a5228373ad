/*
 * Base class for the insights post lists, tying paging, loading and bookmark state together.
 * fetchData and loadMoreData dispose the previous page request and ask the subclass's loadPage for
 * the pager's first or next page. The subclass's callback fills data and calls onPostsLoaded,
 * which publishes the list and then tells each ItemChangeListener. The constructor registers with
 * the shared bookmark model, so onBookmarkIndexesUpdated recomputes each post's isInBookmark flag
 * when bookmarks change. Add and remove requests go through that model and report success to a
 * BookmarkListener.
 */
package insights;

import android.content.Context;

import app.charts.BaseView;
import app.charts.ObservableLoader;

import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.utils.Pager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Actions;

public abstract class InsightsListViewModel
    extends ObservableLoader<List<InsightsPost>, BaseView<List<InsightsPost>>>
    implements LoadMoreable, InsightsBookmarkModel.InsightsBookmarkModelListener {

  /**
   * Shared model from getInstance; this view model registers itself as its listener in the
   * constructor.
   */
  protected InsightsBookmarkModel bookmarkModel;
  /**
   * Told after each successful load and each bookmark flag refresh, and by subclasses on their own
   * list changes.
   */
  protected List<ItemChangeListener> listeners2;
  /**
   * Latest page request; the previous one is passed to dispose before each new request starts.
   */
  protected rx.Subscription pageSubscription;
  /**
   * Set through setPage; TopicPostsViewModel uses a positive value as its page size and 10
   * otherwise.
   */
  protected  int page = 0;
  /**
   * Only stored here; BookmarkPostsViewModel reads it to decide whether to defer a reload.
   */
  protected boolean active;
  /**
   * Read once at construction from the context's configuration; subclasses turn it into the API
   * language code.
   */
  protected Locale locale;

  public InsightsListViewModel(Context context) {
    // Both lists are created before addListener, so a bookmark callback that arrives after
    // registration finds them in place.
    data = new ArrayList<InsightsPost>();
    listeners2 = new ArrayList<ItemChangeListener>();
    bookmarkModel = InsightsBookmarkModel.getInstance();
    bookmarkModel.addListener(this);
    locale = context.getResources().getConfiguration().locale;
  }

  private static void notifyBookmarkAdded(BookmarkListener listener, Void aVoid) {
    listener.onBookmarkAdded();
  }

  private static void notifyBookmarkRemoved(BookmarkListener listener, Void aVoid) {
    listener.onBookmarkRemoved();
  }

  @Override public boolean hasMoreData() {
    return getPager().hasMore();
  }

  @Override public void loadMoreData() {
    // The previous request is disposed first, so pageSubscription always refers to the latest
    // request.
    InsightsListViewModel.this.dispose(pageSubscription);
    // loading type 1: a further page, 0: the first page
    pageSubscription = loadPage(getPager().nextPage(), 1);
  }

  /**
   * Always restarts at the pager's first page with loading type 0; each subclass decides how the
   * result merges with data.
   */
  @Override protected void fetchData() {
    dispose(pageSubscription);
    pageSubscription = loadPage(getPager().firstPage(), 0);
  }

  protected abstract Pager getPager();

  /**
   * Must start the request for the page and return its subscription; each subclass shown passes
   * loadingType back to notifyLoadingState on error.
   */
  protected abstract rx.Subscription loadPage(int page, int loadingType);

  /**
   * These three empty-state resources default to 0; BookmarkPostsViewModel overrides all of them.
   */
  public int emptyIconRes() {
    return 0;
  }

  public int emptyTitleRes() {
    return 0;
  }

  public int emptyContentRes() {
    return 0;
  }

  /**
   * Only disposes the current request; it starts no new load.
   */
  public void reload() {
    dispose(pageSubscription);
  }

  public void setPage(int page) {
    this.page = page;
  }

  public  int menuRes() {
    return 0;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Publishes to the base loader first and notifies item listeners after, in that order.
   */
  protected void onPostsLoaded(List<InsightsPost> posts) {
    super.notifyLoadedData(posts);
    notifyListeners();
  }

  protected void notifyListeners() {
    for (ItemChangeListener l : listeners2) {
      l.onItemsChanged();
    }
  }

  /**
   * The listener is called only when removal succeeds. Errors go to Actions.empty() instead.
   */
  public void removeBookmark(InsightsPost post, final BookmarkListener listener) {
    bookmarkModel.removeBookmark(post)
        .subscribe(removed -> notifyBookmarkRemoved(listener, removed),Actions.empty());
  }

  /**
   * Topic support defaults to off, with null selections and empty arrays; TopicPostsViewModel
   * overrides these.
   */
  public boolean hasTopics() {
    return false;
  }
  public String getSelectedTopic() { return null; }
  public String[] getTopicSlugs() { return new String[0]; }
  public String getSelectedTopicName() { return null; }
  public String[] getTopicNames() { return new String[0]; }

  /**
   * Rechecks every loaded post against the bookmark model, then notifies item listeners, without
   * reloading anything.
   */
  @Override public void onBookmarkIndexesUpdated() {
    for (InsightsPost post : data) {
      post.isInBookmark = bookmarkModel.isPostInBookmark(post);
    }
    for (ItemChangeListener l : listeners2) {
      l.onItemsChanged();
    }
  }

  /**
   * The listener fires only on success; errors go to Actions.empty().
   */
  public void addBookmark(InsightsPost post, BookmarkListener listener) {
    bookmarkModel.addBookmark(post).subscribe(added -> notifyBookmarkAdded(listener, added),Actions.empty());
  }

  public void addItemChangeListener(ItemChangeListener listener) {
    listeners2.add(listener);
  }
}
