/*
 * Shows the insight posts for one selected topic and lets the user switch topics. The presenter
 * field inherited from InsightsListFragment is treated as a TopicPostsViewModel. It loads topics
 * with this fragment as the TopicListener, and onTopicsChanged answers by refreshing the options
 * menu and the title. Switching topics or destroying the fragment first stamps a read time on the
 * presenter. The filter menu item hands the topic names and slugs to a filter screen.
 */
package com.lorsatia.app.application.insights.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import insights.TopicListener;
import insights.TopicPostsViewModel;

public class InsightsTopicsFragment extends InsightsListFragment implements TopicListener {
    @Override
    protected void refreshData() {
        super.refreshData();
        // Topics reload on every refresh, after the base list refresh, and the answer arrives
        // later through onTopicsChanged.
        getPresenter().loadTopics(this);
    }

    public TopicPostsViewModel getPresenter() {
        // Casts the inherited presenter, so a presenter of any other type throws
        // ClassCastException here and in every caller.
        return (TopicPostsViewModel) presenter;
    }

    public void updateTopic(String topic) {
        // Order matters. The read time is stamped for the old topic before the switch and before
        // old posts are cleared, and the title and load follow the new selection.
        getPresenter().updateReadTime();
        getPresenter().setTopic(topic);
        getPresenter().clearPosts();
        mTopicTitle.setText(presenter.getSelectedTopicName());
        presenter.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The presenter may not be set yet at this point, so topics load only when one exists.
        if (getPresenter() != null) {
            getPresenter().loadTopics(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TopicPostsViewModel presenter = getPresenter();
        if(presenter != null) {
            // update the last read timestamp of this topic
            presenter.updateReadTime();
        }
    }

    @Override
    public void onTopicsChanged() {
        // The topic callback can arrive after the fragment is detached; getActivity is then null
        // and the update is skipped.
        if(getActivity() != null) {
            // Rebuilds the options menu so it reflects the newly loaded topic list.
            getActivity().invalidateOptionsMenu();
            mTopicTitle.setText(presenter.getSelectedTopicName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case R.id.action_bar_search:
                AnalyticsTracker.trackInsights(getContext(), "Tap Search");
                startActivity((new Intent(getContext(), InsightsSearchActivity.class)));
                return true;
            case R.id.filter_menu_item:
                AnalyticsTracker.trackInsights(getContext(), "Tap Filter");

                // launch filter for topic management
                Intent intent = new Intent(getContext(), BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.insights_topics_preference);

                // create bundle for the topic list
                Bundle bundle = new Bundle();
                // Names and slugs go as two parallel arrays, so the same index in each refers to
                // one topic.
                bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", presenter.getTopicNames());
                bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", presenter.getTopicSlugs());
                intent.putExtra("insights_topic", bundle);

                // Asks the filter screen to close as soon as the selection changes.
                intent.putExtra("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);
                startActivityForResult(intent, 0);
                return true;
            // Unknown items are passed on to the parent handler.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
