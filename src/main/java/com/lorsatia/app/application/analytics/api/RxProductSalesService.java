/*
 * Observable-returning versions of the product sales and in-app purchase endpoints. They use the
 * same paths and parameters as ProductSalesService.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.IapData;
import com.lorsatia.app.application.analytics.model.SalesData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * A retrofit service for loading app sales from the Analytics API.
 */
public interface RxProductSalesService {

    /**
     * Dates and currency are passed as strings. The account id goes in through the parameter named
     * filter, and Retrofit drops any null query argument from the request.
     */
    @GET("/v1.2/mobile/accounts/{account_id}/products/{product_id}/sales")
    Observable<SalesData> getProductSales(@Path("account_id") String filter,
                                          @Path("product_id") String productId,
                                          @Query("countries") String countries,
                                          @Query("start_date") String startDate,
                                          @Query("end_date") String endDate,
                                          @Query("break_down") String breakDown,
                                          @Query("currency") String currency);

    /**
     * This call needs only the two path ids; it sends no date range and no currency.
     */
    @GET("/v1.2/mobile/accounts/{account_id}/products/{product_id}/iaps")
    Observable<IapData> getProductIaps(@Path("account_id") String filter,
                                       @Path("product_id") String productId);

}
