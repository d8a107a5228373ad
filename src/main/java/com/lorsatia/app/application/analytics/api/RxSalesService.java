/*
 * Observable version of the account-wide sales endpoint. AppsViewModel uses it for both the
 * current period and the previous period.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.SalesData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * A retrofit service for loading account sales from the Analytics API.
 */
public interface RxSalesService {

    /**
     * The parameter order differs from the product sales call: countries comes after the dates,
     * and break_down comes last. A null start_date or countries is left out of the request.
     */
    @GET("/v1.2/mobile/accounts/{account_id}/sales")
    Observable<SalesData> getAccountSales(@Path("account_id") int accountId,
                                          @Query("start_date") String startDate,
                                          @Query("end_date") String endDate,
                                          @Query("countries") String countries,
                                          @Query("currency") String currency,
                                          @Query("break_down") String breakDown);

}
