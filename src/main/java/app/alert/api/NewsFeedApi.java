/*
 * Retrofit GET endpoints for the user news feed, returned as RxJava Observables. Two methods share
 * one path; getNewsFeed adds max_score and getNewsFeedByVerbs omits it.
 */
package app.alert.api;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedDetail;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NewsFeedApi {
    @GET("/v1.2/user/newsfeed")
    Observable<NewsFeedResponse> getNewsFeed(@Query("max_score") long maxScore, @Query("verbs") String verbs);

    @GET("/v1.2/user/newsfeed/detail")
    Observable<NewsFeedDetail> getNewsFeedDetail(@Query("event_id") String eventId);

    @GET("/v1.2/user/newsfeed")
    Observable<NewsFeedResponse> getNewsFeedByVerbs(@Query("verbs") String verbs);
}
