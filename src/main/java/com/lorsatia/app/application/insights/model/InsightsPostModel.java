/*
 * Loads post lists and single posts from the insights service and stamps each post with the
 * request language, its bookmark state and its new-update state. Post lists pass through getPosts.
 * While the shared bookmark indexes are not yet loaded, getPosts fetches them alongside the list
 * so bookmark flags are computed against fresh data. Network work runs on the IO scheduler, and
 * results arrive on the main thread together with the per-post changes.
 */
package com.lorsatia.app.application.insights.model;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.insights.api.RxInsightsService;

import rx.Observable;

public class InsightsPostModel {
  private InsightsBookmarkModel mBookmarkModel;
  private InsightsUpdateHistoryModel mUpdateHistoryModel;

  public InsightsPostModel(InsightsUpdateHistoryModel updateHistoryModel) {
    mBookmarkModel = InsightsBookmarkModel.getInstance();
    mUpdateHistoryModel = updateHistoryModel;
    // Reads the update history once at construction, before any isNewPost check in loadPosts.
    mUpdateHistoryModel.readUpdateHistory();
  }

  private Observable<InsightsPostListResponse> combineBookmarkObservable(
      Observable<InsightsPostListResponse> postListObservable) {
    if (!mBookmarkModel.isIndexesLoaded()) {
      // zip waits for both the indexes and the posts, and the indexes' doOnNext fills the cache
      // before zip emits, so the flags set downstream see it. If either request fails, the
      // combined stream fails.
      return Observable.zip(
          mBookmarkModel.loadBookmarkPostIndexes(),
          postListObservable,
          (indexes, response) -> response
      );
    }

    // Indexes are already cached, so the post list is used as it is.
    return postListObservable;
  }

  private Observable<InsightsPostListResponse> getPosts(
      Observable<InsightsPostListResponse> postListObservable,
      String language) {
    return combineBookmarkObservable(postListObservable)
        .doOnNext(response -> {
          for (InsightsPost insightsPost : response.posts) {
            insightsPost.language = language;
            // isNewUpdate is reset here, and loadPosts sets it afterwards in its own step.
            insightsPost.isInBookmark = mBookmarkModel.isPostInBookmark(insightsPost);
            insightsPost.isNewUpdate = false;
          }
        });
  }

  public InsightsUpdateHistoryModel getUpdateHistoryModel() {
    return mUpdateHistoryModel;
  }

  public Observable<InsightsPostListResponse> loadPickPosts(String language) {
    RxInsightsService service = ServiceFactory.createSecondaryService(RxInsightsService.class);

    Observable<InsightsPostListResponse> postListObservable = service.getPickPost(language)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler());

    return getPosts(postListObservable, language);
  }

  public Observable<InsightsPostResponse> loadPostDetail(String slug, String language) {
    RxInsightsService service = ServiceFactory.createSecondaryService(RxInsightsService.class);
    Observable<InsightsPostResponse> postDetailObservable = service.getPostDetail(slug, language);

    return postDetailObservable
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .doOnNext(response -> {
          InsightsPost post = response.post;
          post.language = language;
          // Uses the cache as it stands; unlike the list calls, this never loads indexes first.
          post.isInBookmark = mBookmarkModel.isPostInBookmark(post);
          post.isNewUpdate = false;
        });
  }

  public Observable<InsightsPostListResponse> loadPosts(
      String topic,
      int pageIndex,
      int pageSize,
      String language) {
    RxInsightsService service = ServiceFactory.createSecondaryService(RxInsightsService.class);

    // The topic "all" is sent as a null topic; any other topic is passed through as given.
    Observable<InsightsPostListResponse> postListObservable =
        service.getPosts(pageIndex, pageSize, topic.equals("all") ? null : topic, language)
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler());

    // Runs after the step in getPosts, so the update-history result replaces the false set there.
    return getPosts(postListObservable, language)
        .doOnNext(response -> {
          for (InsightsPost insightsPost : response.posts) {
            insightsPost.isNewUpdate = mUpdateHistoryModel.isNewPost(topic, insightsPost);
          }
        });
  }

  public Observable<InsightsPostListResponse> searchPosts(
      int pageIndex,
      int pageSize,
      String keyword,
      String language) {
    RxInsightsService service = ServiceFactory.createSecondaryService(RxInsightsService.class);
    Observable<InsightsPostListResponse> postListObservable = service.searchPosts(pageIndex, pageSize, keyword,
        language)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler());

    return getPosts(postListObservable, language);
  }
}
