/*
 * Image view that fills in a zero measured dimension from the other one, using the drawable's
 * intrinsic aspect ratio.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only the spec sizes are read, never their modes. A zero width is derived from the
        // height; otherwise a zero height is derived from the width; when both are nonzero they
        // are used as given. For example, height 300 with a 400x200 drawable gives width 600, and
        // integer division truncates.
        if (widthSize == 0) {
            if (getDrawable() != null) {
                widthSize = heightSize * getDrawable().getIntrinsicWidth()
                        / getDrawable().getIntrinsicHeight();
            } else {
                widthSize = 0;
            }
        } else if (heightSize == 0) {
            if (getDrawable() != null) {
                heightSize = widthSize * getDrawable().getIntrinsicHeight()
                        / getDrawable().getIntrinsicWidth();
            } else {
                heightSize = 0;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
