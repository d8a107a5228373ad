/*
 * Retrofit declaration of the rank history endpoint. Market and product id fill the path, and the
 * remaining filters go out as query parameters. Nothing is sent until the returned RxJava
 * Observable is subscribed.
 */
package com.lorsatia.app.application.storestates.rank.api;

import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RxRankHistoryService {
    /**
     * The countries value is one string, so a caller with several countries joins them first, as
     * RankHistoryViewModel does with "+".
     */
    @GET("/v1.2/apps/{market}/app/{product_id}/ranks")
    Observable<RankHistoryModel> getRankHistory(@Path("market") String market,
                                                   @Path("product_id") String productId,
                                                   @Query("device") String device,
                                                   @Query("interval") String granularity,
                                                   @Query("countries") String country,
                                                   @Query("category") String category,
                                                   @Query("start_date") String start,
                                                   @Query("end_date") String end);
}
