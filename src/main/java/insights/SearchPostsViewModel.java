/*
 * Runs a paged text search over posts in the locale's language. setQuery stores the term, load
 * does nothing while the term is empty, and the Paginator merges each result page into data before
 * listeners are told.
 */
package insights;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;
import com.lorsatia.app.framework.utils.LanguageUtils;

public class SearchPostsViewModel extends InsightsListViewModel {

  private InsightsPostModel postModel;
  private Paginator pager;
  private String query;

  public SearchPostsViewModel(Context context, InsightsPostModel postModel) {
    super(context);
    pager = new Paginator();
    this.postModel = postModel;
  }

  private void onSearchResultsLoaded(InsightsPostListResponse postListResponse) {
    pager.appendPage(postListResponse, data, postListResponse.posts);
    onPostsLoaded(data);
  }

  private void onLoadError(int loadingType, Throwable throwable) {
    notifyLoadingState(loadingType, 0);
  }

  @Override protected Pager getPager() {
    return pager;
  }

  @Override protected rx.Subscription loadPage(int page, int loadingType) {
    // Asks for pages of 10 results. The query is read at request time, so calling setQuery between
    // pages changes the later pages.
    return postModel.searchPosts(page, 10, query,
        LanguageUtils.toApiLanguageCode(locale))
        .subscribe(this::onSearchResultsLoaded,throwable -> onLoadError(loadingType, throwable));
  }

  /**
   * Only stores the term; it neither clears data nor starts a load.
   */
  public void setQuery(String query) {
    this.query = query;
  }

  /**
   * A null or empty query starts no request at all.
   */
  @Override public void load() {
    if (TextUtils.isEmpty(query)) {
      return;
    }
    super.load();
  }
}
