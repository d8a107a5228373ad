/*
 * Shows reviews as the data rows of a HeaderFooterAdapter, each with index, reviewer, date,
 * rating, version, country or language, and an optional translate action. Each bind reads the
 * row's status from the shared ReviewTranslationStateHolder and picks the original or translated
 * title and text. A translate tap starts the request in the holder and rebinds the row so it shows
 * the translating state. Statuses are keyed by data position, so they match rows only while the
 * same list is shown.
 */
package com.lorsatia.app.application.storestates.review.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Review list. When translation is supported each row offers a translate action; the translator
 * keeps each row's state and a translated row shows its translated title and text.
 */
public class ReviewAdapter extends HeaderFooterAdapter<ReviewAdapter.ReviewViewHolder> {

    /**
     * Starts empty so counting and binding work before the first setReviews.
     */
    private List<Review> reviews = new ArrayList<>();
    private final Context context;
    private final boolean supportTranslation;
    private final ReviewTranslationStateHolder translator;

    public ReviewAdapter(Context context, boolean supportTranslation,
                         ReviewTranslationStateHolder translator) {
        // The application context is kept instead of the given one; it is used only for strings
        // and flag drawables.
        this.context = context.getApplicationContext();
        this.supportTranslation = supportTranslation;
        this.translator = translator;
    }

    /**
     * The rows are a copy of the list: the presenter fills its own list off the main thread while
     * these rows are laid out. A null list shows no rows.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews = reviews != null ? new ArrayList<>(reviews) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemCount() {
        return reviews.size();
    }

    @Override
    public ReviewViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_list_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(ReviewViewHolder holder, int position) {
        // The same position keys the translator's status inside bindReview.
        holder.bindReview(position, reviews.get(position));
    }

    private static void setTextAndVisibility(TextView text, String textToSet, int visibility) {
        // Visibility is set before the text, and the text is set even for GONE, so a recycled row
        // never keeps an earlier review's text.
        text.setVisibility(visibility);
        text.setText(textToSet);
    }

    /**
     * Inner rather than static because its click handler calls the adapter's notifyItemChanged and
     * reads supportTranslation and translator.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {
        final TextView mItemIndex;
        final TextView mTitleTextView;
        final TextView mUsernameTextView;
        final TextView mDateTextView;
        final TextView mReviewTextView;
        final TextView mVersionTextView;
        final RatingBar mRatingBar;
        final ImageView mFlagImageView;
        final TextView mLanguageTextView;
        final TextView mTranslateView;

        ReviewViewHolder(View view) {
            super(view);
            mItemIndex = view.findViewById(R.id.review_item_index);
            mTitleTextView = view.findViewById(R.id.review_item_title_text);
            mUsernameTextView = view.findViewById(R.id.review_item_username);
            mDateTextView = view.findViewById(R.id.review_item_date);
            mReviewTextView = view.findViewById(R.id.review_text);
            mVersionTextView = view.findViewById(R.id.review_version);
            mRatingBar = view.findViewById(R.id.review_item_rating);
            mFlagImageView = view.findViewById(R.id.review_item_country_flag);
            mLanguageTextView = view.findViewById(R.id.review_item_lang_text);
            mTranslateView = view.findViewById(R.id.review_item_translate);
        }

        void bindReview(final int position, final Review review) {
            // The index shown starts at 1.
            setTextAndVisibility(mItemIndex, String.valueOf(position + 1), View.VISIBLE);
            setTextAndVisibility(mUsernameTextView, review.getReviewer(), View.VISIBLE);
            setTextAndVisibility(mDateTextView, review.getDate() == null ? ""
                    : FormatUtils.getDefaultDateFormat().format(review.getDate()), View.VISIBLE);

            // Read once per bind and passed to bindTranslateAction, so the text and the action
            // agree on the same state.
            int status = translator.getStatus(position);
            boolean translated = status == ReviewTranslationStateHolder.STATUS_TRANSLATED;
            // With STATUS_NONE or STATUS_TRANSLATING the original title and text show; only
            // STATUS_TRANSLATED switches to the translations.
            String title = translated ? review.getTitleTranslation() : review.getTitle();
            String text = translated ? review.getContentTranslation() : review.getText();
            setTextAndVisibility(mTitleTextView, title, View.VISIBLE);
            // The body is hidden when the text is null or empty.
            setTextAndVisibility(mReviewTextView, text, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

            // The version label is hidden when the version is null or empty.
            setTextAndVisibility(mVersionTextView,
                    context.getString(R.string.review_version_criteria, review.getVersion()),
                    TextUtils.isEmpty(review.getVersion()) ? View.GONE : View.VISIBLE);

            mRatingBar.setRating((float) review.getRating());

            // The country takes priority over the language; with neither, both views are hidden.
            final String country = review.getCountry();
            final String language = review.getLanguageName();
            if (!TextUtils.isEmpty(country)) {
                // When getFlagDrawable returns null, only the flag is hidden and the country text
                // still shows.
                Drawable flag = CountryUtils.getFlagDrawable(context, country);
                mFlagImageView.setVisibility(flag != null ? View.VISIBLE : View.GONE);
                mFlagImageView.setImageDrawable(flag);
                setTextAndVisibility(mLanguageTextView, country, View.VISIBLE);
            } else if (!TextUtils.isEmpty(language)) {
                mFlagImageView.setVisibility(View.GONE);
                setTextAndVisibility(mLanguageTextView, language, View.VISIBLE);
            } else {
                mFlagImageView.setVisibility(View.GONE);
                mLanguageTextView.setVisibility(View.GONE);
            }

            bindTranslateAction(position, review, status);
        }

        private void bindTranslateAction(final int position, final Review review, int status) {
            // Translated rows, and adapters without translation support, show no action; the
            // listener is cleared too so a recycled view cannot start a request.
            if (!supportTranslation || status == ReviewTranslationStateHolder.STATUS_TRANSLATED) {
                mTranslateView.setVisibility(View.GONE);
                mTranslateView.setOnClickListener(null);
                return;
            }
            mTranslateView.setVisibility(View.VISIBLE);
            boolean translating = status == ReviewTranslationStateHolder.STATUS_TRANSLATING;
            mTranslateView.setText(translating ? R.string.review_item_translating
                    : R.string.review_item_translate);
            // Disabled while translating so a second tap cannot fire; translate itself also
            // ignores any position whose status is not STATUS_NONE.
            mTranslateView.setEnabled(!translating);
            mTranslateView.setOnClickListener(v -> {
                // position and review are captured at bind time, while getAdapterPosition gives
                // the row's current place for the redraw, which then shows the translating label.
                translator.translate(position, review);
                notifyItemChanged(getAdapterPosition());
            });
        }
    }
}
