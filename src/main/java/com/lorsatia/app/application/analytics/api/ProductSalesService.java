/*
 * Call-based Retrofit endpoints for one product's sales and for its in-app purchase data. Both are
 * addressed by the account and product id path segments.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.IapData;
import com.lorsatia.app.application.analytics.model.SalesData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A retrofit service for loading app sales from the Analytics API.
 */
public interface ProductSalesService {

    /**
     * The account id path segment comes from the parameter named filter. Retrofit leaves any null
     * query value, such as countries, out of the URL.
     */
    @GET("/v1.2/mobile/accounts/{account_id}/products/{product_id}/sales")
    Call<SalesData> getProductSales(@Path("account_id") String filter,
                                    @Path("product_id") String productId,
                                    @Query("countries") String countries,
                                    @Query("start_date") String startDate,
                                    @Query("end_date") String endDate,
                                    @Query("break_down") String breakDown,
                                    @Query("currency") String currency);

    @GET("/v1.2/mobile/accounts/{account_id}/products/{product_id}/iaps")
    Call<IapData> getProductIaps(@Path("account_id") String filter,
                                 @Path("product_id") String productId);

}
