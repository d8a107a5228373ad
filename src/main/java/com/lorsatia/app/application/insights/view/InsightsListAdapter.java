/*
 * RecyclerView adapter that shows insight posts as cards. It registers itself as a listener on the
 * view model, and on each onItemsChanged it copies the model's data into its own list and redraws
 * every row. Row clicks and bookmark toggles go to listeners passed in by the caller, and bind
 * tags each card and checkbox with its post so those listeners can tell which post was hit. The
 * view holder loads card and avatar images, formats the post date and keeps the author avatar
 * overlapping the card image's bottom edge.
 */
package com.lorsatia.app.application.insights.view;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorsatia.app.application.insights.viewmodel.InsightsListViewModel;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.lorsatia.app.framework.view.AspectRatioImageView;
import com.squareup.picasso.Transformation;

import insights.ItemChangeListener;

import java.util.ArrayList;
import java.util.List;

public class InsightsListAdapter extends RecyclerView.Adapter<InsightsListAdapter.InsightsViewHolder> implements ItemChangeListener {
    /**
     * Local copy of the view model's data, replaced whole on each change.
     */
    private List<InsightsPost> posts = new ArrayList<>();
    private InsightsListViewModel viewModel;
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public InsightsListAdapter(InsightsListViewModel viewModel, View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkChangeListener) {
        super();
        this.viewModel = viewModel;
        // From here on, each onItemsChanged from the view model refreshes posts.
        this.viewModel.addListener(this);
        this.clickListener = clickListener;
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public InsightsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_insights_list_item, parent, false);
        // One shared click listener serves every row; it can read the post from the row's tag set
        // in bind.
        view.setOnClickListener(clickListener);
        return new InsightsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InsightsViewHolder holder, int position) {
        // Rows past the end of posts are left as they are.
        if (position < posts.size()) {
            holder.bind(posts.get(position), checkChangeListener);
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onItemsChanged() {
        // Copies the model's list instead of keeping it; a null list leaves the adapter empty.
        posts.clear();
        if (viewModel.getData() != null) {
            posts.addAll(viewModel.getData());
        }
        notifyDataSetChanged();
    }

    static class InsightsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so every holder overwrites these shared values, each constructor recomputing
         * them from the same dimension.
         */
        private static Transformation avatarTransform;
        private static int avatarSize;
        @Bind(R.id.insights_image) AspectRatioImageView mImageView;
        @Bind(R.id.insights_title_text) TextView mTitleView;
        @Bind(R.id.insights_date_text) TextView mDateView;
        @Bind(R.id.insights_bookmark_button) CheckBox mBookmarkCheckBox;
        @Bind(R.id.insights_new_indicator) View mNewIndicator;
        @Bind(R.id.insights_author_avatar) ImageView mAuthorAvatar;

        InsightsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Half the avatar side, passed to RoundTransform and used as the overlap offset: a
            // 48px side gives 24.
            avatarSize = itemView.getResources().getDimensionPixelSize(R.dimen.insights_author_avatar_side) / 2;
            avatarTransform = new ImageLoaderHelper.RoundTransform(avatarSize);

            // keep the avatar overlapping the bottom edge of the card image
            itemView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                    -> mAuthorAvatar.setY(mImageView.getY() + mImageView.getMeasuredHeight() - avatarSize));
        }


        void bind(InsightsPost post, CompoundButton.OnCheckedChangeListener checkChangeListener) {
            itemView.setTag(post);
            String cardImageUrl = post.getCardImageUrl();
            if (cardImageUrl != null) {
                AAApplication.getAppComponent().load(cardImageUrl).placeholder(R.drawable.img_card_placeholder).into(mImageView);
            } else {
                // Without a card image, a slug containing "top" and later "stories" gets the
                // stories image; matches needs the whole slug to match, hence the leading and
                // trailing .*.
                if (post.slug.matches(".*top.*stories.*")) {
                    mImageView.setImageResource(R.drawable.img_insights_stories);
                } else {
                    mImageView.setImageResource(R.drawable.img_card_placeholder);
                }
            }

            mTitleView.setText(post.title);
            // Shows weekday, date and year in the device's locale format.
            String date = DateUtils.formatDateTime(itemView.getContext(), post.posted.toDate().getTime(), DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            mDateView.setText(date);

            // reset OnCheckedChangListener
            mBookmarkCheckBox.setTag(post);
            // Detaching first stops setChecked on a recycled row from firing the listener with the
            // previous bind's state.
            mBookmarkCheckBox.setOnCheckedChangeListener(null);
            mBookmarkCheckBox.setChecked(post.isInBookmark);
            mBookmarkCheckBox.setOnCheckedChangeListener(checkChangeListener);

            // INVISIBLE rather than GONE keeps the indicator's space so the layout doesn't shift
            // between rows.
            mNewIndicator.setVisibility(post.isNewUpdate ? View.VISIBLE : View.INVISIBLE);

            // Placed with no overlap at first; the layout listener then lifts it by avatarSize
            // once heights are measured.
            mAuthorAvatar.setY(mImageView.getY() + mImageView.getMeasuredHeight());
            // An empty or null avatar URL loads the bundled default avatar through the same round
            // transform.
            if (!TextUtils.isEmpty(post.getAuthorAvatar())) {
                AAApplication.getAppComponent().load(post.getAuthorAvatar()).transform(avatarTransform).placeholder(R.drawable.icn_authorbg).into(mAuthorAvatar);
            } else {
                AAApplication.getAppComponent().load(R.drawable.img_author_default_avatar).placeholder(R.drawable.icn_authorbg).transform(avatarTransform).into(mAuthorAvatar);
            }
        }
    }
}
