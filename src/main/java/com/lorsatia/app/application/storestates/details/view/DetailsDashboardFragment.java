/*
 * Hosts the product details dashboard, a layout holding a rank-history card and a rating-review
 * card. onCreateView reads the product, its details, a filter key and a product type from the
 * fragment arguments, hands them to the cards and starts their first load. The fragment also acts
 * as the rank card's ActivityStarter: startActivityForResult2 keeps one callback, and
 * onActivityResult forwards the request code to it, so the card's filter screen can report back.
 * The rank card is registered on the default EventBus from onCreateView until onDestroyView, which
 * also unbinds the views.
 */
package com.lorsatia.app.application.storestates.details.view;

import app.analytics.FilterPreferences;
import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.ActivityStarter;
import com.lorsatia.app.framework.utils.IntentLauncher;
import com.lorsatia.app.framework.utils.ResultCallback;

import org.parceler.Parcels;

import app.presenter.RankHistoryPresenter;

public class DetailsDashboardFragment extends Fragment implements ActivityStarter{
    @Bind(R.id.rank_history_card)
    DetailsRankHistoryCardView mRankHistoryCard;
    @Bind(R.id.rating_review_card)
    DetailsRatingReviewCardView mRatingReviewCard;

    /**
     * Only the latest callback is kept. A second startActivityForResult2 call replaces it, and it
     * stays set after a result arrives.
     */
    private ResultCallback pendingResultCallback;

    private void refreshCards() {
        mRankHistoryCard.reloadData();
        mRatingReviewCard.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the stored callback, whatever the request or result code,
        // including cancelled ones. Before any request is made, nothing happens.
        if (pendingResultCallback != null) {
            pendingResultCallback.onResult(requestCode);
        }
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode, ResultCallback resultCallback) {
        pendingResultCallback = resultCallback;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        IntentLauncher.startActivity(this, intent);
    }

	@Override
    public void startActivities(Intent[] intents) {
        IntentLauncher.startActivities(this, intents);
    }

    @Override
    public void startActivityWithSharedElement(Intent intent, View heroView, String transitionName) {
        IntentLauncher.startActivityWithSharedElement(this, intent, heroView, transitionName);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_details_dashboard, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null. The two Parceler-wrapped values are unwrapped, the
        // filter key is cast from a Serializable, and a missing int key yields 0.
        Product product = Parcels.unwrap(getArguments().getParcelable("com.lorsatia.app.PRODUCT_KEY"));
        ProductDetails details = Parcels.unwrap(getArguments().getParcelable("com.lorsatia.app.PRODUCT_DETAILS_KEY"));
        FilterPreferences.FilterKey filterKey = (FilterPreferences.FilterKey) getArguments().getSerializable("com.lorsatia.app.FILTER_GROUP");
        int productType = getArguments().getInt("com.lorsatia.app.PRODUCT_TYPE_KEY");

        // setViewModel has to come before bindData, because bindData calls into the presenter. The
        // intent processor must be set before the filter text can be clicked.
        RankHistoryPresenter viewModel = new RankHistoryPresenter(getContext());
        mRankHistoryCard.setViewModel(viewModel);
        mRankHistoryCard.setIntentProcessor(this);
        mRankHistoryCard.bindData(product, details, filterKey);

        mRatingReviewCard.bindData(product, details, productType);

        // Both loads start only after bindData, so each card's presenter already has its product
        // and filter.
        refreshCards();

        // Unregistered in onDestroyView. The card's subscriber method gets profile events only while
        // it is registered here.
        EventBus.getDefault().register(mRankHistoryCard);

		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This has to run before ButterKnife.unbind. The binder's unbind sets mRankHistoryCard to
        // null, so unregistering afterwards would pass null.
        EventBus.getDefault().unregister(mRankHistoryCard);
        ButterKnife.unbind(this);
    }
}
