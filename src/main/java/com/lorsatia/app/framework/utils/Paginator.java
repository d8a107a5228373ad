/*
 * Tracks page state from the latest paged response and merges each page into a list the caller
 * owns, clearing it when page 1 arrives.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.framework.model.TotalCountPaginationData;

import java.util.List;

public class Paginator implements Pager {
    private int page;
    private int perPage;
    private int total;

    @Override
    public int nextPage() {
        // Uses only the last response's page. Before any response the page is 0, so this returns
        // 1.
        return page + 1;
    }

    @Override
    public boolean hasMore() {
        // Example: perPage 20, page 1, total 45 gives 20 < 45, so this is true.
        return perPage * page < total;
    }

    @Override
    public int firstPage() {
        return 1;
    }

    public <T> List<T> appendPage(TotalCountPaginationData response, List<T> coll, List<T> added) {
        this.page = response.page;
        this.perPage = response.perPage;
        this.total = response.total;
        // Page 1 replaces the list instead of appending, so a refresh does not duplicate items.
        if (response.page == firstPage()) {
            coll.clear();
        }
        // A null page adds nothing, but the counters above are still updated.
        if (added != null) {
            coll.addAll(added);
        }

        return coll;
    }
}
