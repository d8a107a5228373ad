/*
 * Fetches one sales report by id, or the report with id "latest", and passes the SalesReport body
 * or null to Observable observers once the asynchronous call completes.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.application.analytics.api.SummaryReportService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network.ServiceFactory;

import java.util.Observable;

public class SalesReportModel extends Observable {
    public static final String LATEST_REPORT_ID = "latest";

    public SalesReportModel() {
    }

    public void loadLatestReport() {
        refreshReport(LATEST_REPORT_ID);
    }

    /**
     * Each call enqueues its own request and the notification carries no report id, so with two
     * requests in flight observers cannot tell which result is which.
     */
    public void refreshReport(String reportId) {
        Call<SalesReport> req = ServiceFactory.createPrimaryService(SummaryReportService.class)
                .getSalesReportDetail(reportId);

        req.enqueue(new Callback<SalesReport>() {
            @Override
            public void onResponse(Call<SalesReport> call, Response<SalesReport> response) {
                setChanged();

                if (response.isSuccessful()) {
                    notifyObservers(response.body());
                } else {
                    notifyObservers(null);
                }
            }

            @Override
            public void onFailure(Call<SalesReport> call, Throwable t) {
                setChanged();
                notifyObservers(null);
            }
        });
    }
}
