/*
 * Contract for page-number pagination: the first page, the next page and whether more remain.
 */
package com.lorsatia.app.framework.utils;

public interface Pager {
    int nextPage();

    boolean hasMore();

    int firstPage();
}
