/*
 * Shows a list of Review objects as RecyclerView rows and lets the user copy one review to the
 * clipboard from a long-press menu. The base adapter's content hooks route to
 * createReviewViewHolder, bindReviewViewHolder and getContentItemCount, which all read the list
 * set by setReviews. Binding a row stores its position as the item view's tag. The context menu
 * turns that tag into the menu item id, and onMenuItemClick uses the id to fetch the same Review
 * again and format it.
 */
package com.lorsatia.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.model.Review;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty, so the count is 0 before setReviews is called. After that it is the caller's
     * own list rather than a copy, and it must not be null because its size is read directly.
     */
    private List<Review> reviews = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return createReviewViewHolder(parent, viewType);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReviewViewHolder((ReviewViewHolder) holder, position);
    }

    /**
     * Strings and flags are looked up through the application context. The inflater is built from
     * the given context, so rows inflate with that context's theme.
     */
    public ReviewsAdapter(Context context) {
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row from the new list, which also refreshes the
     * position tags that the context menu depends on.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    private void setTextAndVisibility(TextView text, String textToSet, int visibility) {
        text.setVisibility(visibility);
        text.setText(textToSet);
    }

    public ReviewViewHolder createReviewViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.review_list_item, parent, false);
        return new ReviewViewHolder(view);
    }

    public void bindReviewViewHolder(ReviewViewHolder holder, int position) {
        holder.bindReview(position, reviews.get(position));
    }

    @Override
    public int getContentItemCount() {
        return reviews.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {
        @Bind(R.id.review_item_index)
        TextView mItemIndex;
        @Bind(R.id.review_item_title_text)
        TextView mTitleTextView;
        @Bind(R.id.review_item_username)
        TextView mUsernameTextView;
        @Bind(R.id.review_item_rating_by)
        TextView mRatingByTextView;
        @Bind(R.id.review_item_date)
        TextView mDateTextView;
        @Bind(R.id.review_text)
        TextView mReviewTextView;
        @Bind(R.id.review_version)
        TextView mVersionTextView;
        @Bind(R.id.review_item_rating)
        RatingBar mRatingBar;
        @Bind(R.id.review_item_country_flag)
        ImageView mFlagImageView;
        @Bind(R.id.review_item_lang_text)
        TextView mLanguageTextView;

        public ReviewViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnCreateContextMenuListener(this);
            view.setLongClickable(true);

            FontUtils.applyTextFont(mRatingByTextView);
            FontUtils.applyTextFont(mItemIndex);
            FontUtils.applyTextFont(mTitleTextView);
            FontUtils.applyTextFont(mUsernameTextView);
            FontUtils.applyNumberFont(mDateTextView);
            FontUtils.applyTextFont(mReviewTextView);
            FontUtils.applyNumberFont(mVersionTextView);
            FontUtils.applyNumberFont(mLanguageTextView);
        }

        /**
         * A null review returns before any view or the tag is touched, so a recycled row keeps
         * whatever its previous bind set. The index shown is one-based: position 0 displays "1".
         */
        private void bindReview(int position, Review review) {
            if (review != null) {
                itemView.setTag(position);

                setTextAndVisibility(mItemIndex, String.valueOf(position + 1), View.VISIBLE);
                setTextAndVisibility(mTitleTextView, review.getTitle(), View.VISIBLE);
                setTextAndVisibility(mUsernameTextView, review.getReviewer(), View.VISIBLE);
                setTextAndVisibility(mDateTextView, DateFormats.getDateFormat().format(review.getDate()), View.VISIBLE);

                // TextUtils.isEmpty treats null and "" alike, so a review with no text hides the
                // body instead of leaving an empty block.
                setTextAndVisibility(mReviewTextView, review.getText(), TextUtils.isEmpty(review.getText()) ? View.GONE : View.VISIBLE);

                // The label is concatenated before the check, so a null version puts the label
                // followed by "null" into the text. That text is never seen, because the
                // visibility test looks at the version alone and hides the view.
                setTextAndVisibility(mVersionTextView,
                        ReviewsAdapter.this.context.getString(R.string.version) + review.getVersion(),
                        TextUtils.isEmpty(review.getVersion()) ? View.GONE : View.VISIBLE);

                mRatingBar.setRating((float) review.getRating());

                // Country takes precedence over language. A non-empty country shows its flag only
                // if CountryUtil returns one, but always shows the country text. The language is
                // shown only when the country is empty, and when both are empty both views are
                // hidden. Every branch sets both views' visibility, so a recycled row never keeps
                // a flag or label from another review.
                final String country = review.getCountry();
                final String language = review.getLanguageName();
                if (!TextUtils.isEmpty(country)) {
                    final Drawable draw = CountryUtil.getCountryFlag(ReviewsAdapter.this.context, country);
                    if (draw != null) {
                        mFlagImageView.setVisibility(View.VISIBLE);
                        mFlagImageView.setImageDrawable(draw);
                    } else {
                        mFlagImageView.setVisibility(View.GONE);
                    }
                    setTextAndVisibility(mLanguageTextView, country, View.VISIBLE);
                } else if (!TextUtils.isEmpty(language)) {
                    mFlagImageView.setVisibility(View.GONE);
                    setTextAndVisibility(mLanguageTextView, language, View.VISIBLE);
                } else {
                    mFlagImageView.setVisibility(View.GONE);
                    mLanguageTextView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The item id is the position stored by bindReview, which lets the click handler find the
         * review without holding a reference to it.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            menu.add(0, (Integer) view.getTag(), 0, view.getContext().getString(R.string.copy_review_to_clipboard)).setOnMenuItemClickListener(this);
        }

        /**
         * The review is read from the list current at click time, at the stored position. The
         * format resource receives six arguments in this order: title, rating as text, reviewer,
         * formatted date, body and version. Returning true marks the click as handled.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int position = item.getItemId();
            final Context context = itemView.getContext();

            final Review review = reviews.get(position);
            String s = String.format(context.getString(R.string.content_to_clipboard),
                    review.getTitle(),
                    String.valueOf(review.getRating()),
                    review.getReviewer(),
                    DateFormats.getDateFormat().format(review.getDate()),
                    review.getText(),
                    review.getVersion());

            // The clip is labelled with title_to_clipboard and holds the formatted review as plain
            // text, replacing whatever clip was primary before.
            ClipboardManager cManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cManager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.title_to_clipboard), s));

            return true;
        }
    }
}
