/*
 * Drives the history screen for one product by pairing an app-store history loader with a usage
 * history presenter, both built from the same product and filter key. Their responses are copied
 * into one IntHistoryModel, which builds the metric carousel (shown through IntChartPresenter) and
 * the line chart (shown through IntLineChartView). init must run before any other method, because
 * it creates every collaborator. The selected metric decides which side supplies the market,
 * contracts and filter text: store metrics use the app loader and all other metrics use the usage
 * presenter.
 */
package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import app.analytics.FilterPreferences;
import app.charts.CarouselChartModel;
import app.charts.LineChartDataProvider;

import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.ContractType;
import com.lorsatia.app.application.intelligence.model.IntHistoryModel;
import com.lorsatia.app.application.intelligence.model.IntMetrics;
import com.lorsatia.app.application.intelligence.view.IntAppHistoryFilterActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.parceler.Parcels;

/**
 * Note: This viewmodel is used for both (Apps/Usage) as they both have similar look and feel.
 */
public class IntAppHistoryViewModel extends ViewModel implements OnChartValueSelectedListener {
    private IntHistoryModel historyModel;
    private IntAppHistoryLoader appHistory;
    private UsageAppHistoryPresenter usageHistory;
    private IntLineChartView chartView;
    private IntChartPresenter<Double> chartPresenter;
    /**
     * The default matches the fallback metric that IntChartPresenter uses; it changes only through
     * setMetric.
     */
    private String metric = "est_downloads";

    public void init(Context context, ContractList appContracts, ContractList usageContracts, Product product, FilterPreferences.FilterKey filterKey) {
        appHistory = new IntAppHistoryLoader(context, appContracts, product, filterKey);
        usageHistory = new UsageAppHistoryPresenter(context, usageContracts, product, filterKey);
        historyModel = new IntHistoryModel();
        chartView = new IntLineChartView(context);
        createChartPresenter(context, getFilter());
    }

    /**
     * The app loader's filter wins; it is null only when that loader had no contracts, and then
     * the usage filter is used.
     */
    public Filter getFilter() {
        if (appHistory.getFilter() != null) {
            return appHistory.getFilter();
        }
        return usageHistory.getFilter();
    }

    private void createChartPresenter(Context context, Filter f) {
        // A null filter passes a null metric, which IntChartPresenter replaces with est_downloads.
        chartPresenter = new IntChartPresenter<>(context, f != null ? f.metric : null);
    }

    public Intent createHistoryFilterIntent(Context context) {
        Intent intent = new Intent(context, IntAppHistoryFilterActivity.class);
        ContractList cList;
        ContractType cType = ContractType.Store;

        if (IntMetrics.isStoreMetric(metric)) {
            intent.putExtra("com.lorsatia.app.MARKET_KEY", appHistory.getMarket());
            cList = appHistory.getContracts();
        } else {
            intent.putExtra("com.lorsatia.app.MARKET_KEY", usageHistory.getPlatform());
            cList = usageHistory.getContractList();
            cType = ContractType.Usage;
        }

        // Returns null when the chosen side has no contract list, so callers must check the result
        // before starting the activity.
        if (cList == null) {
            return null;
        }

        intent.putExtra("com.lorsatia.app.CONTRACT_LIST", Parcels.wrap(cList));
        // The contract type travels as its ordinal, so the receiving screen must map it back by
        // position in ContractType.
        intent.putExtra("com.lorsatia.app.CONTRACT_TYPE", cType.ordinal());
        return intent;
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // Selecting a point switches labels to per-period names (e.g. DAU instead of average DAU)
        // and narrows carousel values to the time of the point, converted from the entry's x
        // value.
        chartPresenter.setMonthly(true);
        chartPresenter.applyTimeFilter(AppNavigator.toLocalDateTime(entry.getX()));
    }

    @Override
    public void onNothingSelected() {
        chartPresenter.setMonthly(false);
        chartPresenter.applyTimeFilter(null);
    }

    public void setMetric(String metric) {
        this.metric = metric;
        // The metric is written into whichever filter getFilter returns and saved, so it persists
        // for the next filter build.
        getFilter().metric = metric;
        getFilter().save();
    }

    public void updateChart() {
        // Any of the three responses may still be null here; IntHistoryModel receives them as they
        // are.
        historyModel.setDownloadHistoryResponse(appHistory.getDownloadResponse());
        historyModel.setRevenueHistoryResponse(appHistory.getRevenueResponse());
        historyModel.setUsageHistoryResponse(usageHistory.getData());
        CarouselModel<Double> m = historyModel.createAppCarouselModel(
                appHistory.filter != null ? appHistory.filter.device : usageHistory.filter.device
        );
        chartPresenter.setUsagePeriod(getFilter().granularity);
        chartPresenter.setModel(m, CarouselChartModel.ValueType.TOTAL_VALUE_TYPE);
    }

    public LineChartDataProvider buildChartModel() {
        // Granularity is set on a new Filter built from the current one, so the chart can show
        // monthly data without writing that into the loader's filter.
        Filter filter = new Filter(getFilter());
        applyGranularity(filter);
        LineChartModel chartModel = historyModel.createAppChartModel(metric, filter.device);
        chartView.setFilter(filter);
        // The chart formats values using the carousel's selected key, not the metric field.
        chartView.setMetric(chartPresenter.getSelectedKey());
        chartView.updateData(chartModel, chartModel.getStartDate(), chartModel.getEndDate());
        return chartView;
    }


    private void applyGranularity(Filter filter) {
        // Only store metrics are adjusted: if the download response (or, failing that, the revenue
        // response) is monthly, granularity becomes 2, otherwise 0; usage metrics keep the
        // filter's granularity.
        if (IntMetrics.isStoreMetric(metric)) {
            if (appHistory.getDownloadResponse() != null) {
                filter.granularity = appHistory.getDownloadResponse().isMonthlyData() ? 2 : 0;
            } else if (appHistory.getRevenueResponse() != null) {
                filter.granularity = appHistory.getRevenueResponse().isMonthlyData() ? 2 : 0;
            }
        }
    }

    public boolean isLoading() {
        // True while either side still has a request in flight.
        return appHistory.isLoading() || usageHistory.isLoading();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public boolean hasHistoryResponse() {
        return historyModel.getDownloadHistoryResponse() != null
                || historyModel.getRevenueHistoryResponse() != null
                || historyModel.getUsageHistoryResponse() != null;
    }

    public void refresh(Filter f) {
        // Each side rebuilds its filter from saved preferences; the app loader reloads only when
        // the rebuilt filter differs from its current one.
        appHistory.refreshFilter();
        usageHistory.refreshFilter();
    }

    public void reload() {
        // Unlike refresh, this reloads both sides even when nothing changed.
        appHistory.load();
        usageHistory.load();
    }

    public CarouselChartModel getChartPresenter() {
        return chartPresenter;
    }

    public IntAppHistoryLoader getAppHistory() {
        return appHistory;
    }

    public UsageAppHistoryPresenter getUsageHistory() {
        return usageHistory;
    }

    public String getFilterString(Context context) {
        // Filter text follows the same store/usage split as createHistoryFilterIntent.
        return IntMetrics.isStoreMetric(metric)
                ? new FilterFormatter(context).getAppHistoryFilterString(appHistory.getFilter())
                : new FilterFormatter(context).getUsageHistoryFilterString(usageHistory.getFilter());
    }
}
