/*
 * Shows a figure as an indicator icon that switches between two tinted copies of one drawable as
 * the inherited checked flag changes. After inflation the view finds its image and tints the
 * unchecked copy. The first setColor call tints the checked copy, and each drawable-state
 * recompute puts the matching bitmap into the image.
 */
package com.lorsatia.app.framework.view.figure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.BitmapTinter;

/**
 * This class represents a figure which is displayed as an icon.
 *
 */
public class IconFigureView extends FigureView {
    private ImageView figureImage;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    public IconFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        figureImage = (ImageView) findViewById(R.id.idFigureItemImage);
        // Create tinted unselected bitmap
        BitmapDrawable figureIndicatorDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icn_figure_indicator);
        unselectedBitmap = BitmapTinter.tint(figureIndicatorDrawable.getBitmap(), getContext().getResources().getColor(R.color.figure_unchecked));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void setColor(int selectedColor) {
        super.setColor(selectedColor);
        // Tints only on the first call, so later colors still reach the superclass but leave the
        // icon bitmap unchanged.
        if (selectedBitmap == null) {
            BitmapDrawable figureIndicatorDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icn_figure_indicator);
            selectedBitmap = BitmapTinter.tint(figureIndicatorDrawable.getBitmap(), selectedColor);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Null until onFinishInflate has run, so earlier state changes skip the image.
        if (figureImage != null) {
            figureImage.setImageBitmap(checked ? selectedBitmap : unselectedBitmap);
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
