/*
 * Caches the insights topics fetched from a secondary service and looks up topic names by slug.
 * fetchTopics builds the request with a language code from the locale captured at construction and
 * runs it on the IO scheduler. Each emitted response is stored into the cache on the main thread
 * before it reaches the subscriber. Until a response arrives, lookups see an empty list.
 */
package insights;

import android.content.Context;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.insights.model.InsightsTopic;
import com.lorsatia.app.application.insights.model.InsightsTopicResponse;
import com.lorsatia.app.framework.utils.LanguageUtils;

import com.lorsatia.app.application.insights.api.RxInsightsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class InsightsTopicStore {
    private List<InsightsTopic> topics = new ArrayList<>();
    private Locale locale;

    public InsightsTopicStore(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    /**
     * A null response or a null topics list becomes a fresh empty list, so topics stays non-null
     * after any call; otherwise the response's own list is kept by reference.
     */
    private void setTopics(InsightsTopicResponse data) {
        if (data == null || data.topics == null) {
            topics = new ArrayList<>();
        } else {
            topics = data.topics;
        }
    }

    public String findTopicName(String slug) {
        if (topics == null) {
            return null;
        }
        for (InsightsTopic topic : topics) {
            // The first topic whose slug has the same content wins; a null slug argument makes
            // contentEquals throw.
            if (topic.slug.contentEquals(slug)) {
                return topic.name;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so callers share it with the store.
     */
    public List<InsightsTopic> getTopics() {
        return topics;
    }

    public boolean hasTopics() {
        return (topics != null && !topics.isEmpty());
    }

    public Observable<InsightsTopicResponse> fetchTopics() {
        String language = LanguageUtils.toApiLanguageCode(locale);
        return ServiceFactory.createSecondaryService(RxInsightsService.class)
                .getTopics(language)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .doOnNext(this::setTopics);
    }
}
