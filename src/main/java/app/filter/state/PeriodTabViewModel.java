/*
 * Builds the period tabs from a bit mask and tracks the selected period, persisting it as an int
 * under a preference key. Bits 1, 2 and 4 add daily (period 0), weekly (1) and monthly (2) in that
 * order, so tab index and period differ when a bit is absent: flags 6 make index 0 weekly, period
 * 1. configure must run before the other calls, since it creates the lists.
 */
package app.filter.state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.List;

public class PeriodTabViewModel extends ViewModel {
  private List<String> tabTitles;
  private List<Integer> tabPeriods;

  private int selectedPeriod = 0;
  private boolean tabsEnabled;

  private String prefKey;

  public int getSelectedPeriod() {
    return selectedPeriod;
  }

  public int getSelectedTabIndex() {
    // A restored period with no tab, such as 0 under flags 6, falls back to the first tab.
    return tabPeriods.contains(selectedPeriod)
        ? tabPeriods.indexOf(selectedPeriod)
        : 0;
  }

  public List<String> getTabTitles() {
    return tabTitles;
  }

  public void configure(int tabFlags, String prefKey, Context ctx) {
    tabTitles = new ArrayList<>();
    tabPeriods = new ArrayList<>();

    // note: item order maps to pos value
    if ((tabFlags & 1) == 1) {
      tabTitles.add(ctx.getString(R.string.tab_item_daily));
      tabPeriods.add(0);
    }

    if ((tabFlags & 2) == 2) {
      tabTitles.add(ctx.getString(R.string.tab_item_weekly));
      tabPeriods.add(1);
    }

    if ((tabFlags & 4) == 4) {
      tabTitles.add(ctx.getString(R.string.tab_item_monthly));
      tabPeriods.add(2);
    }

    if (tabPeriods.size() > 0) {
      // The first tab's period becomes the default; with no tabs the previous value stays.
      selectedPeriod = tabPeriods.get(0);
    }

    tabsEnabled = tabTitles.size() > 0;

    this.prefKey = prefKey;
  }

  public boolean hasTabs() {
    return tabsEnabled;
  }

  public void restore(SharedPreferences sp) {
    // A missing key keeps the default chosen in configure.
    selectedPeriod = sp.getInt(prefKey, selectedPeriod);
  }

  public void selectTab(int pos) {
    // Positions past the last tab are ignored, leaving the selection unchanged.
    if (pos >= tabPeriods.size()) {
      return;
    }

    selectedPeriod = tabPeriods.get(pos);
  }

  public void save(SharedPreferences sp) {
    sp.edit().putInt(prefKey, selectedPeriod).apply();
  }
}
