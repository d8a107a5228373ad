/*
 * Edits a market alert's rank-position and days-since-launch conditions, taking the condition from
 * the launching intent and returning it as an OK result. The days range is kept as a mode plus min
 * and max fields: onCreate infers the mode from the stored pair, the selection and text listeners
 * update the fields, and updateDaysSinceLaunchViews redraws the matching inputs after each change.
 * Leaving by Back or the Up arrow writes the range into the condition and sets the result.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

public class MarketAlertConditionEditActivity extends BaseActivity implements SingleSelectItemView.OnSelectedChangedListener, TextEditItemView.OnTextChangedListener {
  @Bind(R.id.main_content)
  View mMainContent;

  @Bind(R.id.toolbar)
  protected Toolbar mToolbar;

  @Bind(R.id.rank_position)
  SingleSelectItemView mRankPosition;

  @Bind(R.id.days_since_launch)
  SingleSelectItemView mDaysSinceLaunch;

  @Bind(R.id.days_since_launch_value)
  TextEditItemView mDaysSinceLaunchValue;

  @Bind(R.id.days_since_launch_from)
  TextEditItemView mDaysSinceLaunchFrom;

  @Bind(R.id.days_since_launch_to)
  TextEditItemView mDaysSinceLaunchTo;

  // 0: none, 1: greater than, 2: less than, 3: between
  private int daysSinceLaunchMode;
  /**
   * Lower bound in days; 0 means open below. Mode 2 keeps it at 0.
   */
  private int daysSinceLaunchMin;
  /**
   * Upper bound in days; 10000 stands for no upper limit, which is how a greater-than range is
   * recognised when the condition is reopened.
   */
  private int daysSinceLaunchMax;

  private List<String> rankPositionChoices = new ArrayList<>();
  /**
   * Maps a selection row position to a mode; it is the identity, so position 2 is mode 2.
   */
  private List<Integer> daysSinceLaunchIndexes = Arrays.asList(0, 1, 2, 3);
  /**
   * Labels for the four modes, in the same order as the indexes.
   */
  private List<Integer> daysSinceLaunchChoiceRes = Arrays.asList(
      R.string.none,
      R.string.trigger_rule_condition_greater,
      R.string.trigger_rule_condition_lesser,
      R.string.between);
  private AlertSubscriptionObject.AlertRuleObjectCondition condition;

  /**
   * Caps a day count at 10000, the open upper bound.
   */
  private int clampToMaxDays(int days) {
    return Math.min(days, 10000);
  }

  /**
   * Raises negative day counts to 0.
   */
  private int clampToMinDays(int days) {
    return Math.max(days, 0);
  }

  /**
   * Must run after condition and the mode are set: the rank row selects the option equal to the
   * stored rank position and the days row selects the current mode. The final redraw shows only
   * the inputs that mode uses.
   */
  private void setupViews() {
    mRankPosition.setTitle(R.string.market_alert_condition_rank_position);
    for (Integer i : AlertSubscriptionObject.AlertRuleObjectCondition.RANK_POSITION_OPTIONS) {
      // Each rank option number is formatted into the rank label, giving one choice per option in
      // the same order.
      rankPositionChoices.add(getString(R.string.market_alert_condition_rank_position_top, i));
    }
    mRankPosition.setChoices(rankPositionChoices);
    mRankPosition.setSelected(AlertSubscriptionObject.AlertRuleObjectCondition.RANK_POSITION_OPTIONS.indexOf(condition.rankPosition));
    mRankPosition.setOnSelectedChangedListener(this);
    mRankPosition.setBackgroundColor(getResources().getColor(R.color.setting_item_bg));

    mDaysSinceLaunch.setTitle(R.string.market_alert_condition_days_since_lanuch);
    mDaysSinceLaunch.setChoicesRes(daysSinceLaunchChoiceRes);
    mDaysSinceLaunch.setSelected(daysSinceLaunchIndexes.indexOf(daysSinceLaunchMode));
    mDaysSinceLaunch.setOnSelectedChangedListener(this);
    mDaysSinceLaunch.setBackgroundColor(getResources().getColor(R.color.setting_item_bg));

    mDaysSinceLaunchValue.setOnTextChangedListener(this);
    mDaysSinceLaunchValue.setTitle(R.string.market_alert_condition_days_since_lanuch_value);
    mDaysSinceLaunchValue.setBackgroundColor(getResources().getColor(R.color.setting_item_bg));

    mDaysSinceLaunchFrom.setOnTextChangedListener(this);
    mDaysSinceLaunchFrom.setTitle(R.string.market_alert_condition_days_since_lanuch_from);
    mDaysSinceLaunchFrom.setBackgroundColor(getResources().getColor(R.color.setting_item_bg));

    mDaysSinceLaunchTo.setOnTextChangedListener(this);
    mDaysSinceLaunchTo.setTitle(R.string.market_alert_condition_days_since_lanuch_to);
    mDaysSinceLaunchTo.setBackgroundColor(getResources().getColor(R.color.setting_item_bg));

    updateDaysSinceLaunchViews();
  }

  /**
   * Mode 0 stores no range; every other mode stores [min, max], so mode 1 with min 30 gives [30,
   * 10000]. The result is set here, but the activity is not finished.
   */
  private void saveCondition() {
    Intent data = new Intent();
    if (daysSinceLaunchMode == 0) {
      condition.daysSinceLaunch = null;
    } else {
      condition.daysSinceLaunch = Arrays.asList(daysSinceLaunchMin, daysSinceLaunchMax);
    }
    data.putExtra("ALERT_CONDITION_KEY", Parcels.wrap(condition));
    setResult(RESULT_OK, data);
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.market_alert_define_market);
    }
  }

  /**
   * Mode 1 shows the single field with min, mode 2 the single field with max, and mode 3 the from
   * and to fields; mode 0 hides all three. The inputs are refilled from the stored values, so text
   * that was rejected or clamped is replaced by the value actually kept.
   */
  private void updateDaysSinceLaunchViews() {
    switch (daysSinceLaunchMode) {
      case 0: {
        mDaysSinceLaunchValue.setVisibility(View.GONE);
        mDaysSinceLaunchFrom.setVisibility(View.GONE);
        mDaysSinceLaunchTo.setVisibility(View.GONE);
        break;
      }

      case 1: {
        mDaysSinceLaunchValue.setVisibility(View.VISIBLE);
        mDaysSinceLaunchFrom.setVisibility(View.GONE);
        mDaysSinceLaunchTo.setVisibility(View.GONE);
        String valueText = String.valueOf(daysSinceLaunchMin);
        mDaysSinceLaunchValue.setInputText(valueText);
        mDaysSinceLaunchValue.setStatusViewText(valueText);
        break;
      }

      case 2: {
        mDaysSinceLaunchValue.setVisibility(View.VISIBLE);
        mDaysSinceLaunchFrom.setVisibility(View.GONE);
        mDaysSinceLaunchTo.setVisibility(View.GONE);
        String valueText = String.valueOf(daysSinceLaunchMax);
        mDaysSinceLaunchValue.setInputText(valueText);
        mDaysSinceLaunchValue.setStatusViewText(valueText);
        break;
      }

      case 3: {
        mDaysSinceLaunchValue.setVisibility(View.GONE);
        mDaysSinceLaunchFrom.setVisibility(View.VISIBLE);
        mDaysSinceLaunchTo.setVisibility(View.VISIBLE);
        String fromText = String.valueOf(daysSinceLaunchMin);
        String toText = String.valueOf(daysSinceLaunchMax);
        mDaysSinceLaunchFrom.setInputText(fromText);
        mDaysSinceLaunchFrom.setStatusViewText(fromText);
        mDaysSinceLaunchTo.setInputText(toText);
        mDaysSinceLaunchTo.setStatusViewText(toText);
        break;
      }
    }
    // Asks for a new layout pass because rows were shown or hidden.
    mMainContent.requestLayout();
  }

  @Override
  public void onTextChanged(View view, String text) {
    // Text that is not a number counts as 0. Which bound changes depends on both the view and the
    // mode, and edits from a view the current mode hides are ignored.
    int newValue = 0;
    try {
      newValue = Integer.parseInt(text);
    } catch (NumberFormatException ignored) { }
    if (view == mDaysSinceLaunchValue) {
      if (daysSinceLaunchMode == 1) {
        // Example: "20000" becomes 9999, one below the 10000 maximum; if min reaches max, max
        // opens up to 10000.
        daysSinceLaunchMin = Math.min(clampToMinDays(newValue), 10000 - 1);
        if (daysSinceLaunchMin >= daysSinceLaunchMax) {
          daysSinceLaunchMax = 10000;
        }
      } else if (daysSinceLaunchMode == 2) {
        daysSinceLaunchMax = clampToMaxDays(newValue);
        // If the new maximum is not above min, min drops back to 0.
        if (daysSinceLaunchMax <= daysSinceLaunchMin) {
          daysSinceLaunchMin = 0;
        }
      }
    } else if (view == mDaysSinceLaunchFrom) {
      if (daysSinceLaunchMode == 3) {
        newValue = clampToMinDays(newValue);
        // From is accepted only below max: with 1..90, typing 100 keeps min at 1, so min stays
        // under max.
        if (newValue < daysSinceLaunchMax) {
          daysSinceLaunchMin = newValue;
        }
      }
    } else if (view == mDaysSinceLaunchTo) {
      if (daysSinceLaunchMode == 3) {
        newValue = clampToMaxDays(newValue);
        // To is accepted only above min, keeping the range non-empty.
        if (newValue > daysSinceLaunchMin) {
          daysSinceLaunchMax = newValue;
        }
      }
    }
    updateDaysSinceLaunchViews();
  }

  @Override
  public void onSelected(View view, int which) {
    if (view == mRankPosition) {
      condition.rankPosition = AlertSubscriptionObject.AlertRuleObjectCondition.RANK_POSITION_OPTIONS.get(which);
    } else if (view == mDaysSinceLaunch) {
      daysSinceLaunchMode = daysSinceLaunchIndexes.get(which);
      // Each mode starts from a preset range: none 0..10000, greater 30..10000, less 0..30,
      // between 1..90.
      switch (daysSinceLaunchMode) {
        case 0:
          daysSinceLaunchMin = 0;
          daysSinceLaunchMax = 10000;
          break;

        case 1:
          daysSinceLaunchMin = 30;
          daysSinceLaunchMax = 10000;
          break;

        case 2:
          daysSinceLaunchMin = 0;
          daysSinceLaunchMax = 30;
          break;

        case 3:
          daysSinceLaunchMin = 1;
          daysSinceLaunchMax = 90;
          break;
      }
      updateDaysSinceLaunchViews();
    }
  }

  @Override
  public void onBackPressed() {
    // Sets the result before the base class finishes the activity.
    saveCondition();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_market_alert_condition);
    ButterKnife.bind(this);
    setupToolbar();

    condition = (AlertSubscriptionObject.AlertRuleObjectCondition) Parcels.unwrap(getIntent().getParcelableExtra("ALERT_CONDITION_KEY"));
    // Infers the mode from a two-element range: a min of 0 means less-than, a max of 10000 means
    // greater-than, anything else means between; a missing or other-sized list means no limit.
    // Because min is checked first, [0, 10000] reads as less-than.
    List<Integer> na = condition.daysSinceLaunch;
    if (na != null && na.size() == 2) {
      daysSinceLaunchMin = condition.daysSinceLaunch.get(0);
      daysSinceLaunchMax = condition.daysSinceLaunch.get(1);
      if (daysSinceLaunchMin == 0) {
        daysSinceLaunchMode = 2;
      } else if (daysSinceLaunchMax == 10000) {
        daysSinceLaunchMode = 1;
      } else {
        daysSinceLaunchMode = 3;
      }
    } else {
      daysSinceLaunchMode = 0;
      daysSinceLaunchMin = 0;
      daysSinceLaunchMax = 10000;
    }


    setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up saves the condition and finishes directly, matching Back.
        saveCondition();
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
