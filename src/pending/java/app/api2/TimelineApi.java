package app.api2;

import com.lorsatia.app.application.storestates.details.model.TimeLineResponse;

import j6.f_2;
import j6.s_2;
import j6.t_2;

import k6.e_2;

public interface TimelineApi {

    /**
     * Besides the two path values, each call names a date range, event filters and a page by index
     * and size.
     */
    @f_2("/v1.2/mobile/apps/{market}/app/{product_id}/events")
    e_2<TimeLineResponse> getEvents(
            @s_2("market") String market,
            @s_2("product_id") String productId,
            @t_2("start_date") String startDate,
            @t_2("end_date") String endDate,
            @t_2("event_filters") String eventFilters,
            @t_2("page_index") int pageIndex,
            @t_2("page_size") int pageSize
    );
}
