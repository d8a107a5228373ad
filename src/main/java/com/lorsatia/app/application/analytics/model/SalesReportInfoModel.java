/*
 * Fetches the report list for a start and end date asynchronously and hands the outcome to
 * java.util.Observable observers. They receive the SalesReportInfo body on success and null on an
 * HTTP error or a failed call.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.application.analytics.api.SummaryReportService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network.ServiceFactory;

import java.util.Observable;

public class SalesReportInfoModel extends Observable {
    public SalesReportInfoModel() {
    }

    public void getSalesReportInfo(String startDate, String endDate) {
        Call<SalesReportInfo> req = ServiceFactory.createPrimaryService(SummaryReportService.class)
                .getSalesReportInfo(startDate, endDate);

        req.enqueue(new Callback<SalesReportInfo>() {
            @Override
            public void onResponse(Call<SalesReportInfo> call, Response<SalesReportInfo> response) {
                // setChanged must precede notifyObservers, which does nothing while the changed
                // flag is clear.
                setChanged();

                if (response.isSuccessful()) {
                    notifyObservers(response.body());
                } else {
                    // Observers cannot tell an HTTP error from a network failure, since both
                    // deliver null.
                    notifyObservers(null);
                }
            }

            @Override
            public void onFailure(Call<SalesReportInfo> call, Throwable t) {
                setChanged();
                notifyObservers(null);
            }
        });
    }
}
