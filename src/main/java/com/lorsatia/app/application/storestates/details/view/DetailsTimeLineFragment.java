/*
 * A fragment that shows a product's timeline of store changes, or a paywall when the user's
 * profile does not support timelines for this product type. onCreateView resets the saved filter
 * to its defaults, creates a TimelinePresenter for the product taken from the arguments, prepares
 * the header, list and visibility, and then starts loading. The presenter reports back through
 * onLoadStarted, onDataLoaded and onLoadingStateChanged, and scrolling to the end calls
 * loadNextPage. A filter activity opened with request code 1 leads to a reload with the new filter
 * state.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.TimeLineEvent;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.PaywallView;

import app.charts.BaseView;
import app.analytics.FilterPreferences;
import app.presenter.TimelinePresenter;

import java.util.List;

import org.parceler.Parcels;

public class DetailsTimeLineFragment extends Fragment implements BaseView<List<TimeLineEvent>>, CustomRecyclerView.LoadMoreListener {
    @Bind(R.id.details_timeline_content)
    CustomRecyclerView mRecyclerView;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.right_text)
    TextView mRightText;

    @Bind(R.id.timeline_unavailable_layout)
    FrameLayout mUnavailableLayout;

    @Bind(R.id.timeline_empty_view)
    TextView mEmptyText;

    @Bind(R.id.filter_header_view)
    View mFilterHeaderView;

    /**
     * Created in onCreateView. The filter and load methods all assume it is set.
     */
    private TimelinePresenter presenter;

    private DetailsTimeLineAdapter adapter;

    /**
     * Created by updateVisibility and added into mUnavailableLayout. It is shown only when
     * timelines are not supported for the product type.
     */
    private View unavailableView;

    /**
     * The request code 1 must match the case in onActivityResult, otherwise a returned filter
     * would not trigger a reload.
     */
    @OnClick(R.id.right_text)
    void launchFilter() {
        Intent intent = new Intent(getContext(), BaseFilterActivity.class);
        Bundle bundle = presenter.buildFilterBundle(getContext());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Adds a new paywall view to the container on every call, so it is called once, from
     * onCreateView. The empty text starts hidden in both branches.
     */
    private void updateVisibility() {
        int productType = getArguments().getInt("com.lorsatia.app.PRODUCT_TYPE_KEY");
        unavailableView = PaywallView.createLimitView(getContext(), PaywallView.LimitType.TimelineLimit, R.string.time_line);
        mUnavailableLayout.addView(unavailableView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mEmptyText.setVisibility(View.GONE);
        if (UserProfileModel.getInstance().supportTimeline(productType)) {
            unavailableView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mFilterHeaderView.setVisibility(View.VISIBLE);
        } else {
            unavailableView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the header's space in the layout while the paywall is
            // shown.
            mFilterHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRecyclerView() {
        // Pull-to-refresh is off. The refreshing indicator only reflects presenter loads through
        // onLoadStarted, onDataLoaded and onLoadingStateChanged.
        mRecyclerView.setSwipeRefreshEnable(false);
        mRecyclerView.setLoadMoreListener(this);
        adapter = new DetailsTimeLineAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void setupHeader() {
        mTitle.setText(presenter.getFilterSubtitle(getContext()));
        mRightText.setText(R.string.action_filter);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    /**
     * An empty result shows the empty text instead of the list. A non-empty result fills the
     * adapter from presenter.getData() rather than from the data argument.
     */
    @Override
    public void onDataLoaded(List<TimeLineEvent> data) {
        mRecyclerView.setRefreshing(false);
        if (data.isEmpty()) {
            mEmptyText.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // Null event types and date type 3 are the defaults written in onCreateView. So an
            // empty result under the default filter gets the all-types message, and any other
            // filter gets the other message.
            if (presenter.getUpdateTypes() == null
                    && presenter.getDateType() == 3) {
                mEmptyText.setText(R.string.timeline_empty_text_for_all_type);
            } else {
                mEmptyText.setText(R.string.timeline_empty_text_for_other);
            }
        } else {
            mEmptyText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Tells the list whether to keep asking for more pages through onLoadMore.
            mRecyclerView.setHasMore(presenter.hasMoreData());
            adapter.setEvents(presenter.getData());
        }
    }

    /**
     * Any error code only stops the refresh indicator. No error message is shown here.
     */
    @Override
    public void onLoadingStateChanged(int errorCode, int errorMsgId) {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onLoadStarted() {
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_timeline, container, false);
        ButterKnife.bind(this, rootView);
        // Reads the product from the arguments as a Parcels-wrapped Parcelable and unwraps it.
        Parcelable resultParcel = getArguments().getParcelable("com.lorsatia.app.PRODUCT_KEY");
        Product product = (Product) Parcels.unwrap(resultParcel);
        // Resets the stored filter to no event-type restriction and date type 3 before
        // loadFilterState reads it, so each new fragment starts with the default filter.
        FilterPreferences.setTimelineEventTypes(getContext(), null);
        FilterPreferences.setTimelineDateType(3);
        presenter = new TimelinePresenter(product);
        presenter.addListener2(this);
        presenter.loadFilterState();
        // The presenter has to exist before the header asks it for a subtitle. The adapter has to
        // exist before load can deliver data to onDataLoaded.
        setupHeader();
        setupRecyclerView();
        updateVisibility();
        presenter.load();
        return rootView;
    }

    /**
     * For the filter request, re-reads the filter, updates the subtitle and reloads. The
     * resultCode is not checked, so the reload also happens when the filter screen is cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                presenter.loadFilterState();
                mTitle.setText(presenter.getFilterSubtitle(getContext()));
                presenter.load();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
