/*
 * Review data source that answers from the local server-response cache instead of the network.
 * loadReviews builds the request the legacy reviews API would send and looks that request up in
 * ServerDataCache. Review metadata is not cached: it comes back as an Observable that emits null.
 */
package com.lorsatia.app.application.storestates.review.model;

import app.reviews.LegacyReviewsApi;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit2.Call;

import rx.Observable;

public class CacheReviewDataModel implements ReviewDataSource {

    @Override
    public Observable<ReviewMeta> loadReviewMeta(String market, String productId) {
        return Observable.just(null);
    }

    @Override
    public Observable<ReviewsResponse> loadReviews(String market, String productId, int pageSize,
            int pageIndex, String rating, String countries, String languages, String version,
            String startDate, String endDate) {
        // The Call is never executed; only its request serves as the cache key, so the arguments
        // must match those of the request whose response was cached.
        Call<ReviewsResponse> call = ServiceFactory.createPrimaryService(LegacyReviewsApi.class)
                .getReviews(market, productId, pageSize, pageIndex, rating, countries, languages,
                        version, startDate, endDate);
        return ServerDataCache.getInstance().loadFromCache(call.request(), ReviewsResponse.class);
    }
}
