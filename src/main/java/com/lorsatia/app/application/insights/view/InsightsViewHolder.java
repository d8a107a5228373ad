/*
 * Fills one insights card row from an InsightsPost: cover image, title, date, bookmark box,
 * new-update marker and an optional author avatar. Images load through the app component with a
 * load, placeholder, transform and into chain. The avatar sits on the lower edge of the cover
 * image. A layout listener places it after each layout pass, once the cover's measured height is
 * known.
 */
package com.lorsatia.app.application.insights.view;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.AspectRatioImageView;
import com.squareup.picasso.Transformation;

public class InsightsViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.insights_image)
    AspectRatioImageView mImageView;

    @Bind(R.id.insights_title_text)
    TextView mTitleView;

    @Bind(R.id.insights_date_text)
    TextView mDateView;

    @Bind(R.id.insights_bookmark_button)
    CheckBox mBookmarkCheckBox;

    @Bind(R.id.insights_new_indicator)
    View mNewIndicator;

    @Bind(R.id.insights_author_avatar)
    ImageView mAuthorAvatar;

    /**
     * Half the avatar side in pixels. It is shared by all holders and recomputed by each
     * constructor.
     */
    private static int avatarRadius;

    /**
     * Built from avatarRadius and shared across holders in the same way as the radius.
     */
    private static Transformation avatarTransform;

    public InsightsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        avatarRadius = view.getResources().getDimensionPixelSize(R.dimen.insights_author_avatar_side) / 2;
        avatarTransform = new ImageLoaderHelper.RoundTransform(avatarRadius);

        view.addOnLayoutChangeListener((view1, i, i1, i2, i3, i4, i5, i6, i7) -> onLayoutChanged(view1, i, i1, i2, i3, i4, i5, i6, i7));
    }

    private void onLayoutChanged(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // compute the exact position of avatar on bottom of the cover image
        // this listener is triggered after the layout pass is done
        mAuthorAvatar.setY(mImageView.getY() + mImageView.getMeasuredHeight() - avatarRadius);
    }

    public void bindPost(InsightsPost post, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean showAvatar) {

        // The post is stored on the row and on the bookmark box so that click and check handlers
        // can get it back from the view.
        itemView.setTag(post);

        String coverImageUrl = post.getCardImageUrl();
        if (coverImageUrl != null) {
            AAApplication.getAppComponent()
                    .load(coverImageUrl)
                    .placeholder(R.drawable.img_card_placeholder)
                    .into(mImageView);
        } else {
            // With no cover URL, a slug containing "top" followed later by "stories", such as
            // weekly-top-stories, gets the stories image; any other slug gets the placeholder.
            if (post.slug.matches(".*top.*stories.*")) {
                mImageView.setImageResource(R.drawable.img_insights_stories);
            } else {
                mImageView.setImageResource(R.drawable.img_card_placeholder);
            }
        }

        mTitleView.setText(post.title);

        String date = DateUtils.formatDateTime(itemView.getContext(), post.posted.toDate().getTime(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        mDateView.setText(date);

        mBookmarkCheckBox.setTag(post);
        // The listener is detached before setChecked so that restoring the saved state on a
        // recycled row does not fire the previous post's listener as if the user had changed it.
        mBookmarkCheckBox.setOnCheckedChangeListener(null);
        mBookmarkCheckBox.setChecked(post.isInBookmark);
        mBookmarkCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        // INVISIBLE rather than GONE keeps the marker's space, so every row keeps the same layout.
        mNewIndicator.setVisibility(post.isNewUpdate ? View.VISIBLE : View.INVISIBLE);
        // Puts the avatar at the cover's bottom edge until the layout listener moves it up by the
        // radius.
        mAuthorAvatar.setY(mImageView.getY() + mImageView.getMeasuredHeight());

        if(showAvatar) {
            mAuthorAvatar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(post.getAuthorAvatar())) {
                //show avatar pic from url
                AAApplication.getAppComponent()
                        .load(post.getAuthorAvatar())
                        .transform(avatarTransform)
                        .placeholder(R.drawable.icn_authorbg)
                        .into(mAuthorAvatar);
            } else {
                //show default avatar pic
                AAApplication.getAppComponent()
                        .load(R.drawable.img_author_default_avatar)
                        .placeholder(R.drawable.icn_authorbg)
                        .transform(avatarTransform)
                        .into(mAuthorAvatar);
            }
        } else {
            // A hidden avatar stays INVISIBLE and so still takes up its space.
            mAuthorAvatar.setVisibility(View.INVISIBLE);
        }
    }
}
