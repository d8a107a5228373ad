/*
 * Tracks token-based paging: each appendPage copies offset, limit and next token from the response
 * and merges new items into the caller's list, which it mutates and returns.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.framework.model.NextPaginationData;

import java.util.List;

public class NextPaginationState implements Pager {

	private int offset;

	private String nextToken;

	private int limit;

	@Override
	public int nextPage() {
		// Offset 20 with limit 10 requests offset 30.
		return offset + limit;
	}

	@Override
	public boolean hasMore() {
		return nextToken != null && !nextToken.isEmpty();
	}

	@Override
	public int firstPage() {
		return 0;
	}

	public <T> List<T> appendPage(NextPaginationData paginationData, List<T> data, List<T> newData) {
		NextPaginationData.Pagination pagination = paginationData.pagination;
		if (pagination != null) {
			offset = pagination.offset;
			nextToken = pagination.next;
			limit = pagination.limit;
		} else {
			// Only the token is cleared, so hasMore turns false while the old offset still decides
			// clearing.
			nextToken = null;
		}

		if (offset == firstPage()) {
			data.clear();
		}

		if (newData != null) {
			data.addAll(newData);
		}

		return data;
	}
}
