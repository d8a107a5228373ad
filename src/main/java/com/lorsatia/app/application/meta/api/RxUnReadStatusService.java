/*
 * Declares the RxJava-style request for unread-content status: a GET whose four string arguments
 * become query parameters and whose result arrives as an UnReadStatusResponse stream.
 */
package com.lorsatia.app.application.meta.api;

import com.lorsatia.app.application.meta.model.UnReadStatusResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RxUnReadStatusService {
    /**
     * Retrofit leaves out any query parameter whose argument is null.
     */
    @GET("/v1.2/mobile/contents-unread")
    Observable<UnReadStatusResponse> getUnReadStatus(@Query("content_types") String content_types,
                                                  @Query("language") String language,
                                                  @Query("connection_report") String connectionReport,
                                                  @Query("insight_report") String insightReport);
}
