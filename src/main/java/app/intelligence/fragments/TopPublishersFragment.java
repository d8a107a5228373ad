/*
 * Configures the shared top-list fragment for the top publishers chart, with caching off. It
 * supplies the title, presenter, publisher adapter, empty-state layouts, analytics tracking and
 * menu. It offers no alert metric, and it pins the filter menu item to the action bar once the
 * presenter holds a contract list.
 */
package app.intelligence.fragments;

import android.view.Menu;
import android.view.MenuInflater;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.application.intelligence.view.IntBaseListFragment;
import com.lorsatia.app.application.intelligence.view.IntChangeableAdapter;
import com.lorsatia.app.application.intelligence.view.IntTopPublisherAdapter;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import app.intelligence.topcharts.IntTopListLoader;
import app.intelligence.topcharts.TopPublishersListPresenter;

public class TopPublishersFragment extends IntBaseListFragment<TopPublishers, TopPublishers.Publisher> {
    @Override
    protected int getTitleResId() {
        return R.string.fragment_int_top_publishers;
    }

    @Override
    protected IntTopListLoader<TopPublishers, TopPublishers.Publisher> createPresenter() {
        return new TopPublishersListPresenter(getActivity(), false);
    }

    @Override
    protected IntChangeableAdapter<TopPublishers> createAdapter(IntTopListLoader loader) {
        return new IntTopPublisherAdapter(getActivity(), R.layout.top_publisher_item, false);
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected int getErrorEmptyViewId() {
        return R.layout.int_top_publishers_empty_view;
    }

    @Override
    protected int getNoDataEmptyViewId() {
        return R.layout.top_pub_ip_restriction_error_view;
    }

    @Override
    protected void trackEvent(String event) {
        AnalyticsTracker.trackStoreIntTopPublishers(getActivity(), event);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.int_top_publisher;
    }

    @Override
    protected String getAlertMetric() {
        // Null here stands for no metric; the app and usage lists return a metric name on every
        // path.
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (this.presenter.getContractList() != null) {
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the filter item stays visible
            // instead of moving to the overflow. Without a contract list, the item keeps whatever
            // placement the menu resource gives it.
            menu.findItem(R.id.filter_menu_item).setShowAsAction(2);
        }
    }
}
