/*
 * Wraps a RecyclerView in a CustomSwipeRefreshLayout, with an optional empty view and an optional
 * load-more footer, all inflated from custom_recycler_view and bound by ButterKnife. The
 * constructors read the empty and load-more layout ids from attributes, and initView inflates them
 * hidden. Once setAdapter has run, every adapter notification hides the footer, clears
 * loadingMore, rechecks load-more and shows or hides the empty view by the data count.
 * setLoadMoreListener adds a scroll listener that runs checkLoadMore on each scroll state change.
 * checkLoadMore calls onLoadMore once the list's end is visible, until setHasMore(false) stops it.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;


public class CustomRecyclerView extends FrameLayout {
    private View emptyView;
    private View moreView;
    // Whether there are more datas need to be loaded.
    private boolean hasMore = true;
    /**
     * Becomes true when onLoadMore is fired. It is cleared by any adapter notification or by
     * setHasMore(false). While it is true, checkLoadMore returns at once, so only one request is
     * outstanding.
     */
    private boolean loadingMore = false;
    private LoadMoreListener loadMoreListener;

    /**
     * Read by updateEmptyState on each adapter change and by setEmptyViewClickListener. Changing
     * it has no visible effect until the next adapter notification.
     */
    private boolean showEmptyViewWhenEmpty = true;

    /**
     * The bound fields are package-visible because the ViewBinder assigns them directly. They stay
     * null until ButterKnife.bind runs in initView.
     */
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipe_layout)
    CustomSwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.more_view)
    ViewStub mLoadMoreStub;

    @Bind(R.id.recycler_view_container)
    ViewGroup mContainerView;

    /**
     * Both layout ids hold -1 when the attribute is absent, and initView then skips that view.
     */
    private int emptyLayoutId;
    private int loadMoreLayoutId;

    private RecyclerView.OnScrollListener picassoScrollListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * readAttributes must run before initView, because initView decides from the two layout ids
     * whether to inflate the empty view and the footer.
     */
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Counts data rows only. With a HeaderFooterAdapter the count comes from getDataItemCount rather
     * than getItemCount, and the empty and load-more checks use that count.
     */
    private int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter) adapter).getDataItemCount();
        }
        return adapter.getItemCount();
    }
    private void attachScrollListener() {
        // The null guard means the listener is created and handed to addOnScrollListener once, however often
        // setLoadMoreListener is called.
        if (scrollListener == null) {
            // Only scroll state changes trigger the check, such as a drag starting, settling or
            // going idle, not each scrolled pixel. onScrolled does nothing beyond super.
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    checkLoadMore();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };

            mRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Guarded like attachScrollListener, so calling enablePicassoScrollListener repeatedly adds
     * just one listener. The idle state resumes the tag, and any other state pauses it.
     */
    private void attachPicassoScrollListener() {
        if (picassoScrollListener == null) {
            picassoScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AAApplication.getAppComponent().resumeTag("picasso_tag");
                    } else {
                        AAApplication.getAppComponent().pauseTag("picasso_tag");
                    }
                }

            };
            mRecyclerView.addOnScrollListener(picassoScrollListener);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView);
        try {
            // Index 1 of the CustomRecyclerView styleable gives the load-more layout and index 0
            // gives the empty layout, each defaulting to -1.
            loadMoreLayoutId = ta.getResourceId(1, -1);
            emptyLayoutId = ta.getResourceId(0, -1);
        } finally {
            // recycle sits in finally, so the TypedArray is released even if a read throws.
            ta.recycle();
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to this FrameLayout. Binding must happen
        // before the stub, container and RecyclerView are touched below.
        ButterKnife.bind(inflater.inflate(R.layout.custom_recycler_view, this));
        if (emptyLayoutId != -1) {
            setEmptyView(emptyLayoutId);
            // The empty view starts hidden. Only an adapter notification reporting zero data rows
            // shows it.
            emptyView.setVisibility(View.GONE);
        }
        if (loadMoreLayoutId != -1) {
            mLoadMoreStub.setLayoutResource(loadMoreLayoutId);
            // Inflating replaces the stub in the hierarchy with the footer, which moreView keeps
            // for later show and hide calls.
            moreView = mLoadMoreStub.inflate();
        }

        // After inflation a ViewStub passes setVisibility on to the view it inflated, so this
        // hides the footer. Without a load-more layout, the uninflated stub just stays gone.
        mLoadMoreStub.setVisibility(View.GONE);
        // checkLoadMore casts whatever layout manager is current to LinearLayoutManager, so one
        // passed to setLayoutManager has to be castable once a load-more listener is set.
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    // Sets the view's {@link View#setVisibility(int) visibility} by passing {@code null} is convenient in
    // some cases.
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);

        }
    }

    private void checkLoadMore() {
        if (!hasMore || loadMoreListener == null || loadingMore) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // only handle when there's data in adapter.
        if (getItemCount() > 0) {
            // This fires when the last data position is visible. For example, with 20 items a
            // lastVisible of 18 gives 20 > 20, which does nothing, while 19 gives 21 > 20, which
            // shows the footer and requests more.
            if (lastVisible + 2 > getItemCount()) {
                setViewVisibility(moreView, View.VISIBLE);
                // The flag is set before the callback, so a check re-entered during onLoadMore
                // returns early.
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * The RecyclerView is made visible even for a null adapter. Each non-null adapter passed in
     * gets its own new observer.
     */
    private void setAdapterInternal(final RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);

        if (adapter == null) {
            return;
        }

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            private void updateEmptyState() {
                // Any data change is taken as the end of the pending load. The immediate
                // checkLoadMore can request the next page at once if the new rows still leave the
                // end in view, for example when a short page does not fill the screen.
                setViewVisibility(moreView, View.GONE);
                loadingMore = false;
                checkLoadMore();

                if (emptyView == null) {
                    return;
                }

                // The empty view shows only when showEmptyViewWhenEmpty is set and the data count,
                // without header or footer rows, is zero.
                if (showEmptyViewWhenEmpty && getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            // All six notification kinds route to updateEmptyState, so inserts, removals, moves
            // and full changes are handled alike.
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateEmptyState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }
        });
    }

    public View getEmptyView() {
        return this.emptyView;
    }

    public RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void hideEmptyViewWhenEmpty() {
        this.showEmptyViewWhenEmpty = false;
    }

    public void showEmptyViewWhenEmpty() {
        this.showEmptyViewWhenEmpty = true;
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void enablePicassoScrollListener() {
        attachPicassoScrollListener();
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        setAdapterInternal(adapter);
    }

    public void setEmptyView(int emptyLayout) {
        // Any previous empty view is taken out of the container first. The new one is inflated
        // without a parent, so its size comes from the match_parent params given to addView.
        mContainerView.removeView(this.emptyView);
        this.emptyView = LayoutInflater.from(getContext()).inflate(emptyLayout, null);
        // Unlike the attribute path in initView, the new view is not hidden here. It keeps its own
        // visibility until the next adapter notification.
        mContainerView.addView(this.emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmptyViewClickListener(OnClickListener emptyViewClickListener) {
        // The listener is applied only if showEmptyViewWhenEmpty is true at call time and the
        // empty view is a CommonEmptyView. Otherwise the call does nothing.
        if (showEmptyViewWhenEmpty) {
            if (this.emptyView != null && this.emptyView instanceof CommonEmptyView) {
                ((CommonEmptyView) this.emptyView).setEmptyViewClickListener(emptyViewClickListener);
            }
        }
    }

    public void setEmptyViewUrl(String emptyViewUrl) {
        if (this.emptyView != null && this.emptyView instanceof CommonEmptyView) {
            ((CommonEmptyView) this.emptyView).setUrl(emptyViewUrl);
        }
    }

    /**
     * setHasMore(true) does not trigger a check by itself. The next scroll state change or adapter
     * notification does.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!this.hasMore) {
            setViewVisibility(moreView, View.GONE);
            loadingMore = false;
        }
    }

    public void setLayoutManager(final RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Passing null leaves the scroll listener attached. checkLoadMore then returns early on the
     * null listener.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (loadMoreListener != null) {
            attachScrollListener();
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setEmptyView(View emptyView) {
        mContainerView.removeView(this.emptyView);
        this.emptyView = emptyView;
        mContainerView.addView(this.emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * After onLoadMore, no further call comes until an adapter notification or setHasMore(false)
     * clears loadingMore.
     */
    public static interface LoadMoreListener {
        /**
         * Callback method for more data requests.
         */
        void onLoadMore();
    }

}
