/*
 * Draws the button as a filled circle and always measures it as a fixed square, 56 dp by default
 * or 40 dp when set to mini, whatever the parent offers. Changing the color resource rebuilds the
 * circle, and changing the size requests a new layout. The label text and icon are only stored
 * here; FloatingActionMenu reads them once, in addMenuItem, so they must be set before the button
 * is added.
 */
package com.lorsatia.app.framework.view.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

/**
 * A round button of a {@link FloatingActionMenu}. The menu shows its label text, with the label
 * icon after it, beside the button.
 */
public class FloatingActionButton extends ImageButton {
    /** Normal size, 56dp. */
    public static final int SIZE_NORMAL = 0;
    /** Mini size, 40dp. */
    public static final int SIZE_MINI = 1;

    /**
     * Any value other than SIZE_MINI measures as the normal size.
     */
    private int buttonSize = SIZE_NORMAL;
    /**
     * 0 means no resource was set, and the circle gets the built-in blue fill.
     */
    private int colorNormalResId;
    private String labelText;
    private int labelIcon;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    /**
     * Converts dp to pixels and truncates: at density 2.75 the normal size is 154 px and mini is
     * 110 px.
     */
    private int sizePx() {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((buttonSize == SIZE_MINI ? 40 : 56) * density);
    }

    private void updateBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A set resource is resolved against this view's context, so its theme applies.
        circle.setColor(colorNormalResId == 0 ? 0xFF1E88E5 : ContextCompat.getColor(getContext(), colorNormalResId));
        setBackground(circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so layout params can neither stretch nor shrink the
        // button.
        int size = sizePx();
        setMeasuredDimension(size, size);
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public void setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
        // onMeasure reads buttonSize, so a new layout is needed; the oval follows the bounds and
        // needs no rebuild.
        requestLayout();
    }

    public int getColorNormalResId() {
        return colorNormalResId;
    }

    public void setColorNormalResId(int colorNormalResId) {
        this.colorNormalResId = colorNormalResId;
        updateBackground();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        // The label also serves as the button's accessibility description.
        setContentDescription(labelText);
    }

    public int getLabelIcon() {
        return labelIcon;
    }

    /**
     * A drawable shown after the label text; 0 shows none.
     */
    public void setLabelIcon(int labelIcon) {
        this.labelIcon = labelIcon;
    }
}
