/*
 * Fills the view fields of a CommonListItemViewHolder from a row layout and clears them again.
 * bind looks up each required view by its id in source, casts it to the field's declared type and
 * assigns it. unbind sets the same twelve fields to null so the holder no longer keeps references
 * to the row's views.
 */
package com.lorsatia.app.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CommonListItemViewHolder$$ViewBinder<T extends CommonListItemViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each quoted field name is passed to the finder so a missing or mistyped view can be reported
     * against that field. The holder's bind methods depend on these fields, which stay null until
     * this has run.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.line1Info = finder.castView((View) finder.findRequiredView(source, R.id.line1_info, "field 'line1Info'"), R.id.line1_info, "field 'line1Info'");
        target.line2Info = finder.castView((View) finder.findRequiredView(source, R.id.line2_info, "field 'line2Info'"), R.id.line2_info, "field 'line2Info'");
        target.rank = finder.castView((View) finder.findRequiredView(source, R.id.rank, "field 'rank'"), R.id.rank, "field 'rank'");
        target.leftIcon = finder.castView((View) finder.findRequiredView(source, R.id.left_icon, "field 'leftIcon'"), R.id.left_icon, "field 'leftIcon'");
        target.variationLayout = finder.castView((View) finder.findRequiredView(source, R.id.variation_layout, "field 'variationLayout'"), R.id.variation_layout, "field 'variationLayout'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.rightIcon = finder.castView((View) finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'"), R.id.right_icon, "field 'rightIcon'");
        target.variationIcon = finder.castView((View) finder.findRequiredView(source, R.id.variation_icon, "field 'variationIcon'"), R.id.variation_icon, "field 'variationIcon'");
        target.variationText = finder.castView((View) finder.findRequiredView(source, R.id.variation_text, "field 'variationText'"), R.id.variation_text, "field 'variationText'");
        target.rightLayout = finder.castView((View) finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'"), R.id.right_layout, "field 'rightLayout'");
        target.newRankText = finder.castView((View) finder.findRequiredView(source, R.id.new_rank_text, "field 'newRankText'"), R.id.new_rank_text, "field 'newRankText'");
        // mListItem is declared as a plain View, so only the lookup is needed and the cast step is
        // left out.
        target.mListItem = (View) finder.findRequiredView(source, R.id.common_list_item, "field 'mListItem'");
    }

    /**
     * After this runs, any bind method of the holder would throw on the null fields, so it must
     * only follow the row's last use.
     */
    @Override
    public void unbind(T target) {
        target.line1Info = null;
        target.line2Info = null;
        target.rank = null;
        target.leftIcon = null;
        target.variationLayout = null;
        target.title = null;
        target.rightIcon = null;
        target.variationIcon = null;
        target.variationText = null;
        target.rightLayout = null;
        target.newRankText = null;
        target.mListItem = null;
    }
}
