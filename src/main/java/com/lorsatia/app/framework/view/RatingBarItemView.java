/*
 * Shows one star row of a rating breakdown: a label, a tinted progress bar and a count. The
 * constructor inflates the row layout into itself, binds the three children, then reads the label
 * text and bar color from XML attributes. The parent later fills in the bar and count by calling
 * setRatingStats.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;


public class RatingBarItemView extends FrameLayout {

    @Bind(R.id.rating_item_star_number)
    TextView mStarNumber;
    @Bind(R.id.rating_item_progress_bar)
    ProgressBar mRatingProgressBar;
    @Bind(R.id.rating_item_rating_count)
    TextView mRatingCount;

    public RatingBarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defRes) {
        LayoutInflater.from(context).inflate(R.layout.view_rating_bar_item, this);
        // Binding must follow inflation, because the fields are looked up among the children that
        // inflation just added.
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarItemView,
                defStyleAttr, defRes);

        // index 1: star label, index 0: progress color
        mStarNumber.setText(typedArray.getString(1));
        // SRC_IN keeps the drawable's shape and alpha but replaces its color; black is used when
        // no color attribute is set.
        mRatingProgressBar.getProgressDrawable().
                setColorFilter(typedArray.getColor(0, Color.BLACK),
                        PorterDuff.Mode.SRC_IN);
        FontManager.applyAvenirFont(mRatingCount);
        typedArray.recycle();
    }

    /**
     * The bar's max is the total and its progress is the amount, so a total of 200 and an amount
     * of 50 fill a quarter of the bar; the count text shows the amount, not the total.
     */
    public void setRatingStats(int total, int amount) {
        mRatingCount.setText(com.lorsatia.app.framework.utils.FormatUtils.formatCompactNumber(amount));
        mRatingProgressBar.setMax(total);
        mRatingProgressBar.setProgress(amount);
    }
}
