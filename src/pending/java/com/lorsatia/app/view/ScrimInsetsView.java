/*
 * Frame layout that paints a scrim drawable over its inset margins after its children are drawn.
 * The drawable comes from styled attribute index 0. The insets field sets the band sizes and is
 * reachable by the window-insets listener, which is installed in the constructor and receives this
 * view. Until both are non-null, draw adds nothing. Four bands are painted: full-width top and
 * bottom bands, and left and right bands between them.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorsatia.app.AppResourceIds;

public class ScrimInsetsView extends FrameLayout {
    Drawable scrimDrawable;

    Rect insets;

    /**
     * Reused for every band, so drawing allocates nothing per frame.
     */
    private Rect scrimRect = new Rect();

    public ScrimInsetsView(Context context) {
        this(context, null);
    }

    public ScrimInsetsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.ScrimInsetsView,
                defStyle, 0);
        scrimDrawable = a.getDrawable(0);
        a.recycle();

        setWillNotDraw(true);

        ViewCompat.setOnApplyWindowInsetsListener(this, new ScrimInsetsListener(this));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            int sc = canvas.save();
            // Offsets by the scroll position so the bands stay on the visible edges instead of
            // moving with scrolled content; restoreToCount below undoes this.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimRect.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(scrimRect);
            scrimDrawable.draw(canvas);

            // Bottom
            scrimRect.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimRect);
            scrimDrawable.draw(canvas);

            // Left
            scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
            // Side bands run only from the bottom of the top band to the top of the bottom band,
            // so corners are not painted twice; for example, height 1920 with top 63 and bottom
            // 126 gives sides spanning y 63 to 1794.
            scrimDrawable.setBounds(scrimRect);
            scrimDrawable.draw(canvas);

            // Right
            scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimRect);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Registering the view as callback lets the drawable request redraws while attached;
            // it is cleared on detach so the drawable no longer points at this view.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }
}
