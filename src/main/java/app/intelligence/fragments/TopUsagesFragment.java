/*
 * Configures the shared top-list fragment for the top usage chart, with caching off. It supplies
 * the title, a usage presenter and adapter, empty-state layouts shared with the top apps list,
 * usage analytics and the common top-list menu. Its alert metric depends on the filter's
 * granularity.
 */
package app.intelligence.fragments;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.TopUsages;
import com.lorsatia.app.application.intelligence.view.IntBaseListFragment;
import com.lorsatia.app.application.intelligence.view.IntChangeableAdapter;
import com.lorsatia.app.application.intelligence.view.IntTopUsageAdapter;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import app.intelligence.topcharts.IntTopListLoader;
import app.intelligence.topcharts.TopUsagesListPresenter;

public class TopUsagesFragment extends IntBaseListFragment<TopUsages, TopUsages.UsageProduct> {
    @Override
    protected int getTitleResId() {
        return R.string.fragment_int_top_usage;
    }

    @Override
    protected IntTopListLoader<TopUsages, TopUsages.UsageProduct> createPresenter() {
        return new TopUsagesListPresenter(getContext(), false);
    }

    @Override
    protected IntChangeableAdapter<TopUsages> createAdapter(IntTopListLoader loader) {
        // Reuses the top apps row layout for usage rows.
        return new IntTopUsageAdapter(getActivity(), R.layout.top_apps_item, false);
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected int getErrorEmptyViewId() {
        return R.layout.int_top_apps_empty_view;
    }

    @Override
    protected int getNoDataEmptyViewId() {
        return R.layout.top_app_ip_restriction_error_view;
    }

    @Override
    protected void trackEvent(String event) {
        AnalyticsTracker.trackStoreIntTopUsage(getActivity(), event);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.int_top_list;
    }

    @Override
    protected String getAlertMetric() {
        // Granularity 1 maps to "est_wau" and 2 to "est_mau"; any other value, such as 0, gives
        // "store_rank". For example, granularity 2 fails the first test, also fails granularity !=
        // 2, and so reaches "est_mau".
        int granularity = this.presenter.getFilter().granularity;
        if (granularity == 1) {
            return "est_wau";
        }
        if (granularity != 2) {
            return "store_rank";
        }
        return "est_mau";
    }
}
