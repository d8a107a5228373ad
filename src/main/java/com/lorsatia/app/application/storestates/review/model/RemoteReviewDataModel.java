package com.lorsatia.app.application.storestates.review.model;

import app.reviews.ReviewsApi;

import app.network.ServiceFactory;

import rx.Observable;

/**
 * Network source: every call builds a new primary service and makes the request.
 */
public class RemoteReviewDataModel implements ReviewDataSource {

    @Override
    public Observable<ReviewMeta> loadReviewMeta(String auth, String productId) {
        return ServiceFactory.createPrimaryService(ReviewsApi.class).getReviewMeta(auth, productId);
    }

    @Override
    public Observable<ReviewsResponse> loadReviews(String auth, String productId, int page,
            int pageSize, String country, String language, String version, String device,
            String sortField, String sortOrder) {
        // Arguments are forwarded in the same order as the interface declares them.
        return ServiceFactory.createPrimaryService(ReviewsApi.class)
                .getReviews(auth, productId, page, pageSize, country, language, version, device,
                        sortField, sortOrder);
    }
}
