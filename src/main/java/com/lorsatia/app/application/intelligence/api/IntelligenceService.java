/*
 * Retrofit declarations for intelligence data. The three contract lists are each offered both as a
 * Call and as an Observable on the same path. Ranking and history queries are keyed by market.
 * Ranking endpoints take their filters as query strings, plus page_index and page_size for paging,
 * while history endpoints name one app or publisher through a second path segment. Each method
 * only maps its parameters to a request; building and running it is left to the caller's Retrofit
 * instance.
 */
package com.lorsatia.app.application.intelligence.api;

import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntAppHistoryResponse;
import com.lorsatia.app.application.intelligence.model.IntPublisherHistoryResponse;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.application.intelligence.model.TopUsages;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IntelligenceService {
    @GET("/v1.2/mobile/intelligence/contract/top-apps")
    public Call<ContractList> getContractTopApps();


    @GET("/v1.2/mobile/intelligence/contract/top-publishers")
    public Call<ContractList> getContractTopPublisher();


    @GET("/v1.2/mobile/intelligence/contract/top-usage")
    public Call<ContractList> getContractTopUsage();


    /**
     * The same three contract lists as observables.
     */
    @GET("/v1.2/mobile/intelligence/contract/top-apps")
    public Observable<ContractList> getContractTopAppsObservable();


    @GET("/v1.2/mobile/intelligence/contract/top-publishers")
    public Observable<ContractList> getContractTopPublisherObservable();


    @GET("/v1.2/mobile/intelligence/contract/top-usage")
    public Observable<ContractList> getContractTopUsageObservable();


    /**
     * Countries, categories, feeds and ranks are single strings, so any list must be joined by the
     * caller; Retrofit omits a query parameter whose value is null, while the two int paging
     * values are always sent.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/ranking")
    public Observable<TopApps> getTopApps(@Path("market") String market,
                                              @Query("countries") String countries,
                                              @Query("categories") String categories,
                                              @Query("feeds") String feeds,
                                              @Query("ranks") String ranks,
                                              @Query("granularity") String granularity,
                                              @Query("start_date") String startDate,
                                              @Query("end_date") String endDate,
                                              @Query("device") String device,
                                              @Query("page_index") int pageIndex,
                                              @Query("page_size") int pageSize);

    /**
     * Both path values are required, since Retrofit rejects a null path value when the request is
     * built.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/app/{product_id}/history")
    public Observable<IntAppHistoryResponse> getAppHistory(
            @Path("market") String market,
            @Path("product_id") String productId,
            @Query("countries") String countries,
            @Query("feeds") String feeds,
            @Query("device") String device,
            @Query("granularity") String granularity,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate);

    /**
     * Takes the same filters as app history plus categories, which come last.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/publisher/{publisher_id}/history")
    public Observable<IntPublisherHistoryResponse> getPublisherHistory(
            @Path("market") String market,
            @Path("publisher_id") String publisherId,
            @Query("countries") String countries,
            @Query("feeds") String feeds,
            @Query("device") String device,
            @Query("granularity") String granularity,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("categories") String categories);

    /**
     * Same parameter list as getTopApps, so both rankings can be driven by one set of filters.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/publisher-ranking")
    public Observable<TopPublishers> getTopPublishers(@Path("market") String market,
                                                      @Query("countries") String countries,
                                                      @Query("categories") String categories,
                                                      @Query("feeds") String feeds,
                                                      @Query("ranks") String ranks,
                                                      @Query("granularity") String granularity,
                                                      @Query("start_date") String startDate,
                                                      @Query("end_date") String endDate,
                                                      @Query("device") String device,
                                                      @Query("page_index") int pageIndex,
                                                      @Query("page_size") int pageSize);

    /**
     * Has no feeds or ranks parameters, unlike the other two rankings, but pages the same way with
     * page_index and page_size.
     */
    @GET("/v1.2/mobile/intelligence/apps/{market}/usage-ranking")
    public Observable<TopUsages> getTopUsages(@Path("market") String market,
                                              @Query("countries") String countries,
                                              @Query("categories") String categories,
                                              @Query("granularity") String granularity,
                                              @Query("start_date") String startDate,
                                              @Query("end_date") String endDate,
                                              @Query("device") String device,
                                              @Query("page_index") int pageIndex,
                                              @Query("page_size") int pageSize);
}
