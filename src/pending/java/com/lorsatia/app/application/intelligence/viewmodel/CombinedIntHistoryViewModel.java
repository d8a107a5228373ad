/*
 * Joins a store-history view model and a usage-history view model behind one screen, and turns
 * their responses into a line chart and a summary. initialize must run first: it builds both child
 * view models, the IntHistoryModel that holds responses, the chart view model and the summary.
 * After loads finish, refreshResponses copies the children's responses into the history model and
 * refills the summary, and buildChart then reads them for the selected metric. The metric field
 * picks the side: store metrics use the app view model's filter, contract list and market, and
 * other metrics use the usage view model's.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntHistoryModel;
import com.lorsatia.app.application.intelligence.model.IntMetrics;
import com.lorsatia.app.application.intelligence.view.IntAppHistoryFilterActivity;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.DateFormatter;
import com.lorsatia.app.framework.viewmodel.ChartPresenter;
import com.lorsatia.app.framework.viewmodel.ChartValues;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.joda.time.LocalDateTime;
import org.parceler.Parcels;

public class CombinedIntHistoryViewModel extends ViewModel
    implements
    OnChartValueSelectedListener {
    private IntAppHistoryViewModel appViewModel;
    private UsageAppHistoryViewModel usageViewModel;
    private HistoryChartViewModel chartViewModel;

    private IntHistoryModel historyModel;
    private ChartSummary<Double> summary;

    /**
     * Chooses between the two child view models in getFilterDescription, createFilterIntent and
     * hasContractList through IntMetrics.isStoreMetric; setMetric also writes it into the active
     * filter.
     */
    private String metric = "est_downloads";

    public IntAppHistoryViewModel getAppViewModel() {
        return appViewModel;
    }

    public UsageAppHistoryViewModel getUsageViewModel() {
        return usageViewModel;
    }

    /**
     * The app side's filter wins whenever it is non-null; the usage filter is used only when the
     * app side has none.
     */
    public Filter getActiveFilter() {
        return appViewModel.getFilter() != null
            ? appViewModel.getFilter()
            : usageViewModel.getFilter();
    }

    public void initialize(
        Context context,
        ContractList appContractList,
        ContractList usageContractList,
        Product p,
        FilterDefaults.FilterType source) {
        //.. Configure "App History" and "Usage" viewmodel
        appViewModel = new IntAppHistoryViewModel(
            context,
            appContractList,
            p,
            source
        );

        usageViewModel = new UsageAppHistoryViewModel(
            context,
            usageContractList,
            p,
            source
        );

        historyModel = new IntHistoryModel();

        chartViewModel = new HistoryChartViewModel(context);

        // Runs after the children are built, because the summary's metric is read from the active
        // filter they hold.
        initSummary(context, getActiveFilter());
    }

    public void setMetric(String metric) {
        this.metric = metric;

        // The active filter gets the new metric and is saved; the other child's filter is left
        // unchanged.
        getActiveFilter().metric = metric;
        getActiveFilter().save();
    }

    public void onFilterChanged(Filter filter) {
        // The passed filter is not used; each child rebuilds or updates its own filter.
        appViewModel.refreshFilter();
        usageViewModel.updateFilter();
    }

    public void reloadData() {
        appViewModel.reload();
        usageViewModel.reload();
    }

    public boolean isLoading() {
        return appViewModel.isRequestPending() || usageViewModel.isLoading();
    }

    public boolean hasHistory() {
        // True as soon as any one of the three responses is present, even when the others are
        // null.
        return historyModel.getDownloadHistoryResponse() != null
            || historyModel.getRevenueHistoryResponse() != null
            || historyModel.getUsageHistoryResponse() != null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public String getFilterDescription(Context context) {
        if (IntMetrics.isStoreMetric(metric)) {
            return new FilterFormatter(
                context
            ).getAppHistoryFilterString(appViewModel.getFilter());
        } else {
            return new FilterFormatter(
                context
            ).getUsageHistoryFilterString(usageViewModel.getFilter());
        }
    }

    public ChartPresenter buildChart() {
        // A copy is changed so that the granularity override below stays out of the active filter
        // that the children use and save.
        Filter filter = new Filter(getActiveFilter());
        applyGranularity(filter);

        LineChartModel model = historyModel.createAppChartModel(
            metric,
            filter.device
        );

        chartViewModel.setFilter(filter);
        chartViewModel.setSummaryType(summary.getSummaryType());
        chartViewModel.setChartModel(model, model.getStartDate(), model.getEndDate());
        return chartViewModel;
    }

    public ChartValues getSummary() {
        return summary;
    }

    public void refreshResponses() {
        historyModel.setDownloadHistoryResponse(appViewModel.getDownloadResponse());
        historyModel.setRevenueHistoryResponse(appViewModel.getRevenueResponse());

        historyModel.setUsageHistoryResponse(usageViewModel.getUsageResponse());

        Filter f = appViewModel.filter != null ? appViewModel.filter : usageViewModel.filter;
        CarouselModel<Double> model = historyModel.createAppCarouselModel(f.device);
        // The summary takes its granularity from the active filter, not from the chart copy built
        // in buildChart, so an override made there does not reach it.
        summary.setGranularity(getActiveFilter().granularity);
        summary.setChartData(
            model,
            ChartValues.SummaryType.TOTAL_VALUE_TYPE
        );
    }

    private void applyGranularity(Filter filter) {
        // For store metrics, use monthly granularity when the response holds monthly data
        if (IntMetrics.isStoreMetric(metric)) {
            // Download data is checked first, and revenue decides only when no download response
            // exists; if neither exists, the copy keeps its granularity.
            if (appViewModel.getDownloadResponse() != null) {
                filter.granularity = appViewModel.getDownloadResponse().isMonthlyData()
                    ? 2
                    : 0;
            } else if (appViewModel.getRevenueResponse() != null) {
                filter.granularity = appViewModel.getRevenueResponse().isMonthlyData()
                    ? 2
                    : 0;
            }
        }
    }

    private void initSummary(Context context, Filter filter) {
        summary = new ChartSummary<>(context, filter.metric);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A chart tap moves the summary to the tapped entry's x value converted to a date;
        // onNothingSelected below clears that date again.
        summary.setLoading(true);
        summary.setDate(DateFormatter.toDateTime(e.getX()));
    }

    @Override
    public void onNothingSelected() {
        summary.setLoading(false);
        summary.setDate((LocalDateTime)null);
    }

    public Intent createFilterIntent(Context context) {
        Intent intent = new Intent(context, IntAppHistoryFilterActivity.class);

        ContractList contractList;
        if (IntMetrics.isStoreMetric(metric)) {
            intent.putExtra(
                "com.lorsatia.app.MARKET_KEY",
                appViewModel.getMarket()
            );
            contractList = appViewModel.getContractList();
        } else {
            intent.putExtra(
                "com.lorsatia.app.MARKET_KEY",
                usageViewModel.getPlatform()
            );
            contractList = usageViewModel.getContractList();
        }

        if (contractList != null) {
            intent.putExtra(
                "com.lorsatia.app.CONTRACT_LIST",
                Parcels.wrap(contractList)
            );
        } else {
            // Without a contract list the filter screen gets no intent at all; hasContractList
            // lets callers make the same test beforehand, using the same metric choice.
            return null;
        }

        return intent;
    }

    public boolean hasContractList() {
        if (IntMetrics.isStoreMetric(metric)) {
            return appViewModel.getContractList() != null;
        } else {
            return usageViewModel.getContractList() != null;
        }
    }
}
