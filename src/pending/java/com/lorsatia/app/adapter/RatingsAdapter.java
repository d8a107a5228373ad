package com.lorsatia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.model.Rating;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.RatingSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-country ratings, sorted in descending order, with a summary row placed in front when the
 * list is not empty.
 */
public class RatingsAdapter extends BaseRecyclerAdapter {

    private List<Rating> ratings = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return createRatingsViewHolder(parent, viewType);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first position is reserved for summary data
        bindRatingsViewHolder((RatingsViewHolder) holder, position);
    }

    /**
     * The caller's list is used directly, not copied. It is sorted in place and grows by one
     * element, so it must be mutable. The summary is computed from the sorted list before it is
     * inserted, so it never includes itself, and inserting it after the sort keeps it at index 0.
     * An empty list gets no summary row, so the count stays 0.
     */
    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
        if (ratings.size() > 0) {
            Collections.sort(this.ratings, Collections.reverseOrder());
            ratings.add(0, RatingSummary.summarize(ratings));
        }
        notifyDataSetChanged();
    }

    /**
     * This empties the list passed to setRatings, which may be the caller's own list.
     */
    public void clear() {
        ratings.clear();
        notifyDataSetChanged();
    }

    public RatingsViewHolder createRatingsViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.rating_list_item, parent, false);
        return new RatingsViewHolder(view);
    }

    public void bindRatingsViewHolder(RatingsViewHolder holder, int position) {
        holder.bindRating(ratings.get(position), position);
    }

    @Override
    public int getContentItemCount() {
        // The count includes the summary row. For example, 3 countries give 4 rows.
        return ratings.size();
    }

    public static class RatingsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rating_item_index_text)
        TextView mIndexTextView;
        @Bind(R.id.ratings_flag_image)
        ImageView mFlagImageView;
        @Bind(R.id.rating_item_title_text)
        TextView mCountryTextView;
        @Bind(R.id.rating_current_rating_count_number)
        TextView mCurrentCountTextView;
        @Bind(R.id.ratings_current_rating_bar)
        RatingBar mCurrentRatingBar;
        @Bind(R.id.rating_current_ratings_number)
        TextView mCurrentRatingTextView;
        @Bind(R.id.rating_current_version_text)
        TextView mCurrentVersionTitle;
        @Bind(R.id.ratings_all_rating_bar)
        RatingBar mAllRatingBar;
        @Bind(R.id.rating_all_ratings_number)
        TextView mAllRatingTextView;
        @Bind(R.id.rating_all_rating_count_number)
        TextView mAllCountTextView;
        @Bind(R.id.ratings_all_versions_text)
        TextView mAllVersionTitle;

        public RatingsViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            view.getContext();

            FontUtils.applyTextFont(mIndexTextView);
            FontUtils.applyTextFont(mCountryTextView);

            FontUtils.applyTextFont(mCurrentVersionTitle);
            FontUtils.applyTextFont(mAllVersionTitle);
            FontUtils.applyTextFont(mAllCountTextView);
            FontUtils.applyTextFont(mCurrentCountTextView);

            FontUtils.applyNumberFont(mCurrentRatingTextView);
            FontUtils.applyNumberFont(mAllRatingTextView);
        }

        public void bindRating(Rating rating, int position) {
            Context context = itemView.getContext();

            // The summary row at position 0 shows no index. The row at position 1 shows "1", which
            // is the first country.
            mIndexTextView.setText(position == 0 ? "" : String.valueOf(position));
            mCountryTextView.setText(CountryUtil.getCountryName(context, rating.getCountryCode()));

            final float currentRating = (float) rating.getCurrentRatingAverage();
            mCurrentRatingBar.setRating(currentRating);
            // An average of exactly 0 shows the "not available" string, while the bar is still set
            // to 0. Otherwise the float is printed as is, for example "4.5".
            mCurrentRatingTextView.setText(currentRating == 0 ? context.getString(R.string.na) : String.valueOf(currentRating));

            // The count is formatted into ratings_line2 and the result is parsed as HTML.
            mCurrentCountTextView.setText(Html.fromHtml(context.getString(R.string.ratings_line2, rating.getCurrentRatingCount())));

            final float totalRating = (float) rating.getAllRatingAverage();
            mAllRatingBar.setRating(totalRating);
            mAllRatingTextView.setText(totalRating == 0 ? context.getString(R.string.na) : String.valueOf(totalRating));

            mAllCountTextView.setText(Html.fromHtml(context.getString(R.string.ratings_line2, rating.getAllRatingCount())));

            // Both branches set the visibility because holders are recycled. Without the else
            // branch, a row with no flag could keep an earlier row's flag.
            Drawable draw = CountryUtil.getCountryFlag(context, rating.getCountryCode());
            if (draw != null) {
                mFlagImageView.setImageDrawable(draw);
                mFlagImageView.setVisibility(View.VISIBLE);
            } else {
                mFlagImageView.setVisibility(View.GONE);
            }
        }
    }
}
