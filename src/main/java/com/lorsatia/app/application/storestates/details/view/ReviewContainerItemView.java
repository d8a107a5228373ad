/*
 * One page of a product's reviews that switches among content, loading, empty and failure states
 * as a ReviewsPresenter reports progress. The constructor inflates the layout, creates the state
 * switcher and presenter, and subscribes to the presenter. bindProduct then gives the presenter
 * the product and creates the adapter, and setVersionFilter sets the review scope. refresh starts
 * a load whose callbacks pick the displayed state. The listener is removed when the view leaves
 * the window and added again when it returns.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.application.storestates.review.view.ReviewAdapter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.view.StateViewProvider;
import com.lorsatia.app.framework.view.ViewStateSwitcher;

import app.framework.lifecycle.ReviewView;
import app.presenter.ReviewsPresenter;

import java.util.List;

/**
 * Supplies its four state views through StateViewProvider so ViewStateSwitcher can show one at a
 * time.
 */
public class ReviewContainerItemView extends FrameLayout implements StateViewProvider, ReviewView {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_layout)
    TextView mEmptyView;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    DetailsCardErrorView mFailureView;

    private ReviewsPresenter presenter;

    private ReviewAdapter reviewAdapter;

    /**
     * Built with this view as its provider, so it toggles among the four views returned by the
     * get*View methods.
     */
    private ViewStateSwitcher stateView;

    public ReviewContainerItemView(Context context) {
        this(context, null);
    }

    public ReviewContainerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewContainerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_review_list, this);
        ButterKnife.bind(this);

        stateView = new ViewStateSwitcher(this);
        presenter = new ReviewsPresenter();
        presenter.addListener2(this);

        // The retry button on the error view simply reloads through refresh.
        mFailureView.setOnRetryClickListener(v -> onRetryClicked(v));
    }

    private void onRetryClicked(View view) {
        refresh();
    }

    /**
     * Every error code maps to the failure view. The error code and message id are not used.
     */
    @Override
    public void onLoadingStateChanged(int i, int i1) {
        stateView.setState(StateViewProvider.ViewState.LOAD_FAILED, true);
    }

    @Override
    public void showTranslating(int reviewsId) {
    }

    @Override
    public void onLoadStarted() {
        stateView.setState(StateViewProvider.ViewState.LOADING, true);
    }

    public void refresh() {
        presenter.load();
    }

    /**
     * Uses reviewAdapter, so bindProduct must have run before any load finishes. A null or empty
     * list shows the empty view. For example, three reviews give LOAD_SUCCESS, and zero reviews
     * give EMPTY.
     */
    @Override
    public void onDataLoaded(List<Review> reviews) {
        reviewAdapter.setReviews(reviews);
        if (reviews != null && reviews.size() > 0) {
            stateView.setState(StateViewProvider.ViewState.LOAD_SUCCESS, true);
        } else {
            stateView.setState(StateViewProvider.ViewState.EMPTY, true);
        }
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public View getFailureView() {
        return mFailureView;
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Has to be called before refresh. It gives the presenter its product and creates the adapter
     * that onDataLoaded and showTranslated depend on. Translation support comes from the user's
     * profile for this product type.
     */
    public void bindProduct(Product product, ProductDetails details, int productType) {
        UserProfileModel profileModel = UserProfileModel.getInstance();

        presenter.setProduct(product, details);

        reviewAdapter = new ReviewAdapter(getContext(), profileModel.supportTranslation(productType),
                presenter.getReviewsView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mRecyclerView.setAdapter(reviewAdapter);
    }

    @Override
    public void showTranslated(int reviewId) {
        // Rebinds the whole list rather than only the translated review.
        reviewAdapter.notifyDataSetChanged();
    }

    /**
     * Resumes presenter callbacks when the view returns to the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.addListener2(this);
    }

    /**
     * Stops presenter callbacks from reaching a view that is no longer shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.removeListener(this);
    }

    /**
     * The empty message comes from the presenter after the scope is set, so it matches the new
     * scope.
     */
    public void setVersionFilter(String scope) {
        presenter.setReviewScope(scope);
        mEmptyView.setText(presenter.getEmptyMessageRes());
    }
}
