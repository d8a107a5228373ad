/*
 * Shows posts for one selected topic, or for all topics, in pages merged by a Paginator. The slug
 * starts from FilterPreferences and changes only through setTopic. Topic names and slugs come from
 * an InsightsTopicStore that loadTopics fills on demand. Before page 1 is requested, the current
 * first post is recorded in the update history. After the "all" list loads, the newest post time
 * is saved as the last read time.
 */
package insights;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.application.insights.model.InsightsTopic;
import com.lorsatia.app.application.insights.model.InsightsTopicResponse;
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;
import com.lorsatia.app.framework.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Actions;

import app.analytics.FilterPreferences;

public class TopicPostsViewModel extends InsightsListViewModel {

  private InsightsPostModel postModel;
  /**
   * menuRes, both topic arrays and getSelectedTopicName depend on whether this store holds topics.
   */
  private InsightsTopicStore topicModel;
  private Paginator pager;
  private String allTopicsLabel;
  /**
   * A null slug and "all" both mean every topic.
   */
  private String topicSlug;

  private InsightsUpdateHistoryModel updateHistoryModel;

  public TopicPostsViewModel(Context context, InsightsPostModel postModel) {
    super(context);
    this.postModel = postModel;
    pager = new Paginator();
    topicSlug = FilterPreferences.getInsightsTopic();
    allTopicsLabel = context.getString(R.string.all_topics);
    topicModel = new InsightsTopicStore(context);
    this.updateHistoryModel = this.postModel.getUpdateHistoryModel();
  }

  private void onTopicPostsLoaded(InsightsPostListResponse postListResponse) {
    pager.appendPage(postListResponse, data, postListResponse.posts);
    onPostsLoaded(data);
  }

  private void onLoadError(int loadingType, Throwable throwable) {
    notifyLoadingState(loadingType, 0);
  }

  private static void onTopicsLoaded(TopicListener listener,
      InsightsTopicResponse data) {
    listener.onTopicsChanged();
  }

  @Override protected Pager getPager() {
    return pager;
  }

  @Override public int menuRes() {
    // The full menu needs topics; without them only search is offered.
    return topicModel.hasTopics() ? R.menu.insights_menu :R.menu.insights_menu_only_search;
  }

  @Override public String getSelectedTopic() {
    return topicSlug;
  }

  /**
   * Index 0 is always "all", matching allTopicsLabel at index 0 of getTopicNames. Both methods
   * then walk getTopics the same way, so the two arrays line up by index.
   */
  @Override public String[] getTopicSlugs() {
    List<String> topicSlugs = new ArrayList<>();
    topicSlugs.add("all");
    if (topicModel.hasTopics()) {
      for (InsightsTopic t : topicModel.getTopics()) {
        topicSlugs.add(t.slug);
      }
    }
    return topicSlugs.toArray(new String[0]);
  }

  @Override public String getSelectedTopicName() {
    if (topicSlug == null || topicSlug.equals("all")) {
      return allTopicsLabel;
    }
    //Show empty title if no topic
    if(!topicModel.hasTopics()){
      return "";
    }

    // A slug with no matching topic falls back to the all-topics label rather than an empty title.
    String topicName = topicModel.findTopicName(topicSlug);
    return topicName == null ? allTopicsLabel : topicName;
  }

  @Override public String[] getTopicNames() {
    List<String> topicNames = new ArrayList<>();
    topicNames.add(allTopicsLabel);
    if (topicModel.hasTopics()) {
      for (InsightsTopic t : topicModel.getTopics()) {
        topicNames.add(t.name);
      }
    }
    return topicNames.toArray(new String[0]);
  }

  @Override protected rx.Subscription loadPage(int page, int loadingType) {
    // The history records the list held before the new response replaces or extends it.
    if (page == 1) {
      updateReadTime();
    }

    String language = LanguageUtils.toApiLanguageCode(locale);
    // A positive page field set through setPage overrides the default size of 10; for example, 20
    // gives a limit of 20 and 0 gives 10.
    int limit = this.page > 0 ? this.page : 10;
    return postModel.loadPosts(topicSlug, page, limit, language)
        .subscribe(this::onTopicPostsLoaded,throwable -> onLoadError(loadingType, throwable));
  }



  @Override protected void onPostsLoaded(List<InsightsPost> posts) {
    super.onPostsLoaded(posts);
    Boolean isAllInsight = topicSlug == null || topicSlug.equals("all");

    // For the "all" topic only, store the time of the newest post as the last read time.

    if (posts != null && posts.size() > 0 && isAllInsight) {
      // The size check keeps Collections.max from failing on an empty list. It compares posted
      // values, so the order of the posts does not matter.
      InsightsPost lastPost = Collections.max(posts, (o1, o2) -> o1.posted.compareTo(o2.posted));

      PreferencesWrapper.getPreferences()
              .setLastReadTime(
                      "com.lorsatia.app.INSIGHT_REPORT_LAST_READ_TIME",
                      lastPost.posted.toString("YYYY-MM-dd HH:mm:ss")
              );
    }
  }

  @Override public boolean hasTopics() {
    return true;
  }

  /**
   * Empties the list without touching the pager or the pending request, then notifies listeners.
   */
  public void clearPosts() {
    data.clear();
    notifyListeners();
  }

  /**
   * Fetches only when no topics are held; if topics are already present the listener is not
   * called. Fetch errors are dropped.
   */
  public void loadTopics(final TopicListener listener) {
    if (!topicModel.hasTopics()) {
      topicModel.fetchTopics()
          .subscribe(response -> onTopicsLoaded(listener, response),Actions.empty());
    }
  }

  /**
   * Stores the first post of the current list under the current slug; empty data stores nothing.
   */
  public void updateReadTime() {
    if (data != null && !data.isEmpty()) {
      InsightsPost lastReadPost = data.get(0);
      updateHistoryModel.setUpdateTime(topicSlug, lastReadPost);
    }

  }

  /**
   * Only stores the slug; it neither clears data nor starts a load.
   */
  public void setTopic(String topic) {
    this.topicSlug = topic;
  }
}
