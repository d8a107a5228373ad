package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.model.ScoreIndexData;

import java.util.List;

/**
 * Response object of user's news feed request.
 */
public class NewsFeedResponse extends ScoreIndexData {

    /**
     * Null when the response has no items field.
     */
    public List<NewsFeed> items;
}
