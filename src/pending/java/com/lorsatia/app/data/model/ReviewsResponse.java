/*
 * One page of reviews: adds a review list to the inherited pagination data.
 */
package com.lorsatia.app.data.model;

import com.google.b.a.c;

import java.util.List;

public class ReviewsResponse extends PaginationData
{
    @c(a = "reviews")
    private List<Review> mReviews;

    public List<Review> getReviews()
    {
        return mReviews;
    }
}
