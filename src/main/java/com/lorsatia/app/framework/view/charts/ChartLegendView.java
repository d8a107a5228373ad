/*
 * A horizontal, centered row of legend items that mirrors a list of LegendEntry values. setLegends
 * rebuilds its child views only when the number of entries changes and otherwise reuses them. It
 * then pushes each entry's color, title and value into the item at the same index. items holds the
 * same views as the layout's children, in the same order.
 */
package com.lorsatia.app.framework.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ChartLegendView extends LinearLayout {
    private List<ChartLegendItemView> items;

    public ChartLegendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        items = new ArrayList<>();
    }

    public void setLegends(List<LegendEntry> entries) {
        // Only the count is compared: 3 entries after 3 keeps all views, while 3 after 2 removes
        // both old views and creates 3 new ones. A null list throws here.
        if (entries.size() != items.size()) {
            removeAllViews();
            items.clear();
            for (int i = 0; i < entries.size(); i++) {
                ChartLegendItemView item = new ChartLegendItemView(getContext());
                // -1 is MATCH_PARENT, so each item takes the row's full height but only its own
                // width.
                addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, -1));
                items.add(item);
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            LegendEntry entry = entries.get(i);
            ChartLegendItemView itemView = items.get(i);
            // entry.color is a color resource id, resolved here to an ARGB value.
            int color = ContextCompat.getColor(getContext(), entry.color);
            itemView.setLegendColor(color);
            itemView.setLegendTitle(entry.title);
            itemView.setLegendValue(entry.value);
        }
    }

    /**
     * Plain holder for one legend row: a color resource id, a title, and a value that hides the
     * value text when null or empty.
     */
    public static class LegendEntry {
        @ColorRes public int color;
        public String title, value;
    }
}
