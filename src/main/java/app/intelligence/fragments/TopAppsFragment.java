/*
 * Configures the shared top-list fragment for the top apps chart, with caching turned off. It
 * supplies the title, a top-apps presenter and cell adapter, the empty-state layouts, analytics
 * tracking and the menu. The alert metric is derived from the feed of the presenter's current
 * filter.
 */
package app.intelligence.fragments;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.application.intelligence.view.IntBaseListFragment;
import com.lorsatia.app.application.intelligence.view.IntChangeableAdapter;
import com.lorsatia.app.application.intelligence.view.TopAppsCell;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import app.intelligence.topcharts.IntTopListLoader;
import app.intelligence.topcharts.TopAppsListPresenter;

public class TopAppsFragment extends IntBaseListFragment<TopApps, TopApps.TopAppProduct> {
    @Override
    protected int getTitleResId() {
        return R.string.fragment_int_top_apps;
    }

    @Override
    protected IntTopListLoader<TopApps, TopApps.TopAppProduct> createPresenter() {
        return new TopAppsListPresenter(getActivity(), false);
    }

    @Override
    protected IntChangeableAdapter<TopApps> createAdapter(IntTopListLoader loader) {
        // The loader argument is not used; the cell is built only from the activity and the row
        // layout.
        return new TopAppsCell(getActivity(), R.layout.top_apps_item, false);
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
        AnalyticsTracker.trackStoreIntTopApps(getActivity(), event);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.int_top_list;
    }

    @Override
    protected String getAlertMetric() {
        Filter filter = this.presenter.getFilter();
        // Putting the constant first means a null feed does not throw: null matches no case and
        // falls through to "store_rank", as does any feed other than grossing, free or paid.
        if ("grossing".equals(filter.feed)) {
            return "est_revenue";
        }
        if ("free".equals(filter.feed) || "paid".equals(filter.feed)) {
            return "est_downloads";
        }
        return "store_rank";
    }
}
