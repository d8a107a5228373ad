/*
 * Retrofit GET endpoints for the user news feed and for the detail of one entry, each returned as
 * an Observable.
 */
package com.lorsatia.app.application.alert.api;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedDetail;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NewsFeedService {

    /**
     * Both overloads use the same path; AlertFeedViewModel calls this one only when it has a
     * positive score to page from.
     */
    @GET("/v1.2/user/newsfeed")
    Observable<NewsFeedResponse> getNewsFeed(@Query("max_score") long maxScore, @Query("verbs") String verbs);

    @GET("/v1.2/user/newsfeed")
    Observable<NewsFeedResponse> getNewsFeed(@Query("verbs") String verbs);

    @GET("/v1.2/user/newsfeed/detail")
    Observable<NewsFeedDetail> getNewsFeedDetail(@Query("event_id") String eventId);

}
