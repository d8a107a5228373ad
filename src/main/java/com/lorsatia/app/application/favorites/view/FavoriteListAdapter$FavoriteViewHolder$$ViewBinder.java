/*
 * Binds FavoriteViewHolder's own views on top of the common list item views: bind lets the
 * superclass bind first, then looks up delete_button and list_item_swipe_layout in the row and
 * stores them, cast to TextView and SwipeLayout. unbind clears the superclass fields first and
 * then sets both of these back to null.
 */
package com.lorsatia.app.application.favorites.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CommonListItemViewHolder$$ViewBinder;
import com.daimajia.swipe.SwipeLayout;

public class FavoriteListAdapter$FavoriteViewHolder$$ViewBinder<T extends FavoriteListAdapter.FavoriteViewHolder>
        extends CommonListItemViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.delButton =
                (TextView) finder.castView((View) finder.findRequiredView(source,
                        R.id.delete_button, "field 'delButton'"), R.id.delete_button, "field " +
                        "'delButton'");
        target.swipeLayout =
                (SwipeLayout) finder.castView((View) finder.findRequiredView(source, R.id
                        .list_item_swipe_layout, "field 'swipeLayout'"), R.id.list_item_swipe_layout,
                        "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.delButton = null;
        target.swipeLayout = null;
    }
}
