/*
 * Adds an indicator icon to FigureView that switches between two tinted bitmaps as the checked
 * state changes. After inflation it binds the image view and tints the unchecked bitmap, setColor
 * tints the checked one, and onCreateDrawableState swaps the bitmap on each drawable state refresh
 * before delegating to FigureView.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorsatia.app.R;
import com.lorsatia.app.util.BitmapUtils;

public class IconFigureView extends FigureView {
    private ImageView iconView;

    private Bitmap checkedIcon;
    private Bitmap uncheckedIcon;

    public IconFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Being private, this does not replace FigureView's bindViews; super.onFinishInflate runs that
     * one first, and then this one runs.
     */
    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.idFigureItemImage);

        uncheckedIcon = BitmapUtils.tintBitmap(
                ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icn_figure_indicator)).getBitmap(),
                getContext().getResources().getColor(R.color.figure_unchecked)
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);

        // The checked icon is tinted only on the first setColor call; later colors change the text
        // but keep this icon.
        if (checkedIcon == null) {
            checkedIcon = BitmapUtils.tintBitmap(
                    ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icn_figure_indicator)).getBitmap(),
                    color
            );
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (iconView != null) {
            iconView.setImageBitmap(checked ? checkedIcon : uncheckedIcon);
        }

        return super.onCreateDrawableState(extraSpace);
    }
}
