package com.lorsatia.app.application.storestates.review.viewmodel;

import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.List;

/**
 * Listens to a review list view model; positions are indices into its loaded reviews.
 */
public interface ReviewItemListener extends ViewModelListener<List<Review>> {
    void onTranslationUpdated(int position);

    void onTranslationFailed(int position);
}
