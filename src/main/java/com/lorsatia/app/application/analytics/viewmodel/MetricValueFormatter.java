/*
 * Line-chart value formatter driven by the filter held in the base LineChartDataProvider.
 * formatValue picks a formatter id from ValueFormatterFactory according to the metric, and
 * getDateFlags takes its flags from AppNavigator according to the granularity.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import app.charts.LineChartDataProvider;

import com.lorsatia.app.application.alert.view.ValueFormatterFactory;
import com.lorsatia.app.framework.utils.AppNavigator;

class MetricValueFormatter extends LineChartDataProvider {
    MetricValueFormatter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String formatValue(float value) {
        int format;
        // downloads and updates use formatter 4. revenue and any unrecognised metric use 5.
        switch (filter.metric) {
            case "downloads":
            case "updates":
                format = 4;
                break;
            case "revenue":
                format = 5;
                break;
            default:
                format = 5;
                break;
        }
        return ValueFormatterFactory.getInstance().getFormatter(format).formatNumber(value);
    }

    @Override
    protected int getDateFlags() {
        return AppNavigator.getDateFormatFlags(filter.granularity);
    }
}
