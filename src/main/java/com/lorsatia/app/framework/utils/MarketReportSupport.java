/*
 * Decides from cached server data whether enough markets support daily reports. Markets from
 * cached connections and shared apps are merged, deduplicated, filtered by
 * Market.isDailyReportSupport and counted; daily support needs at least one such market, weekly at
 * least two.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.ServerDataCache;

public class MarketReportSupport {
	public static boolean isDailyReportSupported() {
		return isReportSupportedAtLeast(1);
	}

	public static boolean isWeeklyReportSupported() {
		return isReportSupportedAtLeast(2);
	}

	private static boolean isReportSupportedAtLeast(final int level) {
		// Counting blocks until both cache streams complete; any RuntimeException from them yields
		// false.
		try {
			return
				rx.Observable.merge(getConnectionMarkets(), getSharedAppMarkets())
					.distinct()
					.filter(Market::isDailyReportSupport)
					.count().toBlocking().single() >= level;
		} catch (RuntimeException ex) {
		}

		return false;
	}

	private static rx.Observable<String> getConnectionMarkets() {
		return ServerDataCache.getInstance().loadCachedConnections()
			.flatMap(rx.Observable::from)
			.map(Account::getMarket);
	}

	private static rx.Observable<String> getSharedAppMarkets() {
		return ServerDataCache.getInstance().loadCachedSharedApps()
			.flatMap(rx.Observable::from)
			.map(SharedProductOwner::getMarket);
	}
}
