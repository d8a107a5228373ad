/*
 * Retrofit interface of RxJava calls for reading insight content: picks, a single post by slug,
 * recent posts filtered by topic, search results and the topic list. Every call carries a language
 * query parameter, and the two list calls page with page and per_page.
 */
package com.lorsatia.app.application.insights.api;

import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostResponse;
import com.lorsatia.app.application.insights.model.InsightsTopicResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RxInsightsService {
    @GET("/mkt/i/v1/insights/post/picks")
    Observable<InsightsPostListResponse> getPickPost(@Query("language") String language);

    @GET("/mkt/i/v1/insights/post/single")
    Observable<InsightsPostResponse> getPostDetail(@Query("slug") String slug, @Query("language") String language);

    @GET("/mkt/i/v1/insights/post/recent")
    Observable<InsightsPostListResponse> getPosts(@Query("page") int page, @Query("per_page") int perPage, @Query("topic") String topic, @Query("language") String language);

    /**
     * The search text goes out under the query key "q".
     */
    @GET("/mkt/i/v1/insights/post/search")
    Observable<InsightsPostListResponse> searchPosts(@Query("page") int page, @Query("per_page") int perPage, @Query("q") String query, @Query("language") String language);

    @GET("/mkt/i/v1/insights/topics")
    Observable<InsightsTopicResponse> getTopics(@Query("language") String language);
}
