/*
 * Draws a scrim drawable over the edges of this layout that are covered by system window insets.
 * The insets listener records the latest insets, turns drawing on only when they are non-empty and
 * a scrim exists, and requests a redraw. draw then paints the four edge bands on top of the
 * children. The scrim has this view as its drawable callback only while the view is attached.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lorsatia.app.R;

public class ScrimInsetsView extends FrameLayout {

    private Drawable scrim;
    private Rect insets;
    private Rect scratchRect = new Rect();

    public ScrimInsetsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ScrimInsetsView, defStyle, 0);
        scrim = typedArray.getDrawable(0);
        typedArray.recycle();
        // No insets have arrived yet, so drawing starts off; the listener below turns it on when
        // there is something to paint.
        setWillNotDraw(true);

        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if (ScrimInsetsView.this.insets == null) {
                    ScrimInsetsView.this.insets = new Rect();
                }
                // left, top, right, bottom
                ScrimInsetsView.this.insets.set(
                        insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                setWillNotDraw(ScrimInsetsView.this.insets.isEmpty() || scrim == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsView.this);
                // Consuming the insets means children of this layout receive none of the system
                // window insets.
                return insets.consumeSystemWindowInsets();
            }
        });
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null && scrim != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the bands fixed to the visible area while the
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scratchRect.set(0, 0, width, insets.top);
            scrim.setBounds(scratchRect);
            scrim.draw(canvas);

            // Bottom
            scratchRect.set(0, height - insets.bottom, width, height);
            scrim.setBounds(scratchRect);
            scrim.draw(canvas);

            // Left
            scratchRect.set(0, insets.top, insets.left, height - insets.bottom);
            // The top and bottom bands span the full width, and the side bands run only between
            // them, so each corner is painted once; with height 1920, top 63 and bottom 126, the
            // left band covers y from 63 to 1794.
            scrim.setBounds(scratchRect);
            scrim.draw(canvas);

            // Right
            scratchRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(scratchRect);
            scrim.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrim != null) {
            // Registering as the callback lets a changing scrim invalidate this view; the callback
            // is cleared on detach so the drawable stops referring to a detached view.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }
}
