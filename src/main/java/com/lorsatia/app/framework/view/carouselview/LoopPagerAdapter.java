/*
 * Maps raw pager positions onto an inner adapter's positions so the outer range repeats inner
 * items at both ends. A raw position is shifted by the offset and taken modulo the inner count,
 * and page creation and destruction are routed to the inner adapter with the mapped position. With
 * boundary caching on, pages leaving the two boundary positions are kept rather than destroyed and
 * handed back when that raw position is instantiated again; notifyDataSetChanged drops the cache.
 */
package com.lorsatia.app.framework.view.carouselview;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

// Wraps an adapter and adds pageOffset extra pages at each end so that the pager can loop.
public class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter innerAdapter;
    private int pageOffset;
    private SparseArray<CachedItem> cachedItems = new SparseArray<CachedItem>();
    private boolean boundaryCaching;

    LoopPagerAdapter(PagerAdapter adapter) {
        this.innerAdapter = adapter;
    }

    private int getLeftBoundary() {
        return pageOffset;
    }

    private int getRightBoundary() {
        // Reduces to the inner count; with offset 3 and 5 inner items the boundaries are raw 3 and
        // raw 5.
        return getLeftBoundary() + getInnerCount() - pageOffset;
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    public void setPageOffset(int offset) {
        pageOffset = offset;
    }

    /**
     * Inverse of toLoopPosition for positions 0 to count-1: with offset 3, loop position 0 is raw
     * 3.
     */
    public int toRealPosition(int position) {
        return position + pageOffset;
    }

    int toLoopPosition(int position) {
        int count = getInnerCount();
        // Avoids division by zero when the inner adapter is empty.
        if (count == 0) return 0;
        // Java's % keeps the sign of the dividend, so negatives are lifted by count; with offset 3
        // and 5 items, raw 1 gives -2 and then 3, and raw 10 gives 2.
        int loopPosition = (position - pageOffset) % count;
        return loopPosition < 0 ? loopPosition + count : loopPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final int leftBound = getLeftBoundary(), rightBound = getRightBoundary();
        // When the inner adapter is a FragmentPagerAdapter, raw positions pass through unmapped.
        int realPosition = !(innerAdapter instanceof FragmentPagerAdapter) ? toLoopPosition(position) : position;
        if (boundaryCaching && (position == leftBound || position == rightBound)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            innerAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        innerAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // With 5 inner items and offset 3 the pager has 11 raw pages, 0 to 10.
        return innerAdapter.getCount() + pageOffset * 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return innerAdapter.getItemPosition(object);
    }

    @Override
    public float getPageWidth(int position) {
        // The raw position is passed on; CarouselViewAdapter ignores the position here.
        return innerAdapter.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = !(innerAdapter instanceof FragmentPagerAdapter) ? toLoopPosition(position) : position;
        if (boundaryCaching) {
            // Keyed by the raw position, the same key destroyItem cached the item under.
            CachedItem cachedItem = cachedItems.get(position);
            if (cachedItem != null) {
                cachedItems.remove(position);
                return cachedItem.item;
            }
        }
        return innerAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // clear the cachedItems
        cachedItems = new SparseArray<CachedItem>();

        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        innerAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return innerAdapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The raw position is passed through unmapped, unlike in instantiateItem and destroyItem.
        innerAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        innerAdapter.startUpdate(container);
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public int getInnerCount() {
        return innerAdapter.getCount();
    }

    static class CachedItem {
        ViewGroup container;
        int position;
        Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.container = container;
            this.position = position;
            this.item = item;
        }
    }
}
