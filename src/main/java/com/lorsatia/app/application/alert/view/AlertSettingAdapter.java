/*
 * Shows a flat RecyclerView list of alert settings split into three sections (app, app group,
 * market), each with a header row, one row per setting and an optional load-more row.
 * reloadSettings pulls fresh lists from the AlertSettingsStore for the sections it is told to
 * refresh, and rebuildItems flattens all three into the ListItem rows that drive every adapter
 * callback. Setting rows are swipeable and expose a delete button that goes straight to the store.
 * Row taps and load-more taps go to the AlertSettingCallback, and load-more taps carry the section
 * code.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;

import java.util.ArrayList;
import java.util.List;

import app.swipe.SwipeAdapter;

import alert.settings.AlertSettingsStore;

public class AlertSettingAdapter extends SwipeAdapter<RecyclerView.ViewHolder> {

  /**
   * Latest setting list per section as returned by the store; reloadSettings replaces a list
   * wholesale rather than appending to it.
   */
  private List<AlertSetting> appSettings = new ArrayList<>();
  private List<AlertSetting> appGroupSettings = new ArrayList<>();
  private List<AlertSetting> marketSettings = new ArrayList<>();

  /**
   * Flattened rows in display order; getItemCount, getItemViewType and onBindViewHolder all index
   * this list, so it must only change through rebuildItems.
   */
  private List<ListItem> items = new ArrayList<>();

  private AlertSettingCallback callback;
  private AlertSettingsStore presenter;

  /**
   * Reads the row's AlertSetting from the clicked view's tag and hands it to the callback.
   */
  private View.OnClickListener settingClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      callback.onSettingClicked((AlertSetting) view.getTag());
    }
  };

  /**
   * The tag is the Integer section code set by LoadMoreViewHolder.setTagValue, so onLoadMore
   * receives TYPE_APP (100), TYPE_APP_GROUP (101) or TYPE_MARKET (102).
   */
  private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      callback.onLoadMore((Integer) v.getTag());
    }
  };

  /**
   * Deletes the setting stored as the button's tag; a missing or non-AlertSetting tag is ignored.
   * The listener does not rebuild items itself, so the row stays in the list until reloadSettings
   * is called.
   */
  private View.OnClickListener deleteClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view.getTag() != null && view.getTag() instanceof AlertSetting) {
        AlertSetting setting = (AlertSetting) view.getTag();
        // Open swipe rows are closed before the delete so no row is left open.
        swipeHelper.closeAllItems();
        presenter.deleteSetting(setting);
      }
    }
  };

  AlertSettingAdapter(AlertSettingCallback callback, AlertSettingsStore presenter) {
    this.callback = callback;
    this.presenter = presenter;
  }

  /**
   * Each flag marks one section whose list is fetched again from the presenter; sections whose
   * flag is false keep their previous list.
   */
  void reloadSettings(boolean onlyApp, boolean onlyAppGroup, boolean onlyMarket) {
    if (onlyApp) {
      appSettings = presenter.getAppSettings();
    }

    if (onlyAppGroup) {
      appGroupSettings = presenter.getAppGroupSettings();
    }

    if (onlyMarket) {
      marketSettings = presenter.getMarketSettings();
    }

    // With all three flags false nothing was fetched, so the rows are not rebuilt and no change
    // notification is sent.
    if (onlyApp || onlyAppGroup || onlyMarket) {
      rebuildItems();
    }
  }

  /**
   * Builds rows section by section, skipping any section with no settings. Example: two app
   * settings with more available, no app-group settings and one market setting with no more gives
   * header, setting, setting, load-more, market header, market setting, six rows in all.
   */
  private void rebuildItems() {
    List<ListItem> list = new ArrayList<>();
    if (hasAppSettings()) {
      list.add(ListItem.appHeader());
      for (AlertSetting alertSetting : appSettings) {
        list.add(ListItem.appSetting(alertSetting));
      }

      // The load-more row is only checked inside a non-empty section, so an empty section never
      // shows one even if its loader reports more.
      if (hasMoreAppSettings()) {
        list.add(ListItem.appLoadMore());
      }
    }

    if (hasAppGroupSettings()) {
      list.add(ListItem.appGroupHeader());
      for (AlertSetting alertSetting : appGroupSettings) {
        list.add(ListItem.appGroupSetting(alertSetting));
      }

      if (hasMoreAppGroupSettings()) {
        list.add(ListItem.appGroupLoadMore());
      }

    }

    if (hasMarketSettings()) {
      list.add(ListItem.marketHeader());
      for (AlertSetting alertSetting : marketSettings) {
        list.add(ListItem.marketSetting(alertSetting));
      }

      if (hasMoreMarketSettings()) {
        list.add(ListItem.marketLoadMore());
      }
    }

    // The new list is swapped in whole before notifying, so the RecyclerView never reads a
    // half-built list.
    this.items = list;
    notifyDataSetChanged();
  }

  /**
   * Reads the paging state straight from the presenter's market loader, not from the list held
   * here.
   */
  private boolean hasMoreMarketSettings() {
    return presenter.marketLoader.hasMore();
  }

  private boolean hasMoreAppGroupSettings() {
    return presenter.appGroupLoader.hasMore();
  }

  private boolean hasMoreAppSettings() {
    return presenter.appLoader.hasMore();
  }

  private boolean hasMarketSettings() {
    return marketSettings.size() > 0;
  }

  private boolean hasAppGroupSettings() {
    return appGroupSettings.size() > 0;
  }

  private boolean hasAppSettings() {
    return appSettings.size() > 0;
  }

  /**
   * Only setting rows are swipeable; headers and load-more rows return 0, meaning they have no
   * swipe layout.
   */
  @Override
  public int getSwipeLayoutResourceId(int position) {
    int viewType = getItemViewType(position);
    if (viewType == ListItem.TYPE_SETTING) {
      return R.id.list_item_swipe_layout;
    }

    return 0;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  /**
   * The casts depend on onCreateViewHolder having created the matching holder class for each row
   * type.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Resources resources = holder.itemView.getResources();
    ListItem item = items.get(position);
    switch (item.type) {
      case ListItem.TYPE_HEADER:
        ((TitleViewHolder) holder).setTitle(resources.getString(item.titleResId));
        break;
      case ListItem.TYPE_SETTING:
        AlertSettingItemViewHolder settingViewHolder = (AlertSettingItemViewHolder) holder;
        settingViewHolder.setClickListener(settingClickListener);
        AlertSetting setting = item.setting;
        bindDeleteButton(settingViewHolder, setting);
        // Swipe state is tracked by adapter position, so it must be rebound each time a holder is
        // reused.
        swipeHelper.bindSwipeLayout(holder.itemView, position);
        settingViewHolder.bind(setting);
        break;
      case ListItem.TYPE_LOAD_MORE:
        LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
        loadMoreViewHolder.setClickListener(loadMoreClickListener);
        // Stores the section code on the row so loadMoreClickListener knows which section to page.
        loadMoreViewHolder.setTagValue(item.section);
        loadMoreViewHolder.setTitle(resources.getString(item.titleResId));
        break;
    }
  }

  /**
   * Headers and load-more rows share the header layout and differ only in holder class; any other
   * view type gets a setting row.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == ListItem.TYPE_HEADER) {
      Context context = parent.getContext();

      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.setting_item_header, parent, false);
      holder = new TitleViewHolder(view);
    } else if (viewType == ListItem.TYPE_LOAD_MORE) {
      Context context = parent.getContext();

      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.setting_item_header, parent, false);
      holder = new LoadMoreViewHolder(view);
    } else {
      Context context = parent.getContext();

      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.alerts_setting_item, parent, false);
      holder = new AlertSettingItemViewHolder(view);
    }

    return holder;
  }

  /**
   * The setting is kept as the button's tag so the shared deleteClickListener can tell which
   * setting to delete.
   */
  private void bindDeleteButton(AlertSettingItemViewHolder holder, AlertSetting setting) {
    holder.deleteButton.setTag(setting);
    holder.deleteButton.setOnClickListener(deleteClickListener);
  }

  /**
   * Implemented by the host to react to row taps and to load the next page of a section.
   */
  public interface AlertSettingCallback {
    void onLoadMore(int section);
    void onSettingClicked(AlertSetting setting);
  }

  /**
   * One displayed row. type picks the view holder, section says which block the row belongs to,
   * titleResId is set only on header and load-more rows, and setting is set only on setting rows.
   */
  private static class ListItem {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SETTING = 2;
    private static final int TYPE_LOAD_MORE = 3;

    /**
     * Section codes live in a separate range from the row types, so a section value cannot be
     * mistaken for a view type.
     */
    private static final int TYPE_APP = 100;
    private static final int TYPE_APP_GROUP = 101;
    private static final int TYPE_MARKET = 102;
    int type;
    int section;
    int titleResId;
    AlertSetting setting;

    static ListItem appHeader() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_HEADER;
      listItem.section = TYPE_APP;
      listItem.titleResId = R.string.alerts_setting_app_title;
      return listItem;
    }

    static ListItem appLoadMore() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_LOAD_MORE;
      listItem.section = TYPE_APP;
      listItem.titleResId = R.string.alerts_setting_load_more;
      return listItem;
    }

    static ListItem appSetting(AlertSetting setting) {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_SETTING;
      listItem.section = TYPE_APP;
      listItem.setting = setting;
      return listItem;
    }

    static ListItem appGroupHeader() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_HEADER;
      listItem.section = TYPE_APP_GROUP;
      listItem.titleResId = R.string.alerts_setting_app_group_title;
      return listItem;
    }

    static ListItem appGroupLoadMore() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_LOAD_MORE;
      listItem.section = TYPE_APP_GROUP;
      listItem.titleResId = R.string.alerts_setting_load_more;
      return listItem;
    }

    static ListItem appGroupSetting(AlertSetting setting) {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_SETTING;
      listItem.section = TYPE_APP_GROUP;
      listItem.setting = setting;
      return listItem;
    }

    static ListItem marketHeader() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_HEADER;
      listItem.section = TYPE_MARKET;
      listItem.titleResId = R.string.alerts_setting_market_section_title;

      return listItem;
    }

    static ListItem marketLoadMore() {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_LOAD_MORE;
      listItem.section = TYPE_MARKET;
      listItem.titleResId = R.string.alerts_setting_load_more;
      return listItem;
    }

    static ListItem marketSetting(AlertSetting setting) {
      ListItem listItem = new ListItem();
      listItem.type = TYPE_SETTING;
      listItem.section = TYPE_MARKET;
      listItem.setting = setting;
      return listItem;
    }
  }
}
