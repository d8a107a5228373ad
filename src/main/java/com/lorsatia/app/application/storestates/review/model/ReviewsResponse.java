/*
 * One page of reviews from the server, with paging fields inherited from PaginationData; the
 * reviews list is null if the JSON omits it.
 */
package com.lorsatia.app.application.storestates.review.model;

import com.lorsatia.app.framework.model.PaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewsResponse extends PaginationData {
	
	@SerializedName("reviews") private List<Review> mReviews;

	public List<Review> getReviews(){
		return mReviews;
	}

}
