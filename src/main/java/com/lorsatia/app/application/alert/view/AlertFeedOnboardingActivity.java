/*
 * Shows the alert settings passed in the launching Intent as a sectioned list of switches, so the
 * user can switch push notifications on or off for each setting. onCreate unwraps the Parcelable
 * settings, titles the screen with a plural string for their count, and hands them to
 * AlertSettingAdapter. The adapter splits them into an app section and a market section, each led
 * by a header row. A switch toggle updates the setting in place and sends it to the alert settings
 * service, and a failed request undoes the change. Each resume marks onboarding as shown.
 */
package com.lorsatia.app.application.alert.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import app.network.ServiceFactory;
import app.network.SchedulerProvider;
import com.lorsatia.app.application.alert.api.AlertSettingService;
import onboarding.AlertOnboardingHelper;

import org.parceler.Parcels;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class AlertFeedOnboardingActivity extends BaseActivity {
  @Bind(R.id.onboarding_apps) RecyclerView mRecyclerView;
  @Bind(R.id.onboarding_title) TextView mTitleTextView;

  private AlertSettingAdapter adapter;

  /**
   * Unwraps each Parcelable back into an AlertSetting and keeps the input order.
   */
  private List<AlertSetting> toAlertSettings(List<Parcelable> parcelables) {
    List<AlertSetting> alertSettings = new ArrayList<>();
    for (Parcelable parcelable : parcelables) {
      alertSettings.add((AlertSetting) Parcels.unwrap(parcelable));
    }

    return alertSettings;
  }

  @OnClick(R.id.new_feature_close_image) void onCloseClicked() {
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_alert_feed_onboarding);
    ButterKnife.bind(this);

    List parcelables = getIntent().getParcelableArrayListExtra("ALERT_SETTINGS_KEY");
    // The extra must be present; its size is passed to the plural string both as the quantity and
    // as the format argument.
    int count = parcelables.size();
    mTitleTextView.setText(
        getResources().getQuantityString(R.plurals.alert_feed_onboarding_title, count, count));

    adapter = new AlertSettingAdapter(this, toAlertSettings(parcelables));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRecyclerView.setAdapter(adapter);
  }

  @Override protected void onResume() {
    super.onResume();
    // Marked on every resume, so the screen counts as shown even if it is closed without any
    // change.
    AlertOnboardingHelper.markOnboardingShown(this);
  }

  /**
   * Flattens the sections into adapter positions, each section taking one header position followed
   * by one per setting. resolvePosition stores its answer in sectionIndex and itemIndex, which
   * getItemViewType and onBindViewHolder read right after calling it, so the two fields hold only
   * the most recent result.
   */
  private static class AlertSettingAdapter extends RecyclerView.Adapter {
    private static class SettingSection {
      public int titleResId;
      List<AlertSetting> settings;

      SettingSection(int title, List<AlertSetting> alerts) {
        titleResId = title;
        settings = alerts;
      }

      /**
       * A null settings list counts as an empty section.
       */
      int getSettingCount() {
        if (settings != null) {
          return settings.size();
        }

        return 0;
      }
    }

    private List<SettingSection> sections = new ArrayList<>();

    private AlertFeedOnboardingActivity activity;

    private int sectionIndex;
    private int itemIndex;

    /**
     * Splits the settings by isMarketAlert, keeping input order within each group.
     */
    AlertSettingAdapter(AlertFeedOnboardingActivity activity, List<AlertSetting> settings) {
      this.activity = activity;
      List<AlertSetting> marketSettings = new ArrayList<>();
      List<AlertSetting> appSettings = new ArrayList<>();

      for (AlertSetting setting : settings) {
        if (setting.isMarketAlert()) {
          marketSettings.add(setting);
        } else {
          appSettings.add(setting);
        }
      }

      // At most ten settings in total, split between app and market alerts.
      if (marketSettings.size() >= 5 && appSettings.size() >= 5) {
        // When both groups have at least five settings, each keeps its first five.
        marketSettings = marketSettings.subList(0, 5);
        appSettings = appSettings.subList(0, 5);
      } else if (appSettings.size() < 5) {
        // App has fewer than five, so market fills the rest up to ten: 2 app and 9 market keep 2
        // and 8.
        marketSettings = marketSettings.subList(0, Math.min(marketSettings.size(), (10 - appSettings.size())));
      } else {
        // Market has fewer than five, so app fills up to ten: 7 app and 3 market keep 7 and 3.
        appSettings = appSettings.subList(0, Math.min(appSettings.size(), (10 - marketSettings.size())));
      }

      // Empty groups get no section, so there can be two sections, one, or none.
      if (appSettings.size() > 0) {
        sections.add(new SettingSection(R.string.alerts_setting_app_title, appSettings));
      }
      if (marketSettings.size() > 0) {
        sections.add(new SettingSection(R.string.alerts_setting_market_section_title, marketSettings));
      }
    }

    // Maps an adapter position to a section and an item in it; itemIndex -1 is the section header.
    private void resolvePosition(int position) {
      // Example with sections of 2 and 3 settings: position 2 passes section 0 with pos 3, giving
      // itemIndex 2 - (3 - 2) = 1; position 3 matches pos 3 at section 1's check, making it header
      // 1.
      int pos = 0;
      sectionIndex = 0;

      for (SettingSection s : sections) {
        if (pos == position) {
          this.itemIndex = -1;
          return;
        }

        pos += (s.getSettingCount() + 1);
        if (pos > position) {
          this.itemIndex = sections.get(sectionIndex).getSettingCount() - (pos - position);
          return;
        }

        sectionIndex += 1;
      }
    }

    /**
     * One header per section plus every setting, so sections of 2 and 3 settings give 7 positions.
     */
    @Override public int getItemCount() {
      int count = 0;
      for (SettingSection section : sections) {
        count += section.getSettingCount();
      }

      return sections.size() + count;
    }

    /**
     * Type 0 is a header and type 1 a setting row; onCreateViewHolder relies on these two values.
     */
    @Override public int getItemViewType(int position) {
      resolvePosition(position);
      if (this.itemIndex == -1) {
        return 0;
      } else {
        return 1;
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch (viewType) {
        case 0: {
          View v = activity.getLayoutInflater().inflate(R.layout.alert_onboarding_section_header, parent, false);
          return new SectionHeaderViewHolder(v);
        }
        case 1: {
          View v = activity.getLayoutInflater().inflate(R.layout.setting_item_switch, parent, false);
          return new ItemViewHolder(v);
        }
        default: throw new InvalidParameterException();
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Resolved again here because the shared fields may still hold the result for another
      // position.
      resolvePosition(position);
      if (this.itemIndex == -1) {
        ((SectionHeaderViewHolder) holder).bindTitle(sections.get(sectionIndex).titleResId);
      } else {
        ((ItemViewHolder) holder).bindSetting(sections.get(sectionIndex).settings.get(this.itemIndex));
      }
    }
  }

  static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.onboarding_section_title) TextView mTextView;

    SectionHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bindTitle(int titleResId) {
      mTextView.setText(titleResId);
    }
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder
      implements CompoundButton.OnCheckedChangeListener{
    @Bind(R.id.setting_title) TextView mTextView;
    @Bind(R.id.setting_switch) SwitchCompat mSwitch;

    /**
     * The setting currently shown; bindSetting replaces it whenever the holder is reused, and the
     * failure handler compares against it before touching the switch.
     */
    AlertSetting setting;

    ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      mSwitch.setClickable(true);
      mSwitch.setOnCheckedChangeListener(this);
    }

    void bindSetting(AlertSetting setting) {
      this.setting = setting;
      mTextView.setText(setting.name);
      mSwitch.setChecked(setting.notificationSetting.isPushEnabled());
    }

    /**
     * The local value changes before the request. A failure restores the previous value and
     * switch state.
     */
    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      boolean previous = setting.notificationSetting.isPushEnabled();
      setting.notificationSetting.setPushEnabled(checked);
      saveSetting(previous);
    }

    /**
     * Both outcomes only write a log line; on success the switch already shows the new value.
     */
    private static void onUpdateSucceeded(final AlertSettingChangeResponse response) {
      LogHelper.logMessage("Update alert setting succeed");
    }

    private static void onUpdateFailed(final Throwable throwable) {
      LogHelper.logMessage("Update alert setting failed");
    }

    private void saveSetting(boolean previous) {
      // saved pins the setting and pushEnabled the value being sent, since the holder may be bound
      // to another setting before the response arrives.
      final AlertSetting saved = setting;
      final boolean pushEnabled = saved.notificationSetting.isPushEnabled();
      ServiceFactory.createTertiaryService(AlertSettingService.class)
          .updateAlertSetting(setting)
          .subscribeOn(SchedulerProvider.getIoScheduler())
          .observeOn(SchedulerProvider.getMainThreadScheduler())
          .subscribe(
              AlertFeedOnboardingActivity.ItemViewHolder::onUpdateSucceeded,
              throwable -> {
                onUpdateFailed(throwable);
                // Rolls back only if the toggle changed the value and no later toggle has changed
                // it since; for example, with previous false, true sent and still true on failure,
                // the value is set back to false.
                if (previous != pushEnabled && saved.notificationSetting.isPushEnabled() == pushEnabled) {
                  saved.notificationSetting.setPushEnabled(previous);
                  // Resets the switch only while this holder still shows the same setting,
                  // removing the listener around setChecked so that restoring the state does not
                  // start another save.
                  if (setting == saved) {
                    mSwitch.setOnCheckedChangeListener(null);
                    mSwitch.setChecked(previous);
                    mSwitch.setOnCheckedChangeListener(this);
                  }
                }
              }
          );
    }
  }
}
