// Stand-in for the discrete-scrollview library (com.yarolegovich:discrete-scrollview), written for
// this project because the library is not served here. Only what the app's code calls, overrides
// or extends: a horizontal list that snaps one item to its centre and reports scroll start, scroll
// progress and the item it came to rest on.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    /** Told when a scroll starts, while it moves, and when it ends on an item. */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /** scrollPosition runs from -1 to 1 as the list moves one item back or forward. */
        void onScroll(float scrollPosition, T currentHolder, T newCurrent);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = NO_POSITION;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    ViewHolder holder = holderAt(currentPosition);
                    for (ScrollStateChangeListener<ViewHolder> l : listeners) {
                        l.onScrollStart(holder, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    View snapView = snapHelper.findSnapView(getLayoutManager());
                    if (snapView != null) {
                        currentPosition = getChildAdapterPosition(snapView);
                        ViewHolder holder = getChildViewHolder(snapView);
                        for (ScrollStateChangeListener<ViewHolder> l : listeners) {
                            l.onScrollEnd(holder, currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx == 0 || getWidth() == 0) {
                    return;
                }
                ViewHolder current = holderAt(currentPosition);
                ViewHolder next = holderAt(currentPosition + (dx > 0 ? 1 : -1));
                float progress = current == null ? 0f
                        : (getWidth() / 2f - (current.itemView.getLeft() + current.itemView.getWidth() / 2f))
                        / Math.max(1, current.itemView.getWidth());
                for (ScrollStateChangeListener<ViewHolder> l : listeners) {
                    l.onScroll(Math.max(-1f, Math.min(1f, progress)), current, next);
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new IllegalArgumentException("A DiscreteScrollView sets its own layout manager.");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = adapter != null && adapter.getItemCount() > 0 ? 0 : NO_POSITION;
    }

    /** Half the width as side padding lets the first and last items reach the centre. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPadding(w / 2, getPaddingTop(), w / 2, getPaddingBottom());
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void removeScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }
}
