/*
 * Retrofit interface for the events of one app. Market and product_id go into the path, and the
 * date range, event filters and paging go into the query string; the call yields an RxJava
 * Observable of TimeLineResponse.
 */
package app.api2;

import com.lorsatia.app.application.storestates.details.model.TimeLineResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TimelineApi {

    /**
     * Retrofit omits a query parameter whose String value is null, while pageIndex and pageSize
     * are always sent.
     */
    @GET("/v1.2/mobile/apps/{market}/app/{product_id}/events")
    Observable<TimeLineResponse> getEvents(
            @Path("market") String market,
            @Path("product_id") String productId,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("event_filters") String eventFilters,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize
    );
}
