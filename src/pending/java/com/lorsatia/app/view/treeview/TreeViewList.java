package com.lorsatia.app.view.treeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;

/**
 * A {@link ListView} that shows hierarchical items through a {@link TreeViewAdapter}.
 * The indicator drawable, indent width, indicator gravity and collapsible flag
 * are passed on to the adapter.
 */
public class TreeViewList extends ListView {
    /**
     * Null until setAdapter is called. Every setter below calls adapter.refresh(), so setters must
     * only be used after setAdapter.
     */
    TreeViewAdapter<?> adapter;
    private Drawable indicatorDrawable;
    private int indentWidth = 0;
    private int indicatorGravity = Gravity.NO_GRAVITY;
    private boolean collapsible;

    public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public TreeViewList(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TreeViewList(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attribute indices are 0 collapsible, 1 indicator drawable, 2 indent width and 4
        // indicator gravity. The defaults are popup_list_arrow, 0 px, START|CENTER_VERTICAL and
        // true.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.TreeViewList);
        indicatorDrawable = a.getDrawable(1);
        if (indicatorDrawable == null) {
            indicatorDrawable = context.getResources().getDrawable(R.drawable.popup_list_arrow);
        }
        indentWidth = a.getDimensionPixelSize(2, 0);
        indicatorGravity = a.getInteger(4, Gravity.START | Gravity.CENTER_VERTICAL);
        collapsible = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter also fails this check and throws.
        if (!(adapter instanceof TreeViewAdapter)) {
            throw new InvalidAdapterException("The adapter is not of TreeViewAdapter type");
        }
        this.adapter = (TreeViewAdapter<?>) adapter;
        // Settings reach the adapter before super.setAdapter, so the first layout already uses
        // them.
        applySettings();
        super.setAdapter(this.adapter);
    }

    private void applySettings() {
        adapter.setIndicatorDrawable(indicatorDrawable);
        adapter.setIndicatorGravity(indicatorGravity);
        adapter.setIndentWidth(indentWidth);
        adapter.setCollapsible(collapsible);

        // Sets a new click listener each time settings are applied. It replaces any item click
        // listener a caller set earlier.
        setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Gets the indicator drawable.
     *
     * @return the indicator {@code Drawable}.
     */
    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    /**
     * Sets the indicator drawable and refreshes the adapter.
     *
     * @param indicatorDrawable the indicator {@code Drawable}.
     */
    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        applySettings();
        adapter.refresh();
    }

    /**
     * Gets the width of the indent.
     *
     * @return the indent width in pixels.
     */
    public int getIndentWidth() {
        return indentWidth;
    }

    /**
     * Sets the width of the indent and refreshes the adapter.
     *
     * @param indentWidth the width in pixels.
     */
    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
        applySettings();
        adapter.refresh();
    }

    /**
     * Gets the indicator gravity
     *
     * @return the used gravity.
     */
    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    /**
     * Sets the gravity used to place the indicator drawable and refreshes the adapter.
     *
     * @param indicatorGravity the gravity to use.
     */
    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        applySettings();
        adapter.refresh();
    }

    /**
     * Enables or disables collapse mode depending on the {@code collapsible} flag.
     *
     * @param collapsible {@code true} to enable collapse mode, {@code false} to disable it.
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        applySettings();
        adapter.refresh();
    }
}
