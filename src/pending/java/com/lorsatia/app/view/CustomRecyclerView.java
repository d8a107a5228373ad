/*
 * Wraps a RecyclerView in a swipe-to-refresh layout, with optional empty and load-more views
 * inflated from layout attributes into two stubs. Paging works through setLoadMoreListener, which
 * attaches a scroll listener. checkLoadMore then calls onLoadMore near the end of the list and
 * sets loadingMore, and setHasMore(false) stops further requests. setAdapter keeps exactly one
 * DataChangeObserver registered, on the current adapter.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;
import com.lorsatia.app.adapter.BaseRecyclerAdapter;

public class CustomRecyclerView extends FrameLayout {

    /**
     * Both layout ids are -1 when the attribute is not set, and -1 skips inflating the matching
     * stub.
     */
    private int loadMoreLayoutRes;
    private int emptyLayoutRes;

    @Bind(R.id.empty_view)
    ViewStub mEmptyStub;
    @Bind(R.id.more_view)
    ViewStub mLoadMoreStub;
    @Bind(R.id.swipe_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    View emptyView;
    View loadMoreView;

    private LoadMoreListener loadMoreListener;

    private RecyclerView.OnScrollListener loadMoreScrollListener, scrollListener;
    private RecyclerView.Adapter observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;
    private boolean hasMore = true;
    boolean loadingMore = false;

    public CustomRecyclerView(Context context) {
        // No attributes are given here, so the default layouts are used.
        super(context);
        readAttributes(null);
        initViews();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // The styled array is recycled in the finally block even if reading it fails.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.CustomRecyclerView);
        try {
            // index 1 holds the load-more layout, index 0 the empty layout
            loadMoreLayoutRes = a.getResourceId(1, -1);
            emptyLayoutRes = a.getResourceId(0, -1);
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout and returns this view, so the bind
        // fills this object's fields. The stubs below are null until it runs.
        ButterKnife.bind(inflater.inflate(R.layout.custom_recycler_view, this));
        // Inflating a stub replaces it with the chosen layout, and later setVisibility calls on
        // the stub apply to that inflated view. As a result both optional views start hidden, and
        // without a layout the stub itself is hidden.
        if (emptyLayoutRes != -1) {
            mEmptyStub.setLayoutResource(emptyLayoutRes);
            emptyView = mEmptyStub.inflate();
        }
        mEmptyStub.setVisibility(GONE);
        if (loadMoreLayoutRes != -1) {
            mLoadMoreStub.setLayoutResource(loadMoreLayoutRes);
            loadMoreView = mLoadMoreStub.inflate();
        }
        mLoadMoreStub.setVisibility(GONE);
        // checkLoadMore casts the layout manager to LinearLayoutManager, so any manager passed to
        // setLayoutManager must be one while a load-more listener is set.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * The null check means repeated setLoadMoreListener calls add the scroll listener only once.
     */
    private void attachLoadMoreScroll() {
        if (loadMoreScrollListener == null) {
            loadMoreScrollListener = new LoadMoreScrollListener(this);
            mRecyclerView.addOnScrollListener(loadMoreScrollListener);
        }
    }


    final void setVisibilityIfPresent(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    private void ensureScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollListenerHelper(this);
            mRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Repeated calls add the ScrollListenerHelper only once.
     */
    public void init() {
        ensureScrollListener();
    }

    public void setEmptyViewUrl(String url) {
        if(emptyView != null && emptyView instanceof CommonEmptyView) {
            ((CommonEmptyView) emptyView).setUrl(url);
        }
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setAdapterInternal(adapter);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Besides setting the adapter, this stops the refresh spinner and shows the list. The observer
     * is then unregistered from the previous adapter so it no longer calls back into this view. A
     * null adapter leaves no observer registered.
     */
    private void setAdapterInternal(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
            dataObserver = null;
        }
        if (adapter != null) {
            final RecyclerView.AdapterDataObserver observer = new DataChangeObserver(this);
            adapter.registerAdapterDataObserver(observer);
            observedAdapter = adapter;
            dataObserver = observer;
        }

    }

    // requests more items once the last visible position comes within two items of the end
    final void checkLoadMore() {
        // No request is made without a listener, after setHasMore(false), or while loadingMore is
        // true, and an empty list never triggers one. With 20 items, last visible position 18
        // gives 20, which is not above 20, so nothing happens. Position 19 gives 21, which shows
        // the load view and calls onLoadMore.
        if (hasMore && (loadMoreListener != null) && !loadingMore) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int adapterCount = getItemCount();
            if (adapterCount > 0 && lastVisiblePosition + 2 > adapterCount) {
                setVisibilityIfPresent(loadMoreView, VISIBLE);
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * For a BaseRecyclerAdapter the count comes from getDataItemCount() instead of getItemCount().
     * An adapter must be set before this runs.
     */
    final int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter)adapter).getDataItemCount() : adapter.getItemCount();
    }


    /**
     * A null listener stops requests through the check in checkLoadMore, but the scroll listener
     * already added stays attached.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (this.loadMoreListener != null) {
            attachLoadMoreScroll();
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * false stops further onLoadMore calls, and true lets them resume.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }
}
