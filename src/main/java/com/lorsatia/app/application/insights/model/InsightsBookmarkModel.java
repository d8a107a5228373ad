/*
 * Keeps one shared in-memory list of bookmarked post indexes and keeps it in step with the
 * bookmark service. Add and remove calls send a one-element index list to the service. They change
 * the local list and notify listeners on the main thread only after the call emits.
 * loadBookmarkPostIndexes replaces the whole list and marks it loaded, and clearBookmarkIndexes
 * empties it and clears that mark. Other models query the list through isPostInBookmark and
 * indexOfSlug to flag posts as bookmarked.
 */
package com.lorsatia.app.application.insights.model;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.insights.api.RxInsightsBookmarkDetailService;
import com.lorsatia.app.application.insights.api.RxInsightsBookmarkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class InsightsBookmarkModel {
  /**
   * Compared through InsightsPostIndex.equals, so id, slug and language must all agree for a post
   * to count as bookmarked.
   */
  private List<InsightsPostIndex> mBookmarkPostIndexes;
  private List<InsightsBookmarkModelListener> mListeners;
  /**
   * Set only when loadBookmarkPostIndexes emits; InsightsPostModel checks it to decide whether to
   * fetch indexes together with posts.
   */
  private boolean mIsIndexesLoaded;

  private static InsightsBookmarkModel mInstance;

  /**
   * Lazily creates the single shared instance on first call, so every caller sees the same list
   * and listeners.
   */
  public static InsightsBookmarkModel getInstance() {
    if (mInstance == null) {
      mInstance = new InsightsBookmarkModel();
    }

    return mInstance;
  }


  private InsightsBookmarkModel() {
    mIsIndexesLoaded = false;
    mBookmarkPostIndexes = new ArrayList<>();
    mListeners = new ArrayList<>();
  }

  private void notifyIndexesUpdated() {
    for (InsightsBookmarkModelListener listener : mListeners) {
      listener.onBookmarkIndexesUpdated();
    }
  }

  public Observable<Void> addBookmark(InsightsPost post) {
    RxInsightsBookmarkService service = ServiceFactory.createPrimaryService(RxInsightsBookmarkService.class);
    InsightsPostIndexList list = new InsightsPostIndexList();
    InsightsPostIndex index = new InsightsPostIndex(post);
    list.data = Collections.singletonList(index);

    // The request runs on the IO scheduler, and the list is changed on the main thread only when
    // the service emits, so a failed request leaves the list as it was.
    return service.addBookmark(list)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .doOnNext(aVoid -> {
          mBookmarkPostIndexes.add(index);
          notifyIndexesUpdated();
        });
  }

  public void addListener(InsightsBookmarkModelListener listener) {
    mListeners.add(listener);
  }

  public void clearBookmarkIndexes() {
    mBookmarkPostIndexes.clear();
    mIsIndexesLoaded = false;
    notifyIndexesUpdated();
  }

  /**
   * Linear scan that returns the first index whose slug matches, or null when none does; id and
   * language are ignored here.
   */
  public InsightsPostIndex indexOfSlug(String slug) {
    for (InsightsPostIndex postIndex : mBookmarkPostIndexes) {
      if (postIndex.slug.equals(slug)) {
        return postIndex;
      }
    }

    return null;
  }

  public boolean isIndexesLoaded() {
    return mIsIndexesLoaded;
  }

  public boolean isPostInBookmark(InsightsPost post) {
    // Builds a fresh index from the post and relies on equals, e.g. a post with id 5, slug "a" and
    // language "en" matches only a stored index with those same three values.
    return mBookmarkPostIndexes.contains(new InsightsPostIndex(post));
  }

  public Observable<List<InsightsPostIndex>> loadBookmarkPostIndexes() {
    RxInsightsBookmarkService service = ServiceFactory.createPrimaryService(RxInsightsBookmarkService.class);

    return service.getBookmarkIndexes()
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .map(insightsPostIndexList -> insightsPostIndexList.data)
        .doOnNext(list -> {
          mIsIndexesLoaded = true;
          // Takes over the list from the response as the cache instead of copying into the old
          // one.
          mBookmarkPostIndexes = list;
          notifyIndexesUpdated();
        });
  }

  public Observable<InsightsBookmarkResponse> loadBookmarkPosts(RxInsightsBookmarkDetailService service, int pageIndex,
                                                                 int pageSize) {
    return service.getBookmarkDetails(pageIndex, pageSize)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .doOnNext(response -> {
          // Flags each returned post as bookmarked and not new, and copies the entry's language
          // onto it; the cached index list is not touched here.
          for (InsightsBookmark bookmarkEntry : response.data) {
            InsightsPost post = bookmarkEntry.post;
            post.isInBookmark = true;
            post.isNewUpdate = false;
            post.language = bookmarkEntry.language;
          }
        });
  }

  public Observable<Void> removeBookmark(InsightsPost post) {
    RxInsightsBookmarkService service = ServiceFactory.createPrimaryService(RxInsightsBookmarkService.class);
    InsightsPostIndexList list = new InsightsPostIndexList();
    InsightsPostIndex index = new InsightsPostIndex(post);
    list.data = Collections.singletonList(index);

    return service.removeBookmark(list)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .doOnNext(aVoid -> {
          // Removal goes through equals, so the first stored index equal to this one is dropped,
          // and nothing changes if none matches.
          mBookmarkPostIndexes.remove(index);
          notifyIndexesUpdated();
        });
  }

  public void removeListener(InsightsBookmarkModelListener listener) {
    mListeners.remove(listener);
  }

  public interface InsightsBookmarkModelListener {
    void onBookmarkIndexesUpdated();
  }
}
