/*
 * Retrofit declaration of the ranking endpoint: the market fills the path segment, each map entry
 * becomes a query parameter and the response arrives as an Observable.
 */
package com.lorsatia.app.application.storestates.topcharts.api;

import com.lorsatia.app.application.storestates.topcharts.model.TopChartProductsContainer;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface TopChartProductService
{
    @GET("/v1.2/mobile/apps/{market}/ranking")
    Observable<TopChartProductsContainer> getTopChartProducts(@Path("market") String market, @QueryMap Map<String, String> filter);
}
