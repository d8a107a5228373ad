/*
 * Shows the alert news feed in a pull-to-refresh list and reports impressions for rows that stay
 * on screen after scrolling stops. onCreateView binds the views, creates the AlertViewModel and
 * attaches this fragment to it, builds the adapter and the scroll tracker, and then starts the
 * first load, so the presenter and adapter must exist before applyInitialArguments runs. A load
 * ends in onDataLoaded or onLoadingStateChanged, and the retry prompt chooses between a full
 * reload and a next-page load from the error code. Until it is recorded as shown, a swipe hint
 * briefly opens the top row after each load. The filter dialog turns checked event indices into
 * event names for the presenter, and a separate request may pass push-disabled alert settings to
 * onboarding.
 */
package com.lorsatia.app.application.alert.view;

import app.charts.BaseView;

import alert.settings.AlertViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.application.alert.model.newsfeed.BaseAlertEvent;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.starter.model.FeatureIntroManager;
import com.lorsatia.app.framework.model.QueryParameter;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FeatureFlags;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.daimajia.swipe.SwipeLayout;

import app.network.ServiceFactory;
import app.network.SchedulerProvider;
import app.alert.api.AlertQuery;
import com.lorsatia.app.application.alert.api.AlertSettingService;
import onboarding.AlertOnboardingHelper;
import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Alert news feed screen. It is the view of AlertViewModel, which calls onDataLoaded, onLoadStarted
 * and onLoadingStateChanged back on it.
 */
public class AlertFeedFragment extends ThemedToolbarFragment implements SwipeRefreshLayout.OnRefreshListener, BaseView<List<NewsFeed> > {
  /**
   * Bound in onCreateView and set to null by ButterKnife.unbind in onDestroyView, so it is only
   * usable between those two calls.
   */
  @Bind(R.id.news_feed_list_view) CustomRecyclerView mRecyclerView;

  /**
   * When not null at view creation, applyInitialArguments copies its score extra into the
   * presenter and then clears the field, so a recreated view does not apply the score a second
   * time.
   */
  public Intent initialIntent;

  /**
   * Created in setupRecycler; the scroll listener sends messages to it, so no scroll event may
   * reach the listener before setupRecycler has run.
   */
  private VisibleAlertTracker handler;
  private View.OnClickListener emptyViewClickListener = AlertFeedFragment::onEmptyViewClicked;
  private CustomRecyclerView.LoadMoreListener loadMoreListener = this::loadMoreFeed;
  /**
   * Turns scroll states into tracker messages: dragging and settling cancel any pending impression
   * report, and idle schedules a new one.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      switch (newState) {
        case RecyclerView.SCROLL_STATE_IDLE:
          handler.sendEmptyMessage(VisibleAlertTracker.MSG_IDLE);
          break;
        case RecyclerView.SCROLL_STATE_DRAGGING:
          handler.sendEmptyMessage(VisibleAlertTracker.MSG_EDITING);
          break;
        case RecyclerView.SCROLL_STATE_SETTLING:
          handler.sendEmptyMessage(VisibleAlertTracker.MSG_EDITING);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Runs at most until the hint is recorded as shown. It opens the first visible row's swipe
   * layout and posts its close a second later.
   */
  private Runnable editHintRunnable = new Runnable() {
    @Override public void run() {
      LinearLayoutManager manager =
          (LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager();
      int firstVisiblePosition = manager.findFirstVisibleItemPosition();
      View vi = manager.findViewByPosition(firstVisiblePosition);
      // Returning before setFeatureShown leaves the hint pending, so the next onDataLoaded tries
      // again.
      if (vi == null) {
        return;
      }

      // The adapter supplies the swipe layout id for this position; if the row has no such view,
      // the run ends without marking the hint shown and is retried after the next load.
      int swipeLayoutId = adapter.getSwipeLayoutResourceId(firstVisiblePosition);
      final SwipeLayout swipeLayout = (SwipeLayout) vi.findViewById(swipeLayoutId);
      if (swipeLayout == null) {
        return;
      }

      swipeLayout.open();
      // Closes the row 1000 ms after opening it, so the swipe actions show only briefly.
      mRecyclerView.postDelayed(() -> swipeLayout.close(), 1000);
      // Once this key is recorded, showEditHintDelayed returns early on every later load.
      FeatureIntroManager.setFeatureShown("feature_alert_feed_edit_alert");
    }
  };

  private AlertFeedAdapter adapter;

  private AlertViewModel presenter;

  private Subscription feedSourcesSubscription;

  /**
   * Positions in BaseAlertEvent.SupportedEvents.values() checked in the filter dialog; emptied
   * whenever the dialog opens, and filled with every index if it is confirmed with nothing
   * checked.
   */
  ArrayList<Integer> selectedFilters = new ArrayList<>();

  private static void onEmptyViewClicked(View view) {
    AppNavigator.openNewFeatures(view.getContext());
  }

  @Override public void onRefresh() {
    reloadFeed();
  }

  /**
   * A code of 0 retries with a full reload; any other code retries loading the next page.
   */
  private void onErrorRetryClicked(int code, View view) {
    if (code == 0) {
      reloadFeed();
    } else {
      loadMoreFeed();
    }
  }

  // Reports the alerts that stay on screen for a second after scrolling stops.
  private static class VisibleAlertTracker extends Handler {
    /**
     * MSG_EDITING cancels a pending MSG_TRACK, MSG_IDLE schedules one for 1000 ms later, and
     * MSG_TRACK reports the rows visible at that moment.
     */
    private static final int MSG_EDITING = 0;
    private static final int MSG_IDLE = 1;
    private static final int MSG_TRACK = 2;

    /**
     * As a static nested class, the handler holds only these two references and no implicit
     * reference to the fragment.
     */
    private Context context;
    private RecyclerView recyclerView;

    VisibleAlertTracker(Context context, RecyclerView recyclerView) {
      this.context = context;
      this.recyclerView = recyclerView;
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_EDITING:
          removeMessages(MSG_TRACK);
          break;
        case MSG_IDLE:
          // A drag or settle that arrives within the second removes this message, so a row is
          // counted only if scrolling stays stopped for a full second.
          sendEmptyMessageDelayed(MSG_TRACK, 1000);
          break;
        case MSG_TRACK:
          trackVisibleAlerts();
          break;
      }
    }

    private void trackVisibleAlerts() {
      LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
      int firstVisiblePosition = manager.findFirstVisibleItemPosition();
      int lastVisiblePosition = manager.findLastVisibleItemPosition();
      // Bounds are inclusive: with rows 3 to 6 on screen, four positions are checked, and any
      // holder that is not a BaseAlertHolder is skipped.
      for (int position = firstVisiblePosition; position <= lastVisiblePosition; position++) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null || !(holder instanceof BaseAlertHolder)) {
          continue;
        }

        NewsFeed feed = ((BaseAlertHolder) holder).getNewsFeed();
        AnalyticsTracker.trackNewsFeedImpression(context, feed);
      }
    }
  }

  /**
   * Must run after ButterKnife.bind, since every call goes through mRecyclerView, and before
   * applyInitialArguments, which uses the adapter.
   */
  private void setupRecycler(AlertViewModel presenter) {
    adapter = new AlertFeedAdapter(getActivity(), this, presenter);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setLoadMoreListener(loadMoreListener);
    // The tracker is created before the scroll listener is added, because the listener sends
    // messages to it.
    handler = new VisibleAlertTracker(getContext(), mRecyclerView.getRecyclerView());
    mRecyclerView.addOnScrollListener(scrollListener);
    mRecyclerView.setEmptyViewClickListener(emptyViewClickListener);

    mRecyclerView.enablePicassoScrollListener();
  }

  /**
   * Needs presenter and adapter: reloadFeed uses the presenter, and refreshContracts
   * sets models on the adapter.
   */
  private void applyInitialArguments() {
    mRecyclerView.setOnRefreshListener(this);
    if (mRecyclerView != null) {
      mRecyclerView.setRefreshing(true);
    }

    if (initialIntent != null) {
      // The score defaults to 0 when the extra is absent.
      presenter.initialScore =
          initialIntent.getLongExtra("com.lorsatia.app.ALERT_FEED_INITIAL_SCORE", 0);
      this.initialIntent = null;
    }

    reloadFeed();
    adapter.refreshContracts();
  }

  private void initPresenter() {
    presenter = new AlertViewModel();
    presenter.attachView(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_news_feed, container, false);
    ButterKnife.bind(this, view);
    initToolbar(view, R.string.title_news_feed);
    setHasOptionsMenu(true);

    // init resources.
    initPresenter();
    // Order matters here: the presenter is created first because the adapter takes it, and both
    // must exist before applyInitialArguments starts the first load.
    setupRecycler(presenter);
    applyInitialArguments();
    loadFeedSources();

    return view;
  }

  /**
   * Runs only when AlertOnboardingHelper reports that onboarding should be shown. It requests app
   * and unified_app settings and market settings, zips the two responses into one list off the
   * main thread, and hands that list to enableAlertNotifications on the main thread. Errors are
   * dropped by the empty error action.
   */
  private void loadFeedSources() {
    if (!AlertOnboardingHelper.shouldShowOnboarding(getContext())) {
      return;
    }

    AlertQuery appAlertQuery = new AlertQuery(null,
        Arrays.asList("app", "unified_app"));
    AlertQuery marketAlertQuery =
        new AlertQuery(null, Collections.singletonList("market"));
    AlertSettingService alertApi = ServiceFactory.createTertiaryService(AlertSettingService.class);
    // Kept so that onDestroyView can unsubscribe and stop a late result from reaching a destroyed
    // view.
    feedSourcesSubscription = Observable.zip(
        alertApi.getAlertSetting(0, 10, new QueryParameter<>(appAlertQuery)),
        alertApi.getAlertSetting(0, 10, new QueryParameter<>(marketAlertQuery)),
        this::mergeSettingResponses
    ).subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .subscribe(this::enableAlertNotifications, Actions.empty());
  }

  /**
   * The result holds the app response's push-disabled settings first, then the market response's;
   * each part is capped at ten by toParcelableSettings, so the list holds at most 20.
   */
  private ArrayList mergeSettingResponses(AlertSettingListResponse r1,
      AlertSettingListResponse r2) {
    ArrayList<Parcelable> alerts = toParcelableSettings(r1);
    alerts.addAll(toParcelableSettings(r2));
    return alerts;
  }

  /**
   * Keeps only settings whose push notifications are off, each wrapped as a Parcelable by Parcels,
   * and stops once ten are collected. Example: 14 settings with 3 push-enabled leave 11
   * candidates, and the first 10 of them are returned.
   */
  private ArrayList<Parcelable> toParcelableSettings(AlertSettingListResponse source) {
    ArrayList<Parcelable> parcelableSettings = new ArrayList<>();
    for (AlertSetting setting : source.settings) {
      if (setting.notificationSetting.isPushEnabled()) {
        continue;
      }

      parcelableSettings.add(Parcels.wrap(setting));
      if (parcelableSettings.size() == 10) {
        break; // no more than 10 entities.
      }
    }

    return parcelableSettings;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.alert_feed, menu);
    // The filter item is visible only when FeatureFlags.isEnabled() returns true.
    menu.findItem(R.id.filter_menu_item).setVisible(FeatureFlags.isEnabled());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.filter_menu_item:
        showFilterDialog();
        break;
      case R.id.menu_item_manage_alerts:
        // Opens the alert settings list; both handled items still return the superclass result.
        Intent intent = new Intent(getContext(), AlertSettingListActivity.class);
        getContext().startActivity(intent);
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Undoes the setup done in onCreateView. It detaches from the presenter, stops the onboarding
   * request and cancels a pending edit hint, and unbind then sets mRecyclerView to null, so
   * removeCallbacks has to run before unbind.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();

    presenter.detachView(this);
    if (feedSourcesSubscription != null) {
      feedSourcesSubscription.unsubscribe();
    }
    mRecyclerView.removeCallbacks(editHintRunnable);
    ButterKnife.unbind(this);
  }

  @Override public void onResume() {
    super.onResume();
    AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
  }

  /**
   * Any failure stops the refresh spinner and shows a retry prompt; the code is captured so that
   * the retry passes the same code to onErrorRetryClicked.
   */
  @Override public void onLoadingStateChanged(int code, int type) {
    mRecyclerView.setRefreshing(false);
    AppNavigator.showLoadFailed(mRecyclerView, view -> onErrorRetryClicked(code, view));
  }

  @Override public void onLoadStarted() {
    mRecyclerView.setRefreshing(true);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The snackbar appears only for request code 1 with RESULT_OK and an OPERATION extra equal to
    // OP_UPDATE.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      if (data.getStringExtra("OPERATION")
          .equals("OP_UPDATE")) {
        SnackbarHelper.showSnackbar(mRecyclerView, getString(R.string.updated_alert_message));
      }
    }
  }

  /**
   * hasMoreData decides whether the list keeps offering to load more, and the edit hint is queued
   * after each successful load until it is recorded as shown.
   */
  @Override public void onDataLoaded(List<NewsFeed> data) {
    mRecyclerView.setRefreshing(false);
    mRecyclerView.setVisibility(View.VISIBLE);
    adapter.setFeeds(data);
    mRecyclerView.setHasMore(presenter.hasMoreData());

    showEditHintDelayed();
  }

  private void loadMoreFeed() {
    // Any visible snackbar is dismissed before the next page is requested, and likewise before a
    // full refresh in reloadFeed.
    SnackbarHelper.dismissCurrentSnackbar();
    presenter.loadMoreData();
  }

  /**
   * Fills selectedFilters with every index from 0 to n-1; with four supported events it becomes
   * [0, 1, 2, 3].
   */
  private void selectAllFilters() {
    selectedFilters.clear();
    for (int i = 0; i < BaseAlertEvent.SupportedEvents.values().length; i++) {
      selectedFilters.add(i);
    }
  }

  private void reloadFeed() {
    SnackbarHelper.dismissCurrentSnackbar();
    presenter.refresh();
  }

  private void showEditHintDelayed() {
    if (FeatureIntroManager.isFeatureShown("feature_alert_feed_edit_alert")) {
      return;
    }

    // Posted on mRecyclerView so that removeCallbacks in onDestroyView can cancel it.
    mRecyclerView.postDelayed(editHintRunnable, 500);
  }

  private void enableAlertNotifications(ArrayList<Parcelable> alerts) {
    if (alerts.size() > 0) {
      AlertOnboardingHelper.startOnboarding(getContext(), alerts);
    }
  }

  /**
   * Every box starts unchecked and selectedFilters is emptied, so each opening starts a fresh
   * choice; onFilterChecked tracks each toggle and OK applies the result.
   */
  private void showFilterDialog() {
    selectedFilters.clear();
    boolean[] isSelected = new boolean[BaseAlertEvent.SupportedEvents.values().length];
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.select_feed)
        .setMultiChoiceItems(BaseAlertEvent.Companion.getSupportEventsArray(getSupportedEventLabels()),
            isSelected, this::onFilterChecked)
        .setPositiveButton(R.string.OK, this::onFilterConfirmed);
    builder.show();
  }

  /**
   * Collects labels only for events whose value is non-zero, reading that value as a string
   * resource id.
   */
  private List<String> getSupportedEventLabels() {
    List<String> eventLabels = new ArrayList<>();

    for (BaseAlertEvent.SupportedEvents event : BaseAlertEvent.SupportedEvents.values()) {
      if (event.getValue() == 0) {
        continue;
      }

      eventLabels.add(getContext().getString(event.getValue()));
    }

    return eventLabels;
  }

  /**
   * i is the toggled item's position in the dialog; Integer.valueOf makes remove drop the stored
   * value i rather than the element at index i.
   */
  private void onFilterChecked(DialogInterface dialog, int i, boolean checked) {
    if (checked) {
      selectedFilters.add(i);
    } else if (selectedFilters.contains(i)) {
      selectedFilters.remove(Integer.valueOf(i));
    }
  }

  /**
   * Nothing checked counts as all events. Each stored index is mapped to its SupportedEvents name,
   * so index 2 gives values()[2].name(), and the names become the presenter's filter before the
   * feed reloads.
   */
  private void onFilterConfirmed(DialogInterface dialog, int i) {
    if (selectedFilters.size() == 0) {
      selectAllFilters();
    }

    List<String> events = new ArrayList<>();
    for (int j = 0; j < selectedFilters.size(); j++) {
      events.add(BaseAlertEvent.SupportedEvents.values()[selectedFilters.get(j)].name());
    }

    presenter.setEventFilters(events);
    reloadFeed();
  }
}
