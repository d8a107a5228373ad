/*
 * Shows a paged, pull-to-refresh list of insights posts supplied by an InsightsListViewModel
 * presenter, with a topic header and a bookmark toggle on each row. The host must call
 * setPresenter before onCreateView, because onCreateView only sets up the header, adapter and
 * empty view and starts presenter.load when a presenter is present. The presenter reports back
 * through onLoadStarted, onDataLoaded, onLoadingStateChanged and the bookmark callbacks, which
 * drive the refresh indicator, the paging flag and short messages. Article taps start
 * InsightArticleActivity with request code 1, and topic changes found in onActivityResult are
 * passed on to an OnTopicChangedListener.
 */
package com.lorsatia.app.application.insights.view;

import app.charts.BaseView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.model.OnTopicChangedListener;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.CommonEmptyView;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.ThemedFragment;

import app.analytics.FilterPreferences;

import adapter.InsightsAdapter;

import insights.BookmarkListener;
import insights.InsightsListViewModel;

import java.util.List;

public class InsightsListFragment
        extends ThemedFragment
        implements SwipeRefreshLayout.OnRefreshListener, CustomRecyclerView.LoadMoreListener,
                BaseView<List<InsightsPost>>, BookmarkListener {

    /**
     * Created only in setupEmptyView when the presenter supplies a nonzero icon; otherwise it
     * stays null and the list gets no empty view.
     */
    private CommonEmptyView emptyView;
    @Bind(R.id.filter_text_two_line_view)
    LinearLayout mTopicsLayout;
    @Bind(R.id.top_chart_filter_text)
    TextView mTopicTitle;
    @Bind(R.id.custom_recycler_view)
    CustomRecyclerView mCustomRecyclerView;
    /**
     * Null until setPresenter is called; onCreateView and onDestroy skip their presenter work
     * while it is null.
     */
    protected InsightsListViewModel presenter;
    /**
     * Optional receiver of topic changes from onActivityResult; it is skipped when null.
     */
    private OnTopicChangedListener topicChangedListener;
    private InsightsAdapter adapter;

    /**
     * Given to every row through the adapter; the tapped view's tag must hold the InsightsPost
     * whose URL is opened.
     */
    private View.OnClickListener articleClickListener = view -> openArticle(view);

    /**
     * The toggle's tag carries the post, and the new checked state decides between add and remove;
     * this fragment is passed as the BookmarkListener that later gets onBookmarkAdded or
     * onBookmarkRemoved.
     */
    private CompoundButton.OnCheckedChangeListener bookmarkCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            InsightsPost post = (InsightsPost) buttonView.getTag();

            if (isChecked) {
                AnalyticsTracker.trackInsights(getContext(), "Add Bookmark");
                presenter.addBookmark(post, InsightsListFragment.this);
            } else {
                AnalyticsTracker.trackInsights(getContext(), "Remove Bookmark");
                presenter.removeBookmark(post, InsightsListFragment.this);
            }
        }

    };

    public InsightsListFragment() {
    }

    private void openArticle(View v)
    {
        // Request code 1 brings the article screen's result back to case 1 of onActivityResult.
        Intent intent = new Intent(getContext(), InsightArticleActivity.class);
        intent.putExtra("com.lorsatia.app.URL_KEY", ((InsightsPost) v.getTag()).getPostUrl());
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 0 retries a refresh and 1 retries a page load, matching the codes reported to
     * onLoadingStateChanged. Other codes are ignored.
     */
    private void onRetryClicked(int requestCode, View view)
    {
        switch (requestCode) {
            case 0:
                refreshData();
                break;
            case 1:
                loadMore();
                break;
        }
    }

    /**
     * Shows an empty view when the presenter provides an empty icon
     */
    private void setupEmptyView() {
        // Zero counts as no resource, so the title and content resources are only read once an
        // icon exists.
        if (presenter.emptyIconRes() == 0) {
            return;
        }
        emptyView = new CommonEmptyView(getContext());
        emptyView.setEmptyIcon(presenter.emptyIconRes());
        emptyView.setEmptyTitle(presenter.emptyTitleRes());
        emptyView.setEmptyLine1(presenter.emptyContentRes());
        mCustomRecyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the presenter; results arrive later through onDataLoaded or
        // onLoadingStateChanged.
        presenter.load();
    }

    @Override
    public void onLoadStarted() {
        mCustomRecyclerView.setRefreshing(true);
    }

    /**
     * Update UI header for topic when it changed
     */
    private void updateTopicHeader() {
        // Called once from onCreateView; GONE makes the header take no space when there are no
        // topics.
        if (presenter.hasTopics()) {
            mTopicsLayout.setVisibility(View.VISIBLE);
            mTopicTitle.setText(presenter.getSelectedTopicName());
        } else {
            mTopicsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Case 0 notifies only when the stored topic differs from the presenter's selection; case
        // 1 handles an article screen that finished with resultCode 1 and a topic extra.
        switch (requestCode) {
            case 0: {
                String topic = FilterPreferences.getInsightsTopic();
                // Returning early avoids a topic change that changes nothing, for example when
                // both the stored and the selected topic are the same string.
                if (topic.contentEquals(presenter.getSelectedTopic())) {
                    return;
                }
                if (topicChangedListener != null) {
                    topicChangedListener.onTopicChanged(topic);
                }
                break;
            }
            case 1:
                if (resultCode == 1) {
                    String topic = data.getStringExtra("com.lorsatia.app.INSIGHTS_POST_TOPIC_KEY");
                    // The extra is stored even when null, but the listener only hears about
                    // non-null topics.
                    FilterPreferences.setInsightsTopic(topic);
                    if (topic != null && topicChangedListener != null) {
                        topicChangedListener.onTopicChanged(topic);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps earlier items from staying in the menu; nothing is inflated when
        // menuRes is zero.
        menu.clear();
        if (presenter.menuRes() != 0) {
            inflater.inflate(presenter.menuRes(), menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_insights_list, container, false);

        // Must come before the setup calls below, which use the bound fields.
        ButterKnife.bind(this, root);

        // Without a presenter the layout is returned with no data wiring and no load.
        if (presenter != null) {
            if (presenter.menuRes() != 0) {
                setHasOptionsMenu(true);
            }

            updateTopicHeader();

            setupRecyclerView();

            setupEmptyView();

            // The first load starts only after the adapter and empty view are attached to the
            // list.
            presenter.load();

            setTheme(0, 0);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeListener runs before reload, so this fragment is no longer registered when reload
        // is called.
        if (presenter != null) {
            presenter.removeListener(this);
            presenter.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields become null here, which is why the presenter callbacks below check
        // mCustomRecyclerView first.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDataLoaded(List<InsightsPost> data) {
        // Presenter callbacks can arrive after onDestroyView; this check drops them.
        if (mCustomRecyclerView == null) {
            return;
        }
        mCustomRecyclerView.setRefreshing(false);
        // The adapter was built around the presenter itself, so only the indicator and the paging
        // flag are updated here.
        mCustomRecyclerView.setHasMore(presenter.hasMoreData());
    }

    @Override
    public void onLoadingStateChanged(int requestCode, int errorCode) {
        if (mCustomRecyclerView == null) {
            return;
        }
        mCustomRecyclerView.setRefreshing(false);
        // The failure message with its retry action appears only while the presenter reports being
        // active; retry hands requestCode to onRetryClicked.
        if (presenter.isActive()) {
            AppNavigator.showLoadFailed(mCustomRecyclerView, view -> onRetryClicked(requestCode, view));
        }
    }

    /**
     * Load more posts
     */
    @Override
    public void onLoadMore() {
        // Called by CustomRecyclerView when the end of the list is reached.
        presenter.loadMoreData();
    }

    /**
     * Used by onRetryClicked for request code 1.
     */
    protected void loadMore() {
        presenter.loadMoreData();
    }

    /**
     * Refresh posts
     */
    protected void refreshData() {
        // Used by onRetryClicked for request code 0; it makes the same call as onRefresh.
        presenter.load();
    }

    public void setOnTopicChangedListener(OnTopicChangedListener listener)
    {
        topicChangedListener = listener;
    }

    public void setPresenter(InsightsListViewModel presenter) {
        // presenter must not be null, since addListener2 is called on it directly.
        this.presenter = presenter;
        // Registers this fragment for data, error and bookmark callbacks. setPresenter and onDestroy
        // are the only places that touch this registration.
        presenter.addListener2(this);
    }

    private void setupRecyclerView() {
        // This fragment is registered for pull-to-refresh and end-of-list events, which lead to
        // presenter.load and presenter.loadMoreData.
        adapter = new InsightsAdapter(presenter, articleClickListener, bookmarkCheckedListener);
        mCustomRecyclerView.setAdapter(adapter);
        mCustomRecyclerView.setOnRefreshListener(this);
        mCustomRecyclerView.setLoadMoreListener(this);
    }

    @Override
    public void onBookmarkAdded() {
        // Confirms a bookmark added through bookmarkCheckedListener by showing a message on the
        // list.
        AppNavigator.showError(mCustomRecyclerView, 0, R.string.insights_add_to_bookmark);
    }

    @Override
    public void onBookmarkRemoved() {
        AppNavigator.showError(mCustomRecyclerView, 0, R.string.insights_remove_from_bookmark);
    }
}
