/*
 * Loads a product's reviews for either its current version or all versions and shares them with
 * review views. A ReviewTranslationStateHolder reports translation outcomes back through the
 * callback this presenter registers in its constructor. setProduct and setReviewScope must be
 * called before fetchData, which reads both. The loaded list is kept in data so translation
 * results can be written into the matching review by position.
 */
package app.presenter;

import app.charts.ObservableLoader;
import app.framework.lifecycle.ReviewView;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import app.reviews.ReviewsApi;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;
import com.lorsatia.app.application.storestates.review.view.ReviewTranslationStateHolder;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.TranslationData;

import java.security.InvalidParameterException;
import java.util.List;

public class ReviewsPresenter extends ObservableLoader<List<Review>, ReviewView> implements
        ReviewTranslationStateHolder.TranslationCallback {

    private ReviewTranslationStateHolder reviewsView = new ReviewTranslationStateHolder();
    private Product product;
    private ProductDetails productDetails;
    private String versionScope;

    public ReviewsPresenter() {
        reviewsView.setCallback(this);
    }

    private void onReviewsError(Throwable e) {
        data = null;
        notifyLoadingState(0, 0);
    }

    /**
     * A failed translation is forwarded to each view as showTranslating for that position.
     */
    private void notifyRatingChanged(int position) {
        for (ReviewView loadingModel : listeners) {
            loadingModel.showTranslating(position);
        }
    }

    private void notifyTranslationChanged(int position) {
        for (ReviewView loadingModel : listeners) {
            loadingModel.showTranslated(position);
        }
    }

    private void onReviewsLoaded(List<Review> reviewList) {
        data = reviewList;
        notifyLoadedData(reviewList);
    }

    public void setProduct(Product product, ProductDetails productDetails) {
        this.product = product;
        this.productDetails = productDetails;
    }

    public void setReviewScope(String scope) {
        versionScope = scope;
    }

    @Override
    public void onTranslationFailed(int position) {
        notifyRatingChanged(position);
    }

    @Override
    public void onTranslationSucceeded(int position, TranslationData translationData) {
        // Applies only when the position is inside the loaded list and at least two strings came
        // back: index 0 is the title and index 1 the content. Views are notified either way, so
        // they refresh even when nothing was applied.
        if (position < data.size() && translationData.mTranslations.size() >= 2) {
            Review review = data.get(position);
            review.setTitleTranslation(translationData.mTranslations.get(0));
            review.setContentTranslation(translationData.mTranslations.get(1));
        }
        notifyTranslationChanged(position);
    }

    @Override
    protected void fetchData() {
        String currentVersion = null;
        // A null scope makes the String switch throw NullPointerException, and any value other
        // than current or all throws InvalidParameterException; for all, the version stays null so
        // no single version is requested.
        switch (versionScope) {
            case "current":
                currentVersion = productDetails.currentVersion;
                break;
            case "all":
                break;
            default:
                throw new InvalidParameterException();
        }
        // Translation statuses are reset before reloading, because positions in the new list may
        // belong to different reviews.
        reviewsView.clearStatuses();
        ReviewsApi api = ServiceFactory.createPrimaryService(ReviewsApi.class);
        final ReviewsPresenter presenter = this;
        // The response is unwrapped to its review list before it reaches onReviewsLoaded; no
        // completion handler is passed.
        api.getReviews(product.market, product.productId, 2, 0, null, null, null, currentVersion
                , null, null)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .map(ReviewsResponse::getReviews)
                .subscribe((list) -> presenter.onReviewsLoaded(list), (e) -> presenter.onReviewsError(e));
    }

    /**
     * Uses the same scope rule as fetchData, so an unknown scope throws here as well.
     */
    public int getEmptyMessageRes() {
        switch (versionScope) {
            case "current":
                return R.string.details_current_reviews_empty_data;
            case "all":
                return R.string.details_all_reviews_empty_data;
            default:
                throw new InvalidParameterException();
        }
    }

    public ReviewTranslationStateHolder getReviewsView() {
        return reviewsView;
    }
}
