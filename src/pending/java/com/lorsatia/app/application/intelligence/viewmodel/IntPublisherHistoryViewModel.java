/*
 * Shows one publisher's download and revenue history as a chart summary plus a line chart. The
 * constructor stores the publisher, builds the filter, and creates the summary from that filter's
 * metric. Both requests call the same publisher history endpoint and differ only in the
 * "downloads" or "revenue" argument. refreshCarousel() passes both responses to the history model
 * and fills the summary carousel. hasContractList() then builds a line chart for the current
 * metric from that model and hands it, with the filter and the summary's selected point, to the
 * chart view model.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntHistoryModel;
import com.lorsatia.app.application.intelligence.model.IntPublisherHistoryResponse;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.view.HeaderInfoLayout;
import com.lorsatia.app.framework.viewmodel.ChartPresenter;
import com.lorsatia.app.framework.viewmodel.ChartValues;

import org.joda.time.LocalDateTime;

import rx.Observable;

public class IntPublisherHistoryViewModel extends IntHistoryViewModel<IntPublisherHistoryResponse> {

    private ChartValues chart;
    /**
     * Only the line chart built in hasContractList uses this metric; the summary keeps the metric
     * it was created with.
     */
    private String metric = "est_downloads";
    private TopPublishers.Publisher publisher;
    private IntHistoryModel historyModel;
    private HistoryChartViewModel chartModel;

    public IntPublisherHistoryViewModel(Context context, ContractList contractList, TopPublishers.Publisher publisher) {
        super(context, contractList);
        this.publisher = publisher;
        this.historyModel = new IntHistoryModel();
        this.filter = buildFilter();
        this.chartModel = new HistoryChartViewModel(context);

        // This call must follow buildFilter because the summary reads filter.metric.
        createChart(context, filter);
    }

    @Override
    public void setMetric(String metric) {
        this.metric = metric;
    }

    private void createChart(Context context, Filter filter) {
        // The summary is created once, so a later setMetric or filter change does not rebuild it.
        chart = new ChartSummary<>(context, filter.metric);
    }

    public ChartValues applyResponses() {
        return chart;
    }

    public ChartPresenter hasContractList() {
        // The history model receives responses only in refreshCarousel here, so that call has to
        // come first for the chart to have data.
        LineChartModel chartModel = historyModel.createPublisherChartModel(metric);
        this.chartModel.setChartData(chartModel, chartModel.getStartDate(), chartModel.getEndDate());
        this.chartModel.setFilter(filter);
        // Copying the summary's selection makes the line chart highlight the same point as the
        // carousel.
        this.chartModel.setSelection(chart.getSelection());

        return this.chartModel;
    }

    public void refreshCarousel() {
        historyModel.setDownloadHistoryResponse(getDownloadResponse());
        historyModel.setRevenueHistoryResponse(getRevenueResponse());
        CarouselModel<Double> carouselModel = historyModel.createPublisherCarouselModel();
        chart.setCarouselModel(carouselModel, ChartValues.SummaryType.TOTAL_VALUE_TYPE);
    }

    @Override
    protected Observable<IntPublisherHistoryResponse> createDownloadRequest(IntelligenceService service) {
        // Publisher id, country, device, granularity, category and the inherited date range go
        // into every call, so both histories cover the same span.
        return service.getPublisherHistory(filter.market, publisher.publisherId, filter.getSingleCountry(),
                "downloads", getDevice(), getGranularity(), startDate, endDate, filter.category);
    }

    @Override
    protected Observable<IntPublisherHistoryResponse> createRevenueRequest(IntelligenceService service) {
        return service.getPublisherHistory(filter.market, publisher.publisherId, filter.getSingleCountry(),
                "revenue", getDevice(), getGranularity(), startDate, endDate, filter.category);
    }

    @Override
    public String getTitle() {
        return publisher.publisherName;
    }

    @Override
    public String getSubtitle() {
        return publisher.companyName;
    }

    @Override
    public String getFilterText() {
        return new FilterFormatter(context).getPubHistoryFilterString(filter);
    }

    public String getMarket() {
        return filter.market;
    }

    @Override
    protected void applyHeaderIcon(HeaderInfoLayout pubName) {
        pubName.setHeaderIcon(R.drawable.icon_topapps_gry);
    }

    public void setDate(LocalDateTime endDate) {
        // Selecting a date here changes the summary selection, which the next hasContractList call
        // copies into the line chart.
        chart.selectDate(endDate);
    }
}
