package com.lorsatia.app.application.storestates.review.model;

import rx.Observable;

/**
 * Shared by the remote and cache sources, so both take the same review filters.
 */
public interface ReviewDataSource {
    Observable<ReviewMeta> loadReviewMeta(String auth, String productId);

    Observable<ReviewsResponse> loadReviews(String auth, String productId, int page,
            int pageSize, String country, String language, String version, String device,
            String sortField, String sortOrder);
}
