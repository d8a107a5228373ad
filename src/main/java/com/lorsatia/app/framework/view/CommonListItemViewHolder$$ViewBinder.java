/*
 * Copies the views of an inflated list-item layout into the fields of a CommonListItemViewHolder,
 * and clears them again on unbind. bind looks up each id through the ButterKnife Finder and casts
 * the view to the field's type. The country flag is looked up as optional, so it may be null;
 * every other view is required, and the finder reports the quoted field description if one is
 * missing. unbind nulls every field that bind set, so the holder stops referencing the views.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CommonListItemViewHolder$$ViewBinder<T extends CommonListItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView is given null as its description, so a layout without country_flag
        // leaves countryFlag null instead of failing.
        target.countryFlag = finder.castView(finder.findOptionalView(source, R.id.country_flag, null), R.id.country_flag, "field 'countryFlag'");
        view = finder.findRequiredView(source, R.id.line1_info, "field 'line1Info'");
        target.line1Info = finder.castView(view, R.id.line1_info, "field 'line1Info'");
        view = finder.findRequiredView(source, R.id.line2_info, "field 'line2Info'");
        target.line2Info = finder.castView(view, R.id.line2_info, "field 'line2Info'");
        view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
        target.rank = finder.castView(view, R.id.rank, "field 'rank'");
        target.leftIcon = finder.castView(finder.findRequiredView(source, R.id.left_icon, "field 'leftIcon'"), R.id.left_icon, "field 'leftIcon'");
        target.variationLayout = finder.castView(finder.findRequiredView(source, R.id.variation_layout, "field 'variationLayout'"), R.id.variation_layout, "field 'variationLayout'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.rightIcon = finder.castView(finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'"), R.id.right_icon, "field 'rightIcon'");
        target.variationIcon = finder.castView(finder.findRequiredView(source, R.id.variation_icon, "field 'variationIcon'"), R.id.variation_icon, "field 'variationIcon'");
        target.variationText = finder.castView(finder.findRequiredView(source, R.id.variation_text, "field 'variationText'"), R.id.variation_text, "field 'variationText'");
        target.rightLayout = finder.castView(finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'"), R.id.right_layout, "field 'rightLayout'");
        // mListItem is kept as a plain View with no cast, since it is only handed out by
        // getListItem.
        target.mListItem = finder.findRequiredView(source, R.id.common_list_item, "field 'mListItem'");
    }

    @Override
    public void unbind(T target) {
        // Clears all twelve fields assigned in bind, including the optional flag and the row root.
        target.countryFlag = null;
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
        target.mListItem = null;
    }
}
