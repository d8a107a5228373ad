/*
 * Retrofit interface that lists summary reports in a date range, fetches one report by id, and
 * reads and writes the user's summary report settings. The settings GET and POST share one path
 * and one container type, so a fetched container can be edited and posted back.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.ReportSettingList;
import com.lorsatia.app.data.model.SalesReport;
import com.lorsatia.app.data.model.SalesReportInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SummaryReportService {
  @GET("/v1.2/reports/summary_reports")
  Call<SalesReportInfo> getSalesReportInfo(@Query("start_date") String start_date,
                                           @Query("end_date") String end_date);

  @GET("/v1.2/reports/summary_reports/{id}")
  Call<SalesReport> getSalesReportDetail(@Path("id") String id);

  @POST("/v1.2/user/settings/summary_report")
  Call<Void> setSettings(@Body ReportSettingList.SettingContainer body);

  @GET("/v1.2/user/settings/summary_report")
  Call<ReportSettingList.SettingContainer> getSettings();
}
