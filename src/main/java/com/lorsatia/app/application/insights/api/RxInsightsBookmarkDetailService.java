/*
 * Retrofit interface with one RxJava call that fetches bookmarked insight details page by page;
 * the page argument is sent as the "offset" query parameter.
 */
package com.lorsatia.app.application.insights.api;

import com.lorsatia.app.application.insights.model.InsightsBookmarkResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RxInsightsBookmarkDetailService {
    @GET("/v2/mobile/insight/favorite/list")
    Observable<InsightsBookmarkResponse> getBookmarkDetails(@Query("offset") int page, @Query("limit") int postLimit);
}
