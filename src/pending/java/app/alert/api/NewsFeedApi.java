package app.alert.api;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedDetail;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedResponse;

import j6.f_2;
import j6.t_2;

import k6.e_2;

/**
 * getNewsFeed and getNewsFeedByVerbs share a path; the second omits max_score.
 */
public interface NewsFeedApi {
    @f_2("/v1.2/user/newsfeed")
    e_2<NewsFeedResponse> getNewsFeed(@t_2("max_score") long maxScore, @t_2("verbs") String verbs);

    @f_2("/v1.2/user/newsfeed/detail")
    e_2<NewsFeedDetail> getNewsFeedDetail(@t_2("event_id") String eventId);

    @f_2("/v1.2/user/newsfeed")
    e_2<NewsFeedResponse> getNewsFeedByVerbs(@t_2("verbs") String verbs);
}
