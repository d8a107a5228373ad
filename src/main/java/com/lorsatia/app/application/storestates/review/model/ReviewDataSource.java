/*
 * Common contract for the cache and remote review sources. Callers ask for review metadata, or for
 * one page of reviews filtered by rating, countries, languages, version and date range, and get
 * back an Observable.
 */
package com.lorsatia.app.application.storestates.review.model;

import rx.Observable;

public interface ReviewDataSource {
    Observable<ReviewMeta> loadReviewMeta(String market, String productId);

    Observable<ReviewsResponse> loadReviews(String market, String productId, int pageSize,
            int pageIndex, String rating, String countries, String languages, String version,
            String startDate, String endDate);
}
