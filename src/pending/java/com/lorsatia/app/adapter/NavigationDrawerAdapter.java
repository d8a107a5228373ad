package com.lorsatia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.UserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu adapter. The rows are built once, in the constructor, from the parallel arrays
 * below. A later change to the followed-apps setting does not affect an adapter that already
 * exists.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

    /**
     * The five arrays are parallel: index i in each one describes the same row. The constructor
     * loops over itemIds.length, so a shorter array throws ArrayIndexOutOfBoundsException and a
     * longer one has its extra entries ignored.
     */
    private static final int[] titleResIds = {
            R.string.NavDrawerSearch,
            R.string.NavDrawerDailyReportItemTitle,
            R.string.title_news_feed,
            R.string.NavDrawerTopCharts,
            R.string.NavDrawerMyFavoritesTitle,
            R.string.connection,
            R.string.NavDrawerSharedTitle,
            R.string.NavDrawerSettingsItemTitle,
            R.string.NavDrawerFeedbackItemTitle};

    /**
     * This array matches titleResIds except at index 4, where the followed-apps title replaces the
     * favorites title.
     */
    private static final int[] followedTitleResIds = {
            R.string.NavDrawerSearch,
            R.string.NavDrawerDailyReportItemTitle,
            R.string.title_news_feed,
            R.string.NavDrawerTopCharts,
            R.string.followed_apps,
            R.string.connection,
            R.string.NavDrawerSharedTitle,
            R.string.NavDrawerSettingsItemTitle,
            R.string.NavDrawerFeedbackItemTitle};

    private static final int[] drawerIcons = {
            R.drawable.drawer_search_icon,
            R.drawable.drawer_daily_report_icon,
            R.drawable.drawer_news_feed_icon,
            R.drawable.drawer_top_chart_app_icon,
            R.drawable.drawer_favorites_icon,
            R.drawable.drawer_connections_icon,
            R.drawable.drawer_share_icon,
            R.drawable.drawer_settings_icon,
            R.drawable.drawer_feedback_icon
    };

    /**
     * Item ids do not follow array order. For example, the news feed sits at index 2 but has id 9.
     * getItemId returns these ids and getTitleForId switches on them, so they must stay in step
     * with that switch.
     */
    private static final int[] itemIds = {1, 2, 9, 3, 4, 5, 6, 7, 8};

    private static final int[] viewIds = {
            R.id.draw_search_item,
            R.id.draw_daily_report_item,
            R.id.draw_news_feed_item,
            R.id.draw_top_charts_item,
            R.id.draw_favorites_item,
            R.id.draw_connections_item,
            R.id.draw_shared_apps_item,
            R.id.draw_settings_item,
            R.id.draw_feedback_item
    };

    /**
     * The capacity is the full row count. When followed apps are disabled the list holds only 8
     * rows.
     */
    private List<DrawerItem> items = new ArrayList<>(itemIds.length);

    public NavigationDrawerAdapter() {
        final boolean followedAppEnabled = UserSettings.getInstance().isFollowedAppsEnabled();
        final int[] titleRes = followedAppEnabled ? followedTitleResIds : titleResIds;
        for (int i = 0; i < itemIds.length; i++) {
            // The news feed item (id 9) is only shown when followed apps are enabled
            if (followedAppEnabled || itemIds[i] != 9) {
                items.add(new DrawerItem(titleRes[i], drawerIcons[i], viewIds[i], itemIds[i]));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This returns the row's fixed itemId, not its position. With the news feed hidden,
        // position 2 returns 3 (top charts).
        return items.get(position).itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.nav_drawer_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The font is applied only when a row is inflated. Recycled rows keep the font they
            // already have.
            FontUtils.applyTextFont(holder.title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DrawerItem item = items.get(position);
        holder.title.setText(item.titleRes);
        holder.icon.setImageResource(item.iconRes);
        // The view id is set on every bind because a recycled row may still carry the id of
        // another item.
        convertView.setId(item.viewId);
        return convertView;
    }

    /**
     * Maps an itemId to a fixed English name that does not depend on locale. An unknown id returns
     * "". The long id is cast to int before matching.
     */
    public String getTitleForId(final long id) {
        String result = "";
        switch ((int)id) {
            case 1:
                result = "Search";
                break;
            case 7:
                result = "Settings";
                break;
            case 2:
                result = "Daily Report";
                break;
            case 3:
                result = "Top Charts";
                break;
            case 9:
                result = "News Feed";
                break;
            case 4:
                result = "Favorites";
                break;
            case 8:
                result = "Feedback";
                break;
            case 5:
                result = "Connections";
                break;
            case 6:
                result = "Apps Shared";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Resource ids and the item id for one drawer row.
     */
    private static class DrawerItem {
        int titleRes;
        int iconRes;
        int viewId;
        int itemId;

        public DrawerItem(int titleRes, int iconRes, int viewId, int itemId) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.viewId = viewId;
            this.itemId = itemId;
        }
    }

    /**
     * The fields are filled by ButterKnife.bind from the row passed to the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.nav_drawer_item_icon)
        ImageView icon;
        @Bind(R.id.nav_drawer_item_title_text)
        TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
