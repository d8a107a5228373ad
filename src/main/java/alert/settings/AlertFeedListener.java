package alert.settings;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;

/*
 * Told when one feed entry changed in place, for example when its detail data arrived.
 */
public interface AlertFeedListener {
    void notifyFeedChanged(NewsFeed item);
}
