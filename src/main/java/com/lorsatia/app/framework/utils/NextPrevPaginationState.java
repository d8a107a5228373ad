/*
 * Merges cursor-style pages into a caller's list: a response without a previous link starts over
 * by clearing it, and a non-empty next link marks more pages.
 */
package com.lorsatia.app.framework.utils;

import android.text.TextUtils;

import com.lorsatia.app.framework.model.NextPrevPaginationData;

import java.util.List;

public class NextPrevPaginationState {
	private boolean nextAvailable;

	public <T> List<T> appendPage(NextPrevPaginationData paginationData, List<T> data, List<T> newData) {
		// pagination must be non-null here.
		nextAvailable = !TextUtils.isEmpty(paginationData.pagination.next);

		if (TextUtils.isEmpty(paginationData.pagination.prev)) {
			data.clear();
		}

		if (newData != null) {
			data.addAll(newData);
		}

		return data;
	}

	public boolean hasNext() {
		return nextAvailable;
	}
}
