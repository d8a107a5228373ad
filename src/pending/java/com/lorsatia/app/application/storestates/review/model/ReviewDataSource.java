package com.lorsatia.app.application.storestates.review.model;

import k6.e_2;

/**
 * Shared by the remote and cache sources, so both take the same review filters.
 */
public interface ReviewDataSource {
    e_2<ReviewMeta> loadReviewMeta(String auth, String productId);

    e_2<ReviewsResponse> loadReviews(String auth, String productId, int page,
            int pageSize, String country, String language, String version, String device,
            String sortField, String sortOrder);
}
