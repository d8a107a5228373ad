package com.lorsatia.app.data;

import com.lorsatia.app.data.model.SearchProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search result data and its paging state.
 */
public class SearchResultStatus {

    /**
     * Starts as an empty list, and getData returns this same instance rather than a copy.
     */
    private List<SearchProduct> mData = new ArrayList<>(1);
    private int mPageIndex = 0;
    private int mPageNum = 0;

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public List<SearchProduct> getData() {
        return mData;
    }

    public void setData(List<SearchProduct> data) {
        // Stores the caller's list itself, so later appendData and reset modify that list, which
        // must be mutable.
        mData = data;
    }

    public void appendData(List<SearchProduct> data) {
        mData.addAll(data);
    }

    public int size() {
        return mData.size();
    }

    /**
     * Empties the current list in place and sets both page counters back to zero.
     */
    public void reset() {
        mData.clear();
        mPageIndex = 0;
        mPageNum = 0;
    }
}
