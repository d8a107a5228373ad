package com.lorsatia.app.application.storestates.review.model;

import app.reviews.LegacyReviewsApi;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit2.Call;

import rx.Observable;

/**
 * Reviews go through ServerDataCache; no review metadata request is made here.
 */
public class CacheReviewDataModel implements ReviewDataSource {

    @Override
    public Observable<ReviewMeta> loadReviewMeta(String auth, String productId) {
        // Passes null, so callers of this source must cope with null metadata.
        return Observable.just(null);
    }

    @Override
    public Observable<ReviewsResponse> loadReviews(String auth, String productId, int page,
            int pageSize, String country, String language, String version, String device,
            String sortField, String sortOrder) {
        Call<ReviewsResponse> call = ServiceFactory.createPrimaryService(LegacyReviewsApi.class)
                .getReviews(auth, productId, page, pageSize, country, language, version, device,
                        sortField, sortOrder);
        // The built request is handed to the cache together with ReviewsResponse.class.
        return ServerDataCache.getInstance().loadFromCache(call.request(), ReviewsResponse.class);
    }
}
