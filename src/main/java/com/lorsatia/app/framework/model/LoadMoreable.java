package com.lorsatia.app.framework.model;

public interface LoadMoreable {
    int LOAD_MORE_FAILED = 1;

    /**
     * @return true if there is more data needs to be load
     */
    public boolean hasMoreData();

    /**
     * Meant to be called to fetch the next batch while hasMoreData returns true.
     */
    public void loadMoreData();
}
