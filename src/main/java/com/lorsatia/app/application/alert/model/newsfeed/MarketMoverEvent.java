/*
 * Alert event for market movers. It copies the rank position from the feed object's subscription
 * conditions, along with market and chart context, then passes that context into the base filter
 * and formats it through FilterFormatter.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import android.content.Context;

import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;

public class MarketMoverEvent extends BaseAlertEvent {

    public int rankPosition = 0;
    public String market;
    public String feed;
    public String category;
    public String country;
    public String deviceCode;

    public MarketMoverEvent(String market, NewsFeedObject feedObject) {
        super(feedObject);

        // super(feedObject) has already run at this point. If any link down to rankPosition is
        // null, the constructor returns early, leaving rankPosition 0 and the string fields null,
        // and getFilter then writes those nulls into the filter.
        if (feedObject == null || feedObject.subscriptionObject == null ||
                feedObject.subscriptionObject.conditions == null || feedObject.subscriptionObject.conditions.rankPosition == null)
            return;

        this.rankPosition = feedObject.subscriptionObject.conditions.rankPosition;
        this.market = market;
        this.feed = feedObject.feed;
        this.category = feedObject.category;
        this.country = feedObject.countryCode;
        this.deviceCode = feedObject.deviceCode;
    }

    @Override
    public Filter getFilter() {
        Filter filter = super.getFilter();
        filter.market = market;
        filter.feed = feed;
        filter.category = category;
        filter.setCountry(country);
        filter.device = deviceCode;
        return filter;
    }

    public String getFilterText(Context context) {
        FilterFormatter formatter = new FilterFormatter(context);
        return formatter.getMarketMoverFilterString(getFilter());
    }
}
