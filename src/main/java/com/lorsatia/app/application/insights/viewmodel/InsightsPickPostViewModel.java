/*
 * Loads a fixed set of picked posts for the device locale in a single request. The page number is
 * ignored, and each response replaces the whole list instead of being appended. Load-more is
 * turned off: it does nothing when asked, and hasMoreData reports false.
 */
package com.lorsatia.app.application.insights.viewmodel;

import android.content.Context;

import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;

import rx.Subscription;

public class InsightsPickPostViewModel extends InsightsListViewModel {
    private InsightsPostModel postModel;
    private Paginator pager;

    public InsightsPickPostViewModel(Context context, InsightsPostModel postModel) {
        super(context);
        this.postModel = postModel;
        // A paginator is still needed, because the base loadData asks it for the first page.
        pager = new Paginator();
    }

    @Override
    protected Pager getPaginator() {
        return pager;
    }

    @Override
    protected Subscription loadPage(final int page, final int firstVisiblePosition) {
        String localeCode = LanguageUtils.toApiLanguageCode(locale);
        return postModel.loadPickPosts(localeCode).subscribe(
                (InsightsPostListResponse resp) -> {
                    // Replaces the list rather than appending, so repeated loads don't duplicate
                    // posts.
                    data = resp.posts;
                    notifyDataChanged(data);
                }, (Throwable throwable) -> notifyLoadFailed(firstVisiblePosition, 0));
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }
}
