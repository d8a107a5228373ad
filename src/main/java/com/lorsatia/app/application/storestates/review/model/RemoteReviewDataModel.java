/*
 * Review data source that fetches review metadata and pages of reviews from the network. Each
 * method asks ServiceFactory for the primary ReviewsApi service and passes every argument straight
 * through.
 */
package com.lorsatia.app.application.storestates.review.model;

import app.reviews.ReviewsApi;

import app.network.ServiceFactory;

import rx.Observable;

public class RemoteReviewDataModel implements ReviewDataSource {

    @Override
    public Observable<ReviewMeta> loadReviewMeta(String market, String productId) {
        return ServiceFactory.createPrimaryService(ReviewsApi.class).getReviewMeta(market, productId);
    }

    @Override
    public Observable<ReviewsResponse> loadReviews(String market, String productId, int pageSize,
            int pageIndex, String rating, String countries, String languages, String version,
            String startDate, String endDate) {
        // Unlike the cache source, this goes through ReviewsApi, whose getReviews already returns
        // an Observable rather than a Call.
        return ServiceFactory.createPrimaryService(ReviewsApi.class)
                .getReviews(market, productId, pageSize, pageIndex, rating, countries, languages,
                        version, startDate, endDate);
    }
}
