/*
 * Base event for alerts that hold a country code plus an old and new value of type T, and adds
 * that country to the parent filter with dateType 0.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.filter.model.Filter;

public class ChangeEvent<T> extends BaseAlertEvent {

    public String countryCode;
    public T oldValue;
    public T newValue;

    public ChangeEvent(NewsFeedObject feed) {
        super(feed);
        this.countryCode = feed.countryCode;
    }

    @Override
    public Filter getFilter() {
        Filter filter = super.getFilter();
        filter.setCountry(countryCode);
        filter.dateType = 0;
        return filter;
    }
}
