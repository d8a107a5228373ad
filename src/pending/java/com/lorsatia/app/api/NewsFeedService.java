/*
 * Retrofit interface that reads the user news feed filtered by verbs, and fetches one event's
 * detail by id.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.sns.NewsFeed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsFeedService {
  @GET("/v1.2/user/newsfeed")
  Call<NewsFeed> getNewsFeed(@Query("max_score") long max_score,
                             @Query("verbs") String verbs);

  /**
   * This overload hits the same endpoint without max_score, so that parameter is left out of the
   * query.
   */
  @GET("/v1.2/user/newsfeed")
  Call<NewsFeed> getNewsFeed(@Query("verbs") String verbs);

  @GET("/v1.2/user/newsfeed/detail")
  Call<NewsFeed.NewsFeedDetail> getNewsFeedDetail(@Query("event_id") String event_id);

}
