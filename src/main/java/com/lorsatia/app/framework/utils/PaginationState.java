/*
 * Tracks index-based paging from each response and merges pages into the caller's list, clearing
 * it when page 0 arrives.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.framework.model.PaginationData;

import java.util.List;

public class PaginationState {
	private boolean limitedData;
	/**
	 * Before any response, -1 < 0 - 1 is false, so hasNextPage reports false.
	 */
	private int pageIndex = -1;
	private int pageNum = 0;

	public int getPageIndex() {
		return pageIndex;
	}

	public <T> List<T> appendPage(PaginationData paginationData, List<T> data, List<T> newData) {
		limitedData = paginationData.isLimitedData();
		pageIndex = paginationData.getPageIndex();
		pageNum = paginationData.getPageNum();
		if (pageIndex == 0) {
			data.clear();
		}
		if (newData != null) {
			data.addAll(newData);
		}
		return data;
	}

	public boolean hasNextPage() {
		// Indexes are zero-based: with pageNum 3, index 1 has a next page and index 2 does not.
		return pageIndex < pageNum - 1;
	}

	public boolean isLimitedData() {
		return limitedData;
	}
}
