/*
 * Call-based account-wide sales endpoint, the counterpart of RxSalesService, with the same
 * parameters in the same order.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.SalesData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A retrofit service for loading account sales from the Analytics API.
 */
public interface SalesService {

    /**
     * Each String query parameter may be null, in which case Retrofit leaves it out. The account
     * id is an int placed in the path.
     */
    @GET("/v1.2/mobile/accounts/{account_id}/sales")
    Call<SalesData> getAccountSales(@Path("account_id") int accountId,
                                    @Query("start_date") String startDate,
                                    @Query("end_date") String endDate,
                                    @Query("countries") String countries,
                                    @Query("currency") String currency,
                                    @Query("break_down") String breakDown);

}
