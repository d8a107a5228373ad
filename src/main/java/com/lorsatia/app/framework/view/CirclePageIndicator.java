/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the selected page.
 * setViewPager records the pager and its current page and registers a listener that updates
 * currentPage and redraws on each page change. onMeasure sizes the view from the adapter's page
 * count, and onDraw centres the row of dots horizontally. Until a pager with an adapter is
 * attached the count is 0, so no dots are drawn.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorsatia.app.R;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp radius is converted to pixels, so density 2 gives 8px; the outline stroke is a
        // third of the radius.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(ContextCompat.getColor(context, R.color.primary_color_blue));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.new_grey2));
    }

    /**
     * Follows the pager's page changes from now on; the pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // A new layout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot four radii wide, its diameter plus an equal gap: 5 pages at radius
        // 8px need 160px plus the padding.
        int width = (int) (pageCount() * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float step = radius * 4;
        // Centre of the first dot: the row of slots is centred in the view and each dot sits in
        // the middle of its slot. With width 200 and 5 slots of 32, this gives (200 - 160) / 2 +
        // 16 = 36.
        float left = (getWidth() - count * step) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
