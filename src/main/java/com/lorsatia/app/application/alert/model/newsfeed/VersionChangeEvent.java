/*
 * Value change event that also keeps the feed object's release note text.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

public class VersionChangeEvent extends ValueChangeEvent {

    public String releaseNote;

    public VersionChangeEvent(NewsFeedObject feed) {
        super(feed);
        releaseNote = feed.releaseNote;
    }
}
