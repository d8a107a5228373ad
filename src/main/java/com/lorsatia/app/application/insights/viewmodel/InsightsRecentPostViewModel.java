/*
 * Lists recent insight posts for one topic filter, ten per page, in the device locale. The filter
 * starts from saved preferences and is changed through setFilter. Topic titles and slugs are built
 * as parallel arrays with an "all" entry first, so a selected index maps to the same topic in
 * both. Before page 1 is requested, the first post currently held is recorded as the update time
 * for the filter. After each data change under the all filter, the latest posted time is saved as
 * the last read time.
 */
package com.lorsatia.app.application.insights.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.application.insights.model.InsightsTopic;
import com.lorsatia.app.application.insights.model.InsightsTopicResponse;
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;

import app.analytics.FilterPreferences;

import insights.InsightsTopicStore;
import insights.TopicListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.functions.Actions;

public class InsightsRecentPostViewModel extends InsightsListViewModel {
    private InsightsPostModel postModel;
    private InsightsUpdateHistoryModel updateHistoryModel;
    /**
     * Topic slug, or "all" or null for no filter; it is passed as-is to loadPosts.
     */
    private String filter;
    private String allTopicsLabel;
    private InsightsTopicStore topicRepository;
    private Paginator pager;

    public InsightsRecentPostViewModel(Context context, InsightsPostModel postModel) {
        super(context);
        this.postModel = postModel;
        pager = new Paginator();
        filter = FilterPreferences.getInsightsTopic();
        allTopicsLabel = context.getString(R.string.all_topics);
        topicRepository = new InsightsTopicStore(context);
        updateHistoryModel = this.postModel.getUpdateHistoryModel();
    }

    @Override
    public int getMenuResId() {
        // The full menu is offered only once topics are cached; until then the menu has search
        // alone.
        if (topicRepository.hasTopics()) {
            return R.menu.insights_menu;
        } else {
            return R.menu.insights_menu_only_search;
        }
    }

    public void loadTopics(final TopicListener callback) {
        // Fetches only when nothing is cached; the callback runs on success, and errors go to
        // Actions.empty().
        if (!topicRepository.hasTopics()) {
            topicRepository.fetchTopics().subscribe((InsightsTopicResponse resp) -> callback.onTopicsChanged(), Actions.empty());
        }
    }

    @Override
    protected Pager getPaginator() {
        return pager;
    }

    @Override
    protected Subscription loadPage(final int page, final int firstVisiblePosition) {
        // Recording runs before the request is sent, so it stores the first post of the list as it
        // stood before this reload.
        if (page == 1) {
            recordUpdateTime();
        }
        String localeCode = LanguageUtils.toApiLanguageCode(locale);
        return postModel.loadPosts(filter, page, 10, localeCode).subscribe(
                (InsightsPostListResponse resp) -> {
                    pager.appendPage(resp, data, resp.posts);
                    notifyDataChanged(data);
                }, (Throwable throwable) -> notifyLoadFailed(firstVisiblePosition, 0));
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void clearPosts() {
        // Clears in place, keeping the same list object, and tells item listeners so the view
        // empties at once.
        data.clear();
        notifyListeners();
    }

    @Override
    public String getTitle() {
        // Example: a topic slug while topics are not yet cached gives "", an uncached or unknown
        // slug once topics exist gives the all-topics label, and null or "all" gives that label
        // too.
        if (filter != null && !filter.equals("all")) {
            if (!topicRepository.hasTopics()) {
                return "";
            }
            String name = topicRepository.findTopicName(filter);
            if (name == null) {
                name = allTopicsLabel;
            }
            return name;
        } else {
            return allTopicsLabel;
        }
    }

    @Override
    public String getFilter() {
        return filter;
    }

    @Override
    public String[] getTopicTitles() {
        List<String> topics = new ArrayList<String>();
        // Index 0 pairs with slug "all" in getTopicSlugs, and the remaining entries follow the
        // cached topic order in both arrays.
        topics.add(allTopicsLabel);
        if (topicRepository.hasTopics()) {
            List<InsightsTopic> cachedTopics = topicRepository.getTopics();
            for (InsightsTopic topic : cachedTopics) {
                topics.add(topic.name);
            }
        }
        return topics.toArray(new String[0]);
    }

    @Override
    public String[] getTopicSlugs() {
        List<String> slugs = new ArrayList<String>();
        slugs.add("all");
        if (topicRepository.hasTopics()) {
            List<InsightsTopic> cachedTopics = topicRepository.getTopics();
            for (InsightsTopic topic : cachedTopics) {
                slugs.add(topic.slug);
            }
        }
        return slugs.toArray(new String[0]);
    }

    public void recordUpdateTime() {
        // Takes data.get(0) as the post to record; an empty or null list records nothing.
        if (data != null && !data.isEmpty()) {
            InsightsPost post = data.get(0);
            updateHistoryModel.setUpdateTime(filter, post);
        }
    }

    @Override
    protected void notifyDataChanged(List<InsightsPost> posts) {
        super.notifyDataChanged(posts);
        // A null filter counts as the all filter.
        Boolean isAll = filter == null || filter.equals("all");
        if (posts != null && posts.size() > 0 && isAll) {
            // Remember the newest post time as the last read time
            InsightsPost lastPost = Collections.max(posts, new Comparator<InsightsPost>() {
                @Override
                public int compare(InsightsPost lhs, InsightsPost rhs) {
                    return lhs.posted.compareTo(rhs.posted);
                }
            });
            // Saved under a fixed preference key as formatted text.
            PreferencesWrapper.getPreferences().setLastReadTime("com.lorsatia.app.INSIGHT_REPORT_LAST_READ_TIME", lastPost.posted.toString("YYYY-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

}
