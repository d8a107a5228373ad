/*
 * Keeps, in order, the items whose matched method accepts the query, using a blocking RxJava
 * pipeline.
 */
package com.lorsatia.app.framework.utils;

import java.util.List;

public class FilterHelper {
	public static <T extends TextMatcher> List<T> filterList(List<T> list, String query) {
		// Null input returns null rather than an empty list.
		if (list == null) {
			return null;
		}

		List<T> l = rx.Observable.from(list)
			.filter(m -> matchesText(query, m))
			.toList().toBlocking().single();

		return l == null ? list : l;
	}

	private static <T extends TextMatcher> Boolean matchesText(String query, T holder) {
		return holder.matched(query);
	}

	public interface TextMatcher {
		boolean matched(String query);
	}
}
