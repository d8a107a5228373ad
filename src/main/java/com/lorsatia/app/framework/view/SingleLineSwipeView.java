/*
 * A single-line title picker on DiscreteScrollView that reports the item a scroll settles on.
 * setTitles creates a SingleLineAdapter and registers this view as its own scroll-state listener.
 * onScrollEnd then notifies the outside listener and updates the adapter's selection, and
 * setPosition moves to a position from code. setScrollEnabled adds or removes a touch interceptor
 * that blocks user scrolling.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Title picker that keeps the adapter's selected position in step with the position passed to onScrollEnd.
 */
public class SingleLineSwipeView extends DiscreteScrollView implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Optional; onScrollEnd skips it when null.
     */
    private OnItemSelectedListener itemSelectedListener;

    /**
     * Null until setTitles runs; onScrollEnd cannot run before that, because the scroll listener
     * is registered there too.
     */
    private SingleLineAdapter adapter;

    public SingleLineSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineSwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // swallows all touch events while scrolling is disabled
    private RecyclerView.OnItemTouchListener scrollListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean p) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    };

    @Override
    public void onScroll(float currentPositionOffset, RecyclerView.ViewHolder currentHolder,
                  RecyclerView.ViewHolder newCurrentHolder) {

    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        if (itemSelectedListener != null) {
            // The outside listener is told on every scroll end, even when the position is
            // unchanged, while the adapter is refreshed only when the position changed.
            itemSelectedListener.onItemSelected(adapterPosition);
        }
        int pos = adapter.getSelectedPosition();
        if (pos != adapterPosition) {
            adapter.setSelectedPosition(adapterPosition);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs setTitles first. Unlike onScrollEnd, this refreshes even when the position is unchanged.
     */
    public void setPosition(int position) {
        smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    public void setScrollEnabled(boolean isEnabled) {
        if (isEnabled) {
            // Enabling removes the interceptor and does nothing if it was never added.
            removeOnItemTouchListener(scrollListener);
        } else {
            addOnItemTouchListener(scrollListener);
        }
    }

    public void setTitles(String[] items) {
        adapter = new SingleLineAdapter(items);
        setAdapter(adapter);
        // Removing first keeps repeated setTitles calls from registering this view more than once,
        // which would deliver each scroll end several times.
        removeScrollStateChangeListener(this);
        addScrollStateChangeListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }
}
