/*
 * Searches insight posts by a query string, ten results per page in the device locale, adding each
 * page's results to the list through the pager. setQuery only stores the query, and the next load
 * uses it. A reload is ignored until the query is non-empty.
 */
package com.lorsatia.app.application.insights.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.application.insights.model.InsightsPostListResponse;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.Pager;
import com.lorsatia.app.framework.utils.Paginator;

import rx.Subscription;

public class InsightsSearchViewModel extends InsightsListViewModel {
    private InsightsPostModel postModel;
    private Paginator pager;
    private String query;

    public InsightsSearchViewModel(Context context, InsightsPostModel postModel) {
        super(context);
        this.postModel = postModel;
        pager = new Paginator();
    }

    public void setQuery(String query) {
        // Only stored; results change on the next reload or load-more.
        this.query = query;
    }

    /**
     * With a null or empty query, the parent reload is skipped entirely, so the current results
     * stay.
     */
    @Override
    public void reload() {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        super.reload();
    }

    @Override
    protected Pager getPaginator() {
        return pager;
    }

    @Override
    protected Subscription loadPage(final int page, final int firstVisiblePosition) {
        // The query is read when the request is built, so a setQuery after this call does not
        // change a page already requested.
        return postModel.searchPosts(page, 10, query, LanguageUtils.toApiLanguageCode(locale)).subscribe(
                (InsightsPostListResponse resp) -> {
                    pager.appendPage(resp, data, resp.posts);
                    notifyDataChanged(data);
                }, (Throwable throwable) -> notifyLoadFailed(firstVisiblePosition, 0));
    }
}
