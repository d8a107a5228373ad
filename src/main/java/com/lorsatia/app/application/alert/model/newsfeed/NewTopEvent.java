/*
 * Alert event for an entry into a top chart. It copies the chart context, rank depth, date and new
 * rank string from the feed object, and adds country, feed, category and device to the base filter
 * with dateType 1.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.filter.model.Filter;

public class NewTopEvent extends BaseAlertEvent {

    public String countryCode;
    public String feed;
    public String categoryPlatform;
    public String category;
    public int rankDepth;
    public String deviceCode;
    public String rank;
    public long date;

    public NewTopEvent(NewsFeedObject feed) {
        super(feed);
        this.countryCode = feed.countryCode;
        this.categoryPlatform = feed.categoryPlatform;
        this.feed = feed.feed;
        this.category = feed.category;
        this.rankDepth = feed.rankDepth;
        this.deviceCode = feed.deviceCode;
        this.date = feed.date;
        // The rank is kept as the raw string of the new value, not parsed.
        this.rank = feed.newValue.value;
    }

    @Override
    public Filter getFilter() {
        Filter filter = super.getFilter();
        filter.setCountry(countryCode);
        filter.feed = feed;
        filter.category = category;
        filter.device = deviceCode;
        filter.dateType = 1;
        return filter;
    }

    /**
     * Builds the label from rankDepth; 10 gives "Top 10". The text is not localised.
     */
    public String getTopRank() {
        return "Top " + rankDepth;
    }
}
