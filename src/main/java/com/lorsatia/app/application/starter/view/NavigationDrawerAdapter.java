package com.lorsatia.app.application.starter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LeanplumHelper;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu adapter. The rows are built once, in the constructor, from the parallel arrays
 * below. A later change to the home-screen flag does not affect an adapter that already exists.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

    /**
     * The four arrays are parallel: index i in each one describes the same row. The constructor
     * loops over itemIds.length, so a shorter array throws ArrayIndexOutOfBoundsException and a
     * longer one has its extra entries ignored.
     */
    private static final int[] titleResIds = {
            R.string.NavDrawerHome,
            R.string.NavDrawerSearch,
            R.string.fragment_int_top_apps,
            R.string.fragment_int_top_publishers,
            R.string.fragment_int_top_usage,
            R.string.NavDrawerTopCharts,
            R.string.NavDrawerDailyReportItemTitle,
            R.string.title_news_feed,
            R.string.fragment_insights_blog_title,
            R.string.NavDrawerMyFavoritesTitle,
            R.string.connection,
            R.string.NavDrawerSharedTitle,
            R.string.NavDrawerSettingsItemTitle,
            R.string.NavDrawerFeedbackItemTitle};

    private static final int[] drawerIcons = {
            R.drawable.drawer_home_icon,
            R.drawable.drawer_search_icon,
            R.drawable.drawer_top_apps_icon,
            R.drawable.drawer_top_publishers_icon,
            R.drawable.drawer_top_usage_icon,
            R.drawable.drawer_top_chart_app_icon,
            R.drawable.drawer_daily_report_icon,
            R.drawable.drawer_news_feed_icon,
            R.drawable.drawer_insights_icon,
            R.drawable.drawer_favorites_icon,
            R.drawable.drawer_connections_icon,
            R.drawable.drawer_share_icon,
            R.drawable.drawer_settings_icon,
            R.drawable.drawer_feedback_icon
    };

    /**
     * Item ids do not follow array order. They are the selection ids MainActivity switches on, so
     * they must stay in step with that switch and with getItemName.
     */
    private static final int[] itemIds = {15, 1, 2, 11, 12, 4, 3, 14, 13, 5, 6, 7, 8, 9};

    private static final int[] viewIds = {
            R.id.draw_home_item,
            R.id.draw_search_item,
            R.id.draw_top_apps_item,
            R.id.draw_top_publishers_item,
            R.id.draw_top_usage_item,
            R.id.draw_top_charts_item,
            R.id.draw_daily_report_item,
            R.id.draw_news_feed_item,
            R.id.draw_insights_item,
            R.id.draw_favorites_item,
            R.id.draw_connections_item,
            R.id.draw_shared_apps_item,
            R.id.draw_settings_item,
            R.id.draw_feedback_item
    };

    /**
     * The capacity is the full row count. Without the new home screen the list holds one row
     * fewer.
     */
    private List<DrawerItem> items = new ArrayList<>(itemIds.length);

    /**
     * Redraws the rows when an unread count that they show changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if ("com.lorsatia.app.UNREAD_CONNECTION_REPORT".equals(key)
                            || "com.lorsatia.app.UNREAD_INSIGHT_REPORT".equals(key)) {
                        notifyDataSetChanged();
                    }
                }
            };

    public NavigationDrawerAdapter() {
        final boolean homeScreenEnabled = LeanplumHelper.showNewHomeScreen;
        for (int i = 0; i < itemIds.length; i++) {
            // The home item (id 15) is only shown with the new home screen
            if (homeScreenEnabled || itemIds[i] != 15) {
                items.add(new DrawerItem(titleResIds[i], drawerIcons[i], viewIds[i], itemIds[i]));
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
        // This returns the row's fixed itemId, not its position. With the home item shown,
        // position 1 returns 1 (search).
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
            FontManager.applyRegularFont(holder.title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DrawerItem item = items.get(position);
        holder.title.setText(item.titleRes);
        holder.icon.setImageResource(item.iconRes);
        // Only the analytics report (3) and insights (13) rows carry an unread count.
        int unread = PreferencesWrapper.getPreferences().getUnReadCount(unreadKeyForId(item.itemId));
        if (unread > 0) {
            holder.badge.setText(String.valueOf(unread));
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // The view id is set on every bind because a recycled row may still carry the id of
        // another item.
        convertView.setId(item.viewId);
        return convertView;
    }

    /**
     * The preference key of the unread count shown on a row, or "" for rows without one.
     */
    private static String unreadKeyForId(long id) {
        switch ((int) id) {
            case 3:
                return "com.lorsatia.app.UNREAD_CONNECTION_REPORT";
            case 13:
                return "com.lorsatia.app.UNREAD_INSIGHT_REPORT";
            default:
                return "";
        }
    }

    public void registerPreferenceListener() {
        PreferencesWrapper.getPreferences().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void unregisterPreferenceListener() {
        PreferencesWrapper.getPreferences().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Maps an itemId to a fixed English name that does not depend on locale. An unknown id returns
     * "". The long id is cast to int before matching.
     */
    public String getItemName(final long id) {
        String result = "";
        switch ((int)id) {
            case 15:
                result = "Home";
                break;
            case 1:
                result = "Search";
                break;
            case 2:
                result = "Top Apps";
                break;
            case 11:
                result = "Top Publishers";
                break;
            case 12:
                result = "Top Usage";
                break;
            case 4:
                result = "Top Charts";
                break;
            case 3:
                result = "Daily Report";
                break;
            case 14:
                result = "Alert Feed";
                break;
            case 13:
                result = "Insights";
                break;
            case 5:
                result = "Favorites";
                break;
            case 6:
                result = "Connections";
                break;
            case 7:
                result = "Apps Shared";
                break;
            case 8:
                result = "Settings";
                break;
            case 9:
                result = "Feedback";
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
        @Bind(R.id.nav_drawer_item_badge)
        TextView badge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
