package com.lorsatia.app.application.storestates.review.model;

import app.reviews.LegacyReviewsApi;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit.b_2;

import k6.e_2;

/**
 * Reviews go through ServerDataCache; no review metadata request is made here.
 */
public class CacheReviewDataModel implements ReviewDataSource {

    @Override
    public e_2<ReviewMeta> loadReviewMeta(String auth, String productId) {
        // Passes null, so callers of this source must cope with null metadata.
        return e_2.t(null);
    }

    @Override
    public e_2<ReviewsResponse> loadReviews(String auth, String productId, int page,
            int pageSize, String country, String language, String version, String device,
            String sortField, String sortOrder) {
        b_2<ReviewsResponse> call = ServiceFactory.createPrimaryService(LegacyReviewsApi.class)
                .getReviews(auth, productId, page, pageSize, country, language, version, device,
                        sortField, sortOrder);
        // The built request is handed to the cache together with ReviewsResponse.class.
        return ServerDataCache.getInstance().loadFromCache(call.a(), ReviewsResponse.class);
    }
}
