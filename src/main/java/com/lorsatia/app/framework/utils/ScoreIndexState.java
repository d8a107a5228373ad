/*
 * Records the max score and more-available flag from each response and merges new items into the
 * caller's list, starting over when from is 0.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.framework.model.ScoreIndexData;

import java.util.List;

public class ScoreIndexState {
	private long maxScore = 0;
	private boolean moreAvailable = false;

	public long getMaxScore() {
		return maxScore;
	}

	/**
	 * Returns nothing; the caller's list is changed in place.
	 */
	public <T> void appendPage(ScoreIndexData paginationData, List<T> data, List<T> newData, long from) {
		maxScore = paginationData.getMaxScore();
		moreAvailable = paginationData.hasMore();
		if (from == 0) {
			data.clear();
		}

		if (newData != null) {
			data.addAll(newData);
		}
	}

	public boolean hasMore() {
		return moreAvailable;
	}
}
