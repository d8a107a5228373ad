/*
 * Extends ViewPager so that, when looping is enabled, it shows a LoopPagerAdapter wrapped around
 * the adapter it is given, and otherwise shows that adapter directly. Public positions are loop
 * positions: setCurrentItem adds the page offset and getCurrentItem maps the raw item back. An
 * internal page listener, registered only while looping, translates raw positions for the one
 * external listener. When the pager comes to rest on a boundary copy, that listener jumps without
 * animation to the matching real page. The page offset lives in the loop adapter, so
 * setPagePerScreen must follow setAdapter.
 */
package com.lorsatia.app.framework.view.carouselview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    private boolean loopEnabled;
    private LoopPagerAdapter loopAdapter;
    private PagerAdapter innerAdapter;
    private boolean boundaryCaching = false;

    /**
     * Only one external listener is kept; addOnPageChangeListener replaces it.
     */
    ViewPager.OnPageChangeListener externalPageListener;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableLoop();
    }

    private void enableLoop() {
        setLoopEnabled(true);
    }

    //this internal listener takes care of reflecting the user experience we want,
    //all external listeners are notified of the fixed position.
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        private float lastPositionOffset = -1;
        private float lastScrolledPage = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter != null) {
                //convert position to virtual position
                int realPosition = loopAdapter.toLoopPosition(position);
                // Jumps only after two consecutive callbacks at zero offset on raw 0 or on count
                // minus offset. With 5 items and offset 3, raw 8 maps to 0 and jumps to raw 3, and
                // raw 0 maps to 2 and jumps to raw 5.
                if (positionOffset == 0
                        && lastPositionOffset == 0
                        && (position == 0 || position == loopAdapter.getCount() - loopAdapter.getPageOffset())) {
                    //resting on a boundary page: jump to the matching real page
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }
            lastPositionOffset = positionOffset;

            if (externalPageListener != null) {
                // For the last inner item the external listener sees no fractional offset: past
                // the halfway point it is told page 0, otherwise the last page.
                if (position != loopAdapter.getInnerCount() - 1) {
                    externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    //in this special case we need to take fake positions into consideration
                    if (positionOffset > .5) {
                        externalPageListener.onPageScrolled(0, 0f, 0);
                    } else {
                        externalPageListener.onPageScrolled(position, 0f, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toLoopPosition(position);
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && (position == 0 || position == loopAdapter.getCount() - loopAdapter.getPageOffset())) {
                    //scrolling stopped on a boundary page: jump to the matching real page
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
            }

            if (externalPageListener != null) {
                externalPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // lastScrolledPage starts at -1, so the first selection is always forwarded.
            position = loopAdapter.toLoopPosition(position);

            //avoid issuing the same position more than once
            if (lastScrolledPage != position) {
                lastScrolledPage = position;
                if (externalPageListener != null) {
                    externalPageListener.onPageSelected(position);
                }
            }
        }
    };

    @Override
    public void setCurrentItem(int position, boolean smooth) {
        // When looping, the loop position is shifted by the page offset to a raw page; e.g.,
        // offset 3 turns 0 into raw 3.
        super.setCurrentItem(isLoopEnabled() ? (loopEnabled ? loopAdapter.toRealPosition(position) : position) : position, smooth);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        externalPageListener = onPageChangeListener;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setCurrentPosition(int position) {
        if (isLoopEnabled()) {
            // Scans raw pages from one before the current page forward and scrolls to the first
            // that maps to the position. If nothing matches, it scrolls to the real page.
            for (int i = getInnerCurrentItem() - 1; i < loopAdapter.getCount(); ++i) {
                if (i < 0) {
                    continue;
                }
                // With offset 3, 5 items and raw current 4, target 0 matches at raw 3 and target 4
                // at raw 7, so the pager moves to a nearby copy rather than back across the range.
                if (loopAdapter.toLoopPosition(i) == position) {
                    setRawCurrentItem(i, true);
                    return;
                }
            }
            setCurrentItem(position, true);
        } else {
            // set directly when not enabled loop mode
            setCurrentItem(position, true);
        }
    }

    public void setRawCurrentItem(int position, boolean isSmoothScroll) {
        super.setCurrentItem(position, isSmoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter, not the wrapper; getInnerAdapter returns whichever adapter
        // is installed.
        return innerAdapter;
    }

    @Override
    public int getCurrentItem() {
        return loopEnabled ? loopAdapter.toLoopPosition(super.getCurrentItem()) : super.getCurrentItem();
    }

    public PagerAdapter getInnerAdapter() {
        return loopEnabled ? loopAdapter : innerAdapter;
    }

    public int getInnerCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        innerAdapter = adapter;
        loopAdapter = new LoopPagerAdapter(innerAdapter);
        loopAdapter.setBoundaryCaching(boundaryCaching);
        if (loopEnabled) {
            super.setAdapter(loopAdapter);
        } else {
            super.setAdapter(innerAdapter);
        }
        // The new LoopPagerAdapter starts with offset 0, so this lands on raw 0 until
        // setPagePerScreen sets the offset.
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(boundaryCaching);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares loop positions and skips the scroll if the pager is already there.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    public void setLoopEnabled(boolean enable) {
        loopEnabled = enable;

        if (enable) {
            // Removing first keeps the internal listener from being registered twice.
            removeOnPageChangeListener(pageListener);
            super.addOnPageChangeListener(pageListener);
            if (loopAdapter != null) {
                // Swaps the installed adapter without creating a new wrapper, so the page offset
                // and caching flag carry over.
                super.setAdapter(loopAdapter);
            }
        } else {
            removeOnPageChangeListener(pageListener);
            if (innerAdapter != null) {
                super.setAdapter(innerAdapter);
            }
        }
    }

    public void setPagePerScreen(int pagePerScreen) {
        if (loopAdapter != null) {
            // Before setAdapter there is no loop adapter, and the call does nothing.
            loopAdapter.setPageOffset(pagePerScreen);
        }
    }
}
