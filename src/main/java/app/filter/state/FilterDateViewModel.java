/*
 * Holds the state of a date-range filter: allowed bounds, the selected start and end, a custom
 * flag, a limit on selectable days and the preference keys the selection is saved under. configure
 * must run first: it parses the string inputs, raises the lower bound to honour the day limit,
 * applies a default of today, and then clips the selection into the bounds. Getters convert to
 * java.util.Date, describeSelection and getSelectionLabel turn the selection into display text,
 * and saveToPreferences writes it back as formatted strings. setSelection replaces the range
 * directly, without swapping or clipping.
 */
package app.filter.state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.text.ParseException;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class FilterDateViewModel extends ViewModel {

  private boolean custom;
  private LocalDate minDate, maxDate;
  private LocalDate startDate, endDate;

  private int selectableDays;

  private String startPrefKey;
  private String endPrefKey;

  /**
   * Treats dates as inclusive days by turning both ranges into half-open intervals (end plus one
   * day), overlapping them, and removing the day again. Example: bounds 1 to 10 and selection 8 to
   * 15 give [1,11) and [8,16), overlap [8,11), so the selection becomes 8 to 10; a selection of 12
   * to 15 has no overlap and is cleared to null. A reversed selection is swapped first; min and
   * max must be non-null.
   */
  private void intersectSelection(LocalDate min, LocalDate max) {
    if (startDate != null && endDate != null) {
      if (startDate.isAfter(endDate)) {
        LocalDate tmp = startDate;
        startDate = endDate;
        endDate = tmp;
      }

      DateTime minDateTime = min.toDateTimeAtStartOfDay();
      // Adding a day keeps the max day itself inside the half-open interval.
      DateTime maxDateTime = max.plusDays(1).toDateTimeAtStartOfDay();
      Interval totalInterval = new Interval(minDateTime, maxDateTime);

      DateTime startDateTime = startDate.toDateTimeAtStartOfDay();
      DateTime endDateTime = endDate.plusDays(1).toDateTimeAtStartOfDay();
      Interval selectionInterval = new Interval(startDateTime, endDateTime);

      Interval minMaxOverlap = totalInterval.overlap(selectionInterval);
      if (minMaxOverlap != null) {
        startDate = minMaxOverlap.getStart().toLocalDate();
        // The overlap end is exclusive, so one day is taken off to get the last selected day.
        endDate = minMaxOverlap.getEnd().minusDays(1).toLocalDate();
      } else {
        startDate = null;
        endDate = null;
      }
    }
  }

  /**
   * With a positive day limit the earliest allowed day becomes today minus (limit - 1), so today
   * and the days before it total the limit; a limit of 7 gives today minus 6. The bound is only
   * raised, and only while it stays before maxDate; minDate must already be set.
   */
  private void clampMinDate() {
    if (selectableDays > 0) {
      LocalDate minRequired = LocalDate.now().minusDays(selectableDays - 1);
      if (minRequired.isAfter(minDate) &&
          (maxDate == null || maxDate.isAfter(minRequired))) {
        minDate = minRequired;
      }
    }
  }

  public String formatSelection(LocalDate start, LocalDate end, boolean compact, Context ctx) {
    // Either end missing means nothing is selected, which callers treat as no label.
    if (start == null || end == null) {
      return null;
    }

    Date s = start.toDate();
    Date e = end.toDate();
    return compact
        ? AppNavigator.formatShortDateRangeText(ctx, s, end.toDate())
        : AppNavigator.formatDateRangeText(ctx, s, e);
  }

  public Date getMaxDate() {
    return maxDate == null ? null : maxDate.toDate();
  }

  public Date getEndDate() {
    return endDate == null ? null : endDate.toDate();
  }

  public Date getStartDate() {
    return startDate == null ? null : startDate.toDate();
  }

  public Date getMinDate() {
    return minDate == null ? null : minDate.toDate();
  }

  /**
   * Counts are inclusive: a start and end six days apart give 6 + 1 = 7 days, and two equal dates
   * give 1. Period types 0, 1 and 2 count days, weeks and months; any other type yields an empty
   * string. With no selection but a day limit, the limit message is shown instead.
   */
  public String describeSelection(int periodType, Context appContext) {
    if (startDate != null && endDate != null) {
      switch (periodType) {
        case 0:
          int numDays = Days.daysBetween(startDate, endDate).getDays() + 1;
          return appContext.getResources().getQuantityString(R.plurals.n_days_selected,
              numDays, numDays);
        case 1:
          int numWeeks = Weeks.weeksBetween(startDate, endDate).getWeeks() + 1;
          return appContext.getResources().getQuantityString(R.plurals.n_weeks_selected,
              numWeeks, numWeeks);
        case 2:
          int numMonths = Months.monthsBetween(startDate, endDate).getMonths() + 1;
          return appContext.getResources().getQuantityString(R.plurals.n_months_selected,
              numMonths, numMonths);
      }

      return "";
    } else if (selectableDays > 0) {
      return appContext.getString(R.string.only_n_days_will_be_selected, selectableDays);
    } else {
      return "";
    }
  }

  public String getSelectionLabel(int periodType, Context appContext) {
    // Period type 2 uses the compact range format; when no full range is selected the generic
    // choose-date prompt is returned.
    String selectionString = formatSelection(startDate, endDate, periodType == 2, appContext);
    if (selectionString == null) {
      return appContext.getString(R.string.choose_date);
    } else {
      return selectionString;
    }
  }

  @SuppressWarnings("PMD.ExcessiveParameterList")
  public void configure(String min,
                        String max,
                        String start,
                        String end,
                        boolean custom,
                        int daysRequired,
                        int defaultSelection,
                        String startPrefKey,
                        String endPrefKey) {
    // Order matters: min and max are parsed first, falling back to today when empty or
    // unparseable, because clampMinDate needs a non-null minDate; start and end fall back to null
    // instead.
    this.selectableDays = daysRequired;
    this.startPrefKey = startPrefKey;
    this.endPrefKey = endPrefKey;
    this.minDate = parseDate(min, LocalDate.now());
    this.maxDate = parseDate(max, LocalDate.now());
    clampMinDate();
    this.startDate = parseDate(start, null);
    this.endDate = parseDate(end, null);
    this.custom = custom;

    // default to today when the daily period is selected and nothing was chosen yet
    if (startDate == null && defaultSelection == 0 && !custom) {
      startDate = LocalDate.now();
      endDate = LocalDate.now();
    }

    // Clipping runs last so that a parsed or defaulted selection outside the possibly raised
    // bounds is narrowed or cleared.
    intersectSelection(minDate, maxDate);
  }

  public boolean isCustom() {
    return custom;
  }

  /**
   * Null or empty input returns the default without parsing; a parse failure is logged and also
   * returns the default.
   */
  public LocalDate parseDate(String dateStr, LocalDate defaultVal) {
    if (dateStr == null || dateStr.length() == 0) {
      return defaultVal;
    }

    try {
      return new LocalDate(FormatUtils.parseDate(dateStr));
    } catch (ParseException pe) {
      LogHelper.logError(pe);
      return defaultVal;
    }
  }

  public void saveToPreferences(SharedPreferences sp) {
    SharedPreferences.Editor ed = sp.edit();
    // A null end is stored as a null string, which SharedPreferences treats as removing that key;
    // apply writes asynchronously.
    String startString = startDate == null ? null : FormatUtils.formatDate(startDate.toDate());
    ed.putString(startPrefKey, startString);
    String endString = endDate == null ? null : FormatUtils.formatDate(endDate.toDate());
    ed.putString(endPrefKey, endString);
    ed.apply();
  }

  /**
   * Values are stored as given, possibly null or reversed; nothing is clipped to the bounds.
   */
  public void setSelection(LocalDate from, LocalDate to) {
    startDate = from;
    endDate = to;
  }
}
