package com.lorsatia.app.framework.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatia.app.R;

/**
 * A floating button that opens a column of labelled {@link FloatingActionButton}s above it. Tapping
 * the button or a label toggles the menu; tapping an item's label clicks that item.
 */
public class FloatingActionMenu extends LinearLayout {
    private final LinearLayout itemsView;
    private final FloatingActionButton menuButton;
    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        itemsView = new LinearLayout(context);
        itemsView.setOrientation(VERTICAL);
        itemsView.setGravity(Gravity.END);
        itemsView.setVisibility(GONE);
        addView(itemsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        menuButton = new FloatingActionButton(context);
        menuButton.setId(R.id.fab_menu_button);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setContentDescription(context.getString(R.string.home_add_card_menu));
        menuButton.setOnClickListener(v -> toggle(true));
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds an item at the bottom of the column, with its label to the left of the button.
     */
    public void addMenuItem(final FloatingActionButton button) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);

        TextView label = new TextView(getContext());
        label.setText(button.getLabelText());
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, button.getLabelIcon(), 0);
        label.setCompoundDrawablePadding(margin / 2);
        label.setBackgroundColor(0xFFFFFFFF);
        label.setPadding(margin, margin / 2, margin, margin / 2);
        label.setOnClickListener(v -> button.performClick());
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(margin);
        row.addView(label, labelParams);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = margin;
        itemsView.addView(row, rowParams);
    }

    /**
     * Removes every item and closes the menu.
     */
    public void reset() {
        itemsView.removeAllViews();
        close(false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        opened = true;
        itemsView.setVisibility(VISIBLE);
        menuButton.setRotation(45);
    }

    /**
     * animate is accepted for the callers' sake; the items are hidden at once.
     */
    public void close(boolean animate) {
        opened = false;
        itemsView.setVisibility(GONE);
        menuButton.setRotation(0);
    }

    public void toggle(boolean animate) {
        if (opened) {
            close(animate);
        } else {
            open(animate);
        }
    }
}
