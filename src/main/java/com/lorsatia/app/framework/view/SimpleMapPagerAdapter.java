/*
 * Pages a ViewPager over a list of maps, with one page per map. Each page inflates the same layout
 * and fills its child views from map values, pairing the keys array with the view-id array index
 * by index. Inflated pages are cached in an array sized to the list at construction. A position
 * therefore reuses its view and is rebound from its map every time it is instantiated.
 */
package com.lorsatia.app.framework.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Map;

public class SimpleMapPagerAdapter extends PagerAdapter {

    private List<? extends Map<String, ?>> data;
    private int layoutResId;
    private String[] keys;
    private int[] viewIds;
    /**
     * Page cache indexed by position, where null means not yet inflated; its length is also the
     * page count.
     */
    private View[] views;

    public SimpleMapPagerAdapter(List<? extends Map<String, ?>> data, int layoutResId, String[] from, int[] to) {
        this.data = data;
        this.layoutResId = layoutResId;
        this.keys = from;
        this.viewIds = to;

        // Fixed at the list size now, so maps added to the list later are never paged and getCount
        // does not change.
        views = new View[data.size()];
    }

    private void bindItem(int position, View v) {
        final Map<String, ?> dataSet = this.data.get(position);

        for (int i = 0; i < this.keys.length; i++) {
            // Keys and ids are paired only up to the shorter array; with 3 keys and 2 ids, the
            // third key is ignored.
            if (i >= this.viewIds.length) {
                return;
            }

            final View view = v.findViewById(this.viewIds[i]);
            if (view != null) {
                Object data = dataSet.get(keys[i]);
                // A missing or null value leaves that view as inflated or as last bound, since the
                // cached view is reused.
                if (data == null) {
                    continue;
                }
                // Checkable is tested before TextView, so a CheckBox given a Boolean is checked,
                // while given any other value it gets text. An Integer given to a TextView is used
                // as a string resource id, not printed.
                if (view instanceof Checkable && data instanceof Boolean) {
                    ((Checkable) view).setChecked((Boolean) data);
                } else if (view instanceof TextView) {
                    if (data instanceof Integer) {
                        ((TextView) view).setText((Integer) data);
                    } else {
                        ((TextView) view).setText(data.toString());
                    }
                } else if (view instanceof ImageView && data instanceof Integer) {
                    ((ImageView) view).setImageResource((Integer) data);
                } else {
                    // Reached for unsupported view types and for an ImageView whose value is not
                    // an Integer resource id.
                    throw new IllegalStateException(view.getClass().getName() + " is not a " +
                            " view that can be bounds by this SimpleAdapter");
                }
            }
        }
    }

    // Removes the page view at the position from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the cache, so instantiating this position again re-adds the same view
        // instead of inflating a new one.
        container.removeView(views[position]);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views[position];

        if (v == null) {
            v = LayoutInflater.from(container.getContext())
                    .inflate(layoutResId, container, false);
            views[position] = v;
        }

        bindItem(position, v);
        container.addView(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return v.equals(o);
    }
}
