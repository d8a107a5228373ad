/*
 * Retrofit declaration for one app's usage history in a market, filtered by countries, device,
 * granularity and a date range, and returned as an Observable.
 */
package com.lorsatia.app.application.intelligence.api;

import com.lorsatia.app.application.intelligence.model.UsageAppHistoryResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UsageService {
    /**
     * Uses an app_id path segment and takes no feeds filter, unlike getAppHistory in
     * IntelligenceService.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/app/{app_id}/usage-history")
    Observable<UsageAppHistoryResponse> getAppHistory(
            @Path("market") String market,
            @Path("app_id") String appId,
            @Query("countries") String countries,
            @Query("device") String device,
            @Query("granularity") String granularity,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate);
}
