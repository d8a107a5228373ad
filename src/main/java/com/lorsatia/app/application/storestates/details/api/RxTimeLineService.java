/*
 * Fetches one page of a product's timeline events as an Observable, with the market and product id
 * in the path and the date range, event filter and paging as query parameters.
 */
package com.lorsatia.app.application.storestates.details.api;

import com.lorsatia.app.application.storestates.details.model.TimeLineResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RxTimeLineService {
    /**
     * pageIndex and pageSize are ints and are always sent; the string parameters are left out when
     * null.
     */
    @GET("/v1.2/mobile/apps/{market}/app/{product_id}/events")
    Observable<TimeLineResponse> getTimeLine(@Path("market") String market, @Path("product_id") String productId,
                                                       @Query("start_date") String start_date,
                                                       @Query("end_date") String end_date,
                                                       @Query("event_filters") String eventFilter,
                                                       @Query("page_index") int pageIndex,
                                                       @Query("page_size") int pageSize);
}
