/*
 * Loads one unpaged list of picked posts in the language of the device locale. Each load replaces
 * the whole data list, and load-more is switched off.
 */
package insights;

import android.content.Context;

import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;
import com.lorsatia.app.framework.utils.LanguageUtils;

public class PickPostsViewModel extends InsightsListViewModel {

  private Paginator pager;
  private InsightsPostModel postModel;

  public PickPostsViewModel(Context context, InsightsPostModel postModel) {
    super(context);
    this.postModel = postModel;
    pager = new Paginator();
  }

  /**
   * Replaces data with the response list instead of merging, so the pager is never advanced.
   */
  private void onPickPostsLoaded(InsightsPostListResponse data) {
    this.data = data.posts;
    onPostsLoaded(this.data);
  }

  private void onLoadError(int loadingType, Throwable throwable) {
    notifyLoadingState(loadingType, 0);
  }

  @Override protected Pager getPager() {
    return pager;
  }

  @Override public boolean hasMoreData() {
    return false;
  }

  @Override public void loadMoreData() {
    // nothing
  }

  /**
   * Ignores page; loadingType is used only to reset the loading state on error.
   */
  @Override protected rx.Subscription loadPage(int page, int loadingType) {
    String language = LanguageUtils.toApiLanguageCode(locale);
    return postModel.loadPickPosts(language)
        .subscribe(this::onPickPostsLoaded,throwable -> onLoadError(loadingType, throwable));
  }
}
