/*
 * Call-based Retrofit endpoints for summary reports. They cover a listing over a date range, a
 * single report by id, and reading and writing the user's report settings.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.ReportSettingList;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.analytics.model.SalesReportInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SummaryReportService {

    @GET("/v1.2/reports/summary_reports")
    Call<SalesReportInfo> getSalesReportInfo(@Query("start_date") String startDate,
                                             @Query("end_date") String endDate);

    @GET("/v1.2/mobile/reports/summary_reports/{id}")
    Call<SalesReport> getSalesReportDetail(@Path("id") String reportId);

    /**
     * Reading and writing the settings share one path and the same SettingContainer type. The
     * write returns Call<Void>, so only the HTTP status tells the caller whether it succeeded.
     */
    @GET("/v1.2/user/settings/summary_report")
    Call<ReportSettingList.SettingContainer> getSettings();

    @POST("/v1.2/user/settings/summary_report")
    Call<Void> setSettings(@Body ReportSettingList.SettingContainer container);

}
