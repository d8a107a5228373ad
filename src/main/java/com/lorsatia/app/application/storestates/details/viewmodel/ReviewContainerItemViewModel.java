/*
 * Fetches reviews for one product, either across all versions or for the current version only, and
 * passes the list to listeners through the base view model. The scope and the product must both be
 * set before loading, since loadData reads them. A translation holder built in the constructor
 * calls back into this object, which writes the translated title and content onto the loaded
 * review and tells listeners which position was updated or failed.
 */
package com.lorsatia.app.application.storestates.details.viewmodel;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.review.api.RxReviewService;
import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;
import com.lorsatia.app.application.storestates.review.view.ReviewTranslationStateHolder;
import com.lorsatia.app.application.storestates.review.viewmodel.ReviewItemListener;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.TranslationData;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;

import java.security.InvalidParameterException;
import java.util.List;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

public class ReviewContainerItemViewModel extends BaseViewModel<List<Review>, ReviewItemListener> implements ReviewTranslationStateHolder.TranslationCallback {

    private String reviewScope;
    private Product product;
    private ProductDetails productDetails;
    private ReviewTranslationStateHolder translationHelper;

    public ReviewContainerItemViewModel() {
        // The holder reports results through onTranslationSucceeded and onTranslationFailed, so it
        // is wired to this instance once for the view model's whole life.
        translationHelper = new ReviewTranslationStateHolder();
        translationHelper.setCallback(this);
    }

    public void setProductAndDetails(Product product, ProductDetails productDetails) {
        this.product = product;
        this.productDetails = productDetails;
    }

    /**
     * Only "all" and "current" are accepted later; loadData and getEmptyDataStringRes throw for
     * any other value, and switching on a null String throws NullPointerException.
     */
    public void setReviewScope(String reviewScope) {
        this.reviewScope = reviewScope;
    }

    @Override
    protected void loadData() {
        // "all" loads reviews of every version, "current" only those of the current version
        String appVersion;
        switch (reviewScope) {
            case "all":
                appVersion = null;
                break;
            case "current":
                appVersion = productDetails.currentVersion;
                break;
            default:
                throw new InvalidParameterException();
        }
        // Translation results are reported by list position, so old statuses are cleared before a
        // new list replaces the old one; otherwise a translated state could stick to a different
        // review.
        translationHelper.clearStatuses();
        ServiceFactory.createPrimaryService(RxReviewService.class).getReviews(product.market, product.productId, 2, 0, null, null, null, appVersion, null, null)
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .map(ReviewsResponse::getReviews)
        .subscribe(list -> {
            // The field is set before listeners are told, so they and later translation callbacks
            // read the new list.
            data = list;
            notifyDataChanged(list);
        }, throwable -> {
            // Dropping the list on failure keeps listeners from showing reviews left over from an
            // earlier load.
            data = null;
            notifyLoadFailed(0, 0);
        });
    }

    /**
     * Follows the same scope rule as loadData, and throws for any other value.
     */
    public int getEmptyDataStringRes() {
        switch (reviewScope) {
            case "all":
                return R.string.details_all_reviews_empty_data;
            case "current":
                return R.string.details_current_reviews_empty_data;
            default:
                throw new InvalidParameterException();
        }
    }

    public ReviewTranslationStateHolder getTranslationHelper() {
        return translationHelper;
    }

    @Override
    public void onTranslationSucceeded(int position, TranslationData response) {
        // The response must carry at least two strings: index 0 becomes the title and index 1 the
        // content. A position past the end of the current list is skipped, but listeners are still
        // notified for it.
        if (position < data.size() && response.mTranslations.size() >= 2) {
            Review review = data.get(position);
            review.setTitleTranslation(response.mTranslations.get(0));
            review.setContentTranslation(response.mTranslations.get(1));
        }
        notifyItemUpdated(position);
    }

    @Override
    public void onTranslationFailed(int position) {
        notifyItemFailed(position);
    }

    private void notifyItemUpdated(int position) {
        for (ReviewItemListener listener : listeners) {
            listener.onTranslationUpdated(position);
        }
    }

    private void notifyItemFailed(int position) {
        for (ReviewItemListener listener : listeners) {
            listener.onTranslationFailed(position);
        }
    }
}
