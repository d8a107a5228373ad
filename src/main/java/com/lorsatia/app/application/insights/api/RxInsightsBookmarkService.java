/*
 * Retrofit interface for insight bookmarks by post index: one GET returns the bookmarked index
 * list, and two POSTs send an index list as the body to add or delete bookmarks, emitting no
 * response body.
 */
package com.lorsatia.app.application.insights.api;

import com.lorsatia.app.application.insights.model.InsightsPostIndexList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RxInsightsBookmarkService {

    @GET("/v1.2/mobile/insight/favorites/list")
    Observable<InsightsPostIndexList> getBookmarkIndexes();

    @POST("/v1.2/mobile/insight/favorites/add")
    Observable<Void> addBookmark(@Body InsightsPostIndexList posts);

    @POST("/v1.2/mobile/insight/favorites/delete")
    Observable<Void> removeBookmark(@Body InsightsPostIndexList posts);

}
