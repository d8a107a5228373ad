/*
 * Declares Retrofit endpoints for the user's recent app visits. One reads the latest visits, up to
 * count of them, and the other posts one visit record as the request body.
 */
package com.lorsatia.app.application.storestates.search.api;

import com.lorsatia.app.application.storestates.search.model.CommitRecentVisitData;
import com.lorsatia.app.application.storestates.search.model.RecentVisitData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RecentVisitService {

    @GET("/v1.2/user/apps/visit/history")
    Observable<RecentVisitData> getRecentVisit(@Query("count") int count);

    @POST("/v1.2/user/apps/visit")
    Observable<CommitRecentVisitData.ResponseData> commitRecentVisit(@Body CommitRecentVisitData.RequestData body);

}
