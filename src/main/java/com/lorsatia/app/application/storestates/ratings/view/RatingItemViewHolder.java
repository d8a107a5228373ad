/*
 * Holds the views of one row in the ratings list and fills them from a RatingData item. The
 * constructor binds the annotated fields through ButterKnife and then applies the font to the two
 * numeric text views. showRatingData sets a flag, a title, a formatted review count, the average
 * as text and the average on a rating bar. The same holder serves both per-country rows and the
 * global row, chosen by a flag the caller passes.
 */
package com.lorsatia.app.application.storestates.ratings.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.ratings.model.RatingData;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.FontManager;

public class RatingItemViewHolder extends RecyclerView.ViewHolder{

    @Bind(R.id.flag_view) ImageView mFlagView;

    @Bind(R.id.country_name_view) TextView mCountryNameView;

    @Bind(R.id.review_count_view) TextView mReviewCountView;

    @Bind(R.id.avg_rating_view) TextView mAvgRatingView;

    @Bind(R.id.ratings_current_rating_bar) RatingBar mRatingsCurrentRatingBar;

    public RatingItemViewHolder(View itemView){
        super(itemView);
        // Binding must come before the font calls, because the fields are null until ButterKnife
        // fills them.
        ButterKnife.bind(this, itemView);
        FontManager.applyAvenirFont(mReviewCountView);
        FontManager.applyAvenirFont(mAvgRatingView);
    }

    @SuppressLint("DefaultLocale")
    public void showRatingData(RatingData item, boolean isCountryRatings){
        Context context = itemView.getContext();

        Drawable flagDrawable;

        if(isCountryRatings){
            flagDrawable = CountryUtils.getFlagDrawable(context, item.country);
        }else{
            flagDrawable = context.getResources().getDrawable(R.drawable.flag_ww);
        }
        mFlagView.setImageDrawable(flagDrawable);

        String title = isCountryRatings ? CountryUtils.getCountryName(context, item.country) : context.getString(R.string.global);
        mCountryNameView.setText(title);

        mReviewCountView.setText(FormatUtils.formatLongNumber(item.ratingCount));

        // Shown to one decimal place in the default locale, which the suppressed lint warning
        // concerns: an average of 4.25 shows as 4.3 in an English locale, and may use a comma in
        // others.
        mAvgRatingView.setText(String.format("%.1f", item.average));

        // The bar gets the unrounded average cast to float, so it can differ slightly from the
        // text: 4.25 on the bar against 4.3 shown as text.
        mRatingsCurrentRatingBar.setRating((float) item.average);
    }
}
