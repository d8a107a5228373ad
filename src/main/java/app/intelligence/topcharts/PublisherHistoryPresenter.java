/*
 * Loads download and revenue history for one publisher and turns it into a metric carousel and a
 * line chart. The inherited loader calls createDownloadsRequest and createRevenueRequest, which
 * send the same publisher-history query and differ only in the data kind. Once both responses are
 * available, updateCharts copies them into historyModel and refreshes the carousel. buildChart
 * then draws the current metric's series from that same model into one reused chart view. The
 * filter, context and date fields read here belong to the loader.
 */
package app.intelligence.topcharts;

import app.charts.CarouselChartModel;
import app.charts.LineChartDataProvider;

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

import rx.Observable;

import org.joda.time.LocalDateTime;

public class PublisherHistoryPresenter extends IntHistoryLoader<IntPublisherHistoryResponse> {
    private TopPublishers.Publisher publisher;
    private IntHistoryModel historyModel;
    private CarouselChartModel chartPresenter;
    /**
     * The metric whose series buildChart draws. It starts as estimated downloads and changes only
     * through setMetric.
     */
    private String metric = "est_downloads";
    private IntLineChartView chartView;

    public PublisherHistoryPresenter(Context context, ContractList contractList, TopPublishers.Publisher publisher) {
        super(context, contractList);
        this.publisher = publisher;

        this.historyModel = new IntHistoryModel();

        // This must run before createChartPresenter, which reads filter.metric to choose the
        // carousel's starting metric.
        filter = buildFilter();

        chartView = new IntLineChartView(context);

        createChartPresenter(context, filter);
    }

    private void createChartPresenter(Context context, Filter filter) {
        this.chartPresenter = new IntChartPresenter<>(context, filter.metric);
    }

    @Override
    protected Observable<IntPublisherHistoryResponse> createDownloadsRequest(IntelligenceService service) {
        // The country comes from filter.getSingleCountry() and the range from the loader's
        // startDate and endDate. The revenue request below sends the same values.
        return service.getPublisherHistory(filter.market, publisher.publisherId,
                filter.getSingleCountry(),
                "downloads",
                getDevice(),
                getGranularity(),
                startDate, endDate, filter.category);
    }

    @Override
    protected Observable<IntPublisherHistoryResponse> createRevenueRequest(IntelligenceService service) {
        return service.getPublisherHistory(filter.market, publisher.publisherId,
                filter.getSingleCountry(),
                "revenue",
                getDevice(),
                getGranularity(),
                startDate, endDate, filter.category);
    }

    @Override
    protected void bindHeaderIcon(HeaderInfoLayout headerInfoLayout) {
        headerInfoLayout.setHeaderIcon(R.drawable.icon_topapps_gry);
    }

    @Override
    public String getCompanyName() {
        return publisher.companyName;
    }

    @Override
    public String getFilterSummary() {
        return new FilterFormatter(context).getPubHistoryFilterString(filter);
    }

    @Override
    public String getProductName() {
        return publisher.publisherName;
    }

    public CarouselChartModel getChartPresenter() {
        return chartPresenter;
    }

    /**
     * Reads historyModel, so it shows data only after updateCharts has stored the responses. The
     * line data follows the metric field, while the view is tagged with the carousel's selected
     * key. The same view instance is returned on every call.
     */
    public LineChartDataProvider buildChart() {
        LineChartModel lineChartModel = historyModel.createPublisherChartModel(metric);
        chartView.updateData(lineChartModel, lineChartModel.getStartDate(), lineChartModel.getEndDate());
        chartView.setFilter(filter);
        chartView.setMetric(chartPresenter.getSelectedKey());
        return chartView;
    }

    public String getMarket() {
        return filter.market;
    }


    public void setMetric(String metricKey) {
        this.metric = metricKey;
    }

    public void setChartDate(LocalDateTime itemDate) {
        chartPresenter.applyTimeFilter(itemDate);
    }

    public void updateCharts() {
        // Both responses are stored before the carousel model is built, so the model reflects the
        // current pair.
        historyModel.setDownloadHistoryResponse(getDownloadResponse());
        historyModel.setRevenueHistoryResponse(getRevenueResponse());
        CarouselModel<Double> carouselModel = historyModel.createPublisherCarouselModel();

        chartPresenter.setModel(carouselModel, CarouselChartModel.ValueType.TOTAL_VALUE_TYPE);
    }
}
