/*
 * Static helpers that launch the app's screens, style and fill views, and turn dates and numbers
 * into display text. Launchers that take a SummaryActivityParam.Builder set a product type on it,
 * convert the built params to a Bundle and go through startActivityWithBundle. That method adds a
 * shared-element transition named transition_icon when a view and an Activity are available. Rank
 * and figure setters rely on RankValue for text, color and arrow icon. Filter date labels are
 * chosen from a granularity code, with custom ranges parsed from strings and formatted through
 * DateUtils. Timestamps are float seconds counted from EPOCH_DATE.
 */
package com.lorsatia.app.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.view.SalesActivity;
import com.lorsatia.app.application.intelligence.view.IntHistoryActivity;
import com.lorsatia.app.application.intelligence.view.IntPublisherHistoryActivity;
import com.lorsatia.app.application.intelligence.view.IntRequestDemoActivity;
import com.lorsatia.app.application.starter.view.NewFeatureActivity;
import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;
import com.lorsatia.app.application.storestates.topcharts.view.TopChartActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.ImageViewerActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import navigation.IntentBuilder;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.parceler.Parcels;
import params.BundleConverter;
import app.analytics.FilterPreferences;

//Utility methods for common navigation, activity transitions and display formatting.
public class AppNavigator {

    //Reference date for the float timestamps
    private static final LocalDate EPOCH_DATE = LocalDate.parse("2010-01-01");

    /**
     * The intent carries 1 under the INT_REQUEST_DEMO_KEY extra; openIntRequestDemoDisabled sends
     * 0 under the same key, and that value is the only difference between the two.
     */
    public static void openIntRequestDemo(Context context) {
        Intent intent = new Intent(context, IntRequestDemoActivity.class);
        intent.putExtra("com.lorsatia.app.INT_REQUEST_DEMO_KEY", 1);
        context.startActivity(intent);
    }

    public static void openIntRequestDemoDisabled(Context context) {
        Intent intent = new Intent(context, IntRequestDemoActivity.class);
        intent.putExtra("com.lorsatia.app.INT_REQUEST_DEMO_KEY", 0);
        context.startActivity(intent);
    }

    public static void openDetails(Activity activity, View sharedElement, SummaryActivityParam.Builder builder) {
        // Overwrites any product type already on the caller's builder with 2, so the builder
        // passed in stays changed after the call.
        builder.productType(2);
        startActivityWithBundle(activity, DetailsActivity.class, sharedElement, BundleConverter.toBundle(builder.build()));
    }

    public static void openTopChart(Context context, Filter filter) {
        Intent intent = new Intent(context, TopChartActivity.class);
        // Parcels.wrap turns the filter into a Parcelable so it can travel as an intent extra; the
        // receiving screen must unwrap it with Parcels under the same key.
        intent.putExtra("com.lorsatia.app.FILTER_KEY", Parcels.wrap(filter));
        context.startActivity(intent);
    }

    /**
     * Walks the view tree depth first, tinting every ImageView and, on Lollipop and later, every
     * CheckBox button drawable; other leaf views are left untouched.
     */
    public static void tintViews(View root, final int tintColor) {
        if (root instanceof ImageView) {
            ((ImageView) root).setColorFilter(tintColor);
        } else if (root instanceof CheckBox) {
            if (AndroidVersion.isAtLeastLollipop()) {
                // SRC_ATOP keeps the drawable's shape and alpha and replaces its colors with the
                // tint.
                CompoundButtonCompat.getButtonDrawable((CheckBox) root).setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else if (root instanceof ViewGroup) {
            // The try wraps the whole loop, so an exception in one child is logged and ends only
            // that group's remaining children, not the walk of the outer tree.
            try {
                final ViewGroup root2 = (ViewGroup) root;
                for (int i = root2.getChildCount() - 1; i >= 0; i--) {
                    tintViews(root2.getChildAt(i), tintColor);
                }
            } catch (Exception e) {
                LogHelper.logError(e);
            }
        }
    }

    public static void applyDefaultTextStyle(View root) {
        if (root instanceof TextView) {
            FontManager.applyRegularFont((TextView) root);
        } else if (root instanceof ViewGroup) {
            try {
                final ViewGroup root2 = (ViewGroup) root;
                for (int i = root2.getChildCount() - 1; i >= 0; i--) {
                    applyDefaultTextStyle(root2.getChildAt(i));
                }
            } catch (Exception e) {
                LogHelper.logError(e);
            }
        }
    }

    /**
     * Formats value with the DecimalFormat pattern; with a prefix, writes prefix, a space and the
     * number, and shrinks only the prefix to the figure_symbol_size dimension in pixels. Example:
     * prefix "$", 1234.5 and ",##0.00" give "$ 1,234.50" with the size span over index 0 to 1.
     */
    private static void setFormattedText(TextView view, double value, String prefix, String pattern) {
        final DecimalFormat formatter = new DecimalFormat(pattern);
        String valueStr = formatter.format(value);
        if (TextUtils.isEmpty(prefix)) {
            view.setText(valueStr);
        } else {
            final SpannableString spannableText = new SpannableString(prefix + " " + valueStr);
            spannableText.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.figure_symbol_size), false),
                    0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableText);
        }
    }

    public static void setRankText(Context context, TextView view, int value) {
        // hideZero is false here; for a flat value getFormattedValue returns null, and
        // applyTextWithIcon then only clears the icons.
        final RankValue rankValue = new RankValue(value, false, context);
        applyTextWithIcon(view, rankValue.getFormattedValue(), rankValue.getColorResId(), rankValue.getIconResId());
    }

    public static void setFigureText(TextView view, double value, String prefix) {
        // NaN, infinities and values at or beyond the int range show the na string instead of a
        // number.
        if (RankValue.isInvalidValue(value)) {
            view.setText(view.getContext().getResources().getString(R.string.na));
        } else {
            // Always two decimals: 1234.5 becomes 1,234.50 and 0.2 becomes 0.20.
            setFormattedText(view, value, prefix, ",##0.00");
        }
    }

    public static void setIntFigureText(TextView view, int value, String prefix) {
        // For an int only Integer.MAX_VALUE and Integer.MIN_VALUE fail this check, since the test
        // uses >= and <= against those bounds.
        if (RankValue.isInvalidValue(value)) {
            view.setText(view.getContext().getResources().getString(R.string.na));
        } else {
            // No forced decimals, so 1234 becomes 1,234.
            setFormattedText(view, value, prefix, ",###.##");
        }
    }

    public static void setRankFigureText(Context context, TextView view, double value) {
        final RankValue rankValue = new RankValue(value, false, context);
        // Shows RankValue's percent text with its percent sign shrunk, using the color and arrow
        // RankValue picks for up, down or flat.
        applyTextWithIcon(view, formatPercent(rankValue.getDisplayText()), rankValue.getColorResId(), rankValue.getIconResId());
    }

    /**
     * Sets text, text color and an optional start icon together; a null view is ignored.
     */
    private static void applyTextWithIcon(TextView view, final CharSequence text, int colorResId, int startIconResId) {
        if (view == null) {
            return;
        }

        // A null text only removes compound drawables; the view's current text and color are left
        // as they were.
        if (text == null) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        final Context context = view.getContext();

        view.setTextColor(ContextCompat.getColor(context, colorResId));

        if (startIconResId != 0) {
            Drawable startIcon = ContextCompat.getDrawable(context, startIconResId);
            // The int cast binds before the arithmetic, so a 42.7 px text size becomes 42 and the
            // icon is 42 * 3 / 4 = 31 px square.
            int indicatorSize = (int) view.getTextSize() * 3 / 4;
            startIcon.setBounds(0, 0, indicatorSize, indicatorSize);
            // setCompoundDrawables draws with each drawable's own bounds, which is why setBounds
            // has to come first; the intrinsic-bounds variant is used here only to clear.
            view.setCompoundDrawables(startIcon, null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        view.setText(text);
    }

    public static void openNewFeatures(Context context) {
        Intent intent = new Intent(context, NewFeatureActivity.class);
        // The extra holds an array resource id, chosen by whether the stored preferences mark the
        // user as an alert user.
        intent.putExtra("RES_SUITE_KEY", PreferencesWrapper.getPreferences().isAlertUser() ? R.array.alerts_learn_more : R.array.alert_learn_more_free);
        context.startActivity(intent);
    }

    public static void openImageViewer(Context context, View imgView, String currUrl, ArrayList<String> urlList) {
        // Using the URL as the transition name ties the tapped image to the same-named view in the
        // viewer, which also receives the full URL list and the current URL.
        imgView.setTransitionName(currUrl);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("com.lorsatia.app.IMAGE_VIEW_URLS", urlList);
        intent.putExtra("com.lorsatia.app.IMAGE_VIEW_CURRENT_SELECTION_URL", currUrl);
        startActivityWithTransition(intent, imgView, currUrl, context);
    }

    public static void showLoadFailed(View view, View.OnClickListener onClickListener) {
        showErrorWithRetry(view, R.string.load_failed_title, R.string.check_network_promotion, onClickListener);
    }

    public static void showError(View view, int titleResId, int messageResId) {
        showErrorWithRetry(view, titleResId, messageResId, null);
    }

    /**
     * Builds a bold title line followed by the body; a resource id of 0 or below skips that part.
     * The retry label is always passed, and retryListener is null when called from showError.
     */
    private static void showErrorWithRetry(View view, int titleResId, int messageResId, View.OnClickListener retryListener) {
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        if (titleResId > 0) {
            sb.append(context.getString(titleResId));
            // The bold span covers only the title text; the newline is appended after it.
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("\n");
        }
        if (messageResId > 0) {
            sb.append(context.getString(messageResId));
        }
        SnackbarHelper.showSnackbarWithAction(view, sb, context.getString(R.string.retry), retryListener);
    }

    public static void startActivityWithTransition(Intent intent, View view, String transitionName, Context ctx) {
        // A scene transition needs both an Activity and a shared view; with any other context or a
        // null view the intent starts without the animation.
        if (view != null && ctx instanceof Activity) {
            ctx.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) ctx), view, transitionName).toBundle());
        } else {
            ctx.startActivity(intent);
        }
    }

    public static long timestampToMillis(float timestamp) {
        // The cast applies before the multiply, so fractional seconds are dropped: 90.9 gives
        // 90,000 ms after midnight of EPOCH_DATE in the default time zone.
        return (long) timestamp * 1000L + EPOCH_DATE.toDate().getTime();
    }

    public static LocalDateTime toLocalDateTime(float timestamp) {
        return new LocalDateTime(timestampToMillis(timestamp));
    }

    public static float toTimestampSeconds(Date date) {
        // Long division truncates toward zero before widening to float, so a date 1,500 ms after
        // the epoch date gives 1.0 and one 1,500 ms before gives -1.0.
        return (date.getTime() - EPOCH_DATE.toDate().getTime()) / 1000L;
    }

    public static float dateTimeToTimestampSeconds(LocalDateTime dateTime) {
        return toTimestampSeconds(dateTime.toDate());
    }

    public static void enterFullscreen(AppCompatActivity activity) {
        View view = activity.getWindow().getDecorView();
        // Immersive sticky lets a swipe show the system bars briefly before they hide again; the
        // action bar is hidden separately because these flags do not affect it.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
    }

    public static void exitFullscreen(AppCompatActivity activity) {
        View view = activity.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag enterFullscreen set.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
    }

    public static CharSequence formatPercent(String value) {
        final SpannableString output = new SpannableString(value);
        // Only the first percent sign is shrunk to 60 percent size: "12.5%" gets the span from
        // index 4 to 5, and text without a sign comes back unstyled.
        final int index = value.indexOf('%');
        if (index >= 0) {
            output.setSpan(new RelativeSizeSpan(0.6f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return output;
    }

    public static String formatDateRange(Context context, String start, String end) {
        try {
            // A null start or end skips parsing and leads to the 24-hour label in
            // formatDateRangeText; a parse failure is logged and gives an empty string.
            Date startDate = start != null ? FormatUtils.parseDate(start) : null;
            Date endDate = end != null ? FormatUtils.parseDate(end) : null;

            return formatDateRangeText(context, startDate, endDate);
        } catch (ParseException e) {
            LogHelper.logError(e);
            return "";
        }
    }

    public static String formatDateRangeText(Context context, Date startDate, Date endDate) {
        if (startDate != null && endDate != null) {
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR;

            String startText = DateUtils.formatDateTime(context, startDate.getTime(), flags);
            String endText = DateUtils.formatDateTime(context, endDate.getTime(), flags);
            // Equal formatted texts, such as two times on the same day, collapse to a single date
            // instead of a range.
            if (!endText.equals(startText)) {
                return context.getString(R.string.custom_date_range, startText, endText);
            } else {
                return startText;
            }
        } else {
            // Missing either date is labelled as the last 24 hours.
            return context.getString(R.string.filter_date_24hours);
        }
    }

    //The pattern Custom Date Range defined in strings.xml. This format date range is more compact
    public static String formatShortDateRange(Context context, String start, String end) {
        try {
            Date startDate = start != null ? FormatUtils.parseDate(start) : null;
            Date endDate = end != null ? FormatUtils.parseDate(end) : null;
            return formatShortDateRangeText(context, startDate, endDate);
        } catch (ParseException e) {
            LogHelper.logError(e);
            return "";
        }
    }

    public static String formatShortDateRangeText(Context context, Date startDate, Date endDate) {
        if (startDate != null && endDate != null) {
            // Month and year only, so two dates in the same month collapse to one month-year
            // label.
            int flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH;
            String startText = DateUtils.formatDateTime(context, startDate.getTime(), flags);
            String endText = DateUtils.formatDateTime(context, endDate.getTime(), flags);
            if (!endText.equals(startText)) {
                return context.getString(R.string.custom_date_range, startText, endText);
            } else {
                return startText;
            }
        } else {
            // Unlike formatDateRangeText, a missing date gives an empty string here.
            return "";
        }
    }

    /**
     * Only versions 0 and 2 have flags: 0 shows day and abbreviated month without year, 2 shows
     * abbreviated month and year without day; any other version returns 0.
     */
    public static int getDateFormatFlags(int version) {
        switch (version) {
            case 0:
                return DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
            case 2:
                return DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY
                        | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return 0;
    }

    public static String formatDateForType(Context context, Date startDate, Date endDate, int type) {
        // Type 2 picks the month-year form; 0 and every other value fall through to the full date
        // form.
        switch (type) {
            case 2:
                return formatShortDateRangeText(context, startDate, endDate);
            case 0:
            default:
                return formatDateRangeText(context, startDate, endDate);
        }
    }

    public static String formatFilterDate(Context context, int granularity, Date endDate,
                                          String start, String end, int version) {
        // Granularity -1 is a custom range from the start and end strings and 0 is a single day
        // from endDate; 1, 2 and 4 to 13 map to fixed labels, while 3 and any other code, such as
        // 99, give all_time.
        switch (granularity) {
            case -1:
                // Version 2 selects the month-year range, any other version the full date range.
                return version == 2 ? formatShortDateRange(context, start, end) : formatDateRange(context, start, end);
            case 0:
                // Without an end date the single-day case reuses the 24-hour label.
                return endDate == null ? context.getString(R.string.filter_date_24hours) : FormatUtils.getDefaultDateFormat().format(endDate);
            case 1:
                return context.getString(R.string.filter_date_seven_dates);
            case 2:
                return context.getString(R.string.filter_date_thirty_days);
            case 4:
                return context.getString(R.string.filter_date_last_week);
            case 5:
                return context.getString(R.string.filter_date_last_month);
            case 6:
                return context.getString(R.string.filter_date_last_90_days);
            case 7:
                return context.getString(R.string.filter_date_last_12_months);
            case 8:
                return context.getString(R.string.filter_date_last_13_weeks);
            case 9:
                return context.getString(R.string.filter_date_last_26_weeks);
            case 10:
                return context.getString(R.string.filter_date_last_52_weeks);
            case 11:
                return context.getString(R.string.filter_date_last_24_months);
            case 12:
                return context.getString(R.string.filter_date_last_36_months);
            case 13:
                return context.getString(R.string.filter_date_last_1_year);
            default:
                return context.getString(R.string.all_time);
        }
    }

    public static String formatFilterDateForKey(Context context, int granularity, Date endDate, FilterPreferences.FilterKey key) {
        // All three values come from FilterPreferences for the key, and the stored date
        // granularity becomes the version argument, so a stored 2 picks the short format for
        // custom ranges.
        return formatFilterDate(context, granularity, endDate, FilterPreferences.getStartDate(key),
                FilterPreferences.getEndDate(key), FilterPreferences.getDateGranularity(key));
    }

    public static void hideKeyboard(View view) {
        // getSystemService can return null, hence the check; the view's window token names the
        // window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void enableFullscreen(AppCompatActivity activity) {
        // Uses the window-level fullscreen flag instead of the system UI flags that
        // enterFullscreen sets.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
    }

    /**
     * The builder starts with product type 4; openDetails, openSales and openIntHistoryProduct
     * overwrite it, while openIntPublisherHistory and openRankHistory keep whatever is set.
     */
    public static SummaryActivityParam.Builder createSummaryBuilder(Filter filter) {
        final SummaryActivityParam.Builder builder = SummaryActivityParam.builder();
        builder.filter(filter);
        builder.productType(4);

        return builder;
    }

    public static boolean isMatchingKey(int count, int listSize, String selectedItemKey, String key) {
        // True when count is 0, or when count is -1, the list is empty and both keys are non-null
        // and equal. Example: count -1, size 0, keys "a" and "a" give true; size 3 gives false.
        return count == 0 || (count == -1 && listSize == 0 && selectedItemKey != null && key != null && selectedItemKey.equals(key));
    }

    public static void openSales(Activity activity, View view, SummaryActivityParam.Builder builder) {
        builder.productType(1);
        startActivityWithBundle(activity, SalesActivity.class, view, BundleConverter.toBundle(builder.build()));
    }

    /**
     * Open add connection web page.
     */
    public static void openAddConnection(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder();
        // IntentBuilder turns the URI into an intent array; startActivities launches them in order
        // with the last one on top.
        final Intent[] intents = intentBuilder.build(context, Uri.parse("https://www.appstats.example/add-connection"), null);
        context.startActivities(intents);
    }

    private static void startActivityWithBundle(Activity activity, Class target, View view, Bundle extras) {
        final Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        // The fixed transition name transition_icon must match the shared view's name on the
        // target screen for the animation to connect.
        startActivityWithTransition(intent, view, "transition_icon", activity);
    }

    public static void openIntHistory(Activity activity, View view, SummaryActivityParam.Builder builder) {
        builder.productType(4);
        startActivityWithBundle(activity, IntHistoryActivity.class, view, BundleConverter.toBundle(builder.build()));
    }

    public static void openIntPublisherHistory(Activity activity, SummaryActivityParam.Builder builder) {
        // A null view means no transition, and the builder's product type stays as the caller set
        // it.
        startActivityWithBundle(activity, IntPublisherHistoryActivity.class, null, BundleConverter.toBundle(builder.build()));
    }

    public static void openIntHistoryProduct(Activity activity, View view, SummaryActivityParam.Builder builder) {
        // Same screen as openIntHistory, but with product type 8 instead of 4.
        builder.productType(8);
        startActivityWithBundle(activity, IntHistoryActivity.class, view, BundleConverter.toBundle(builder.build()));
    }

    public static void openRankHistory(Activity activity, View view, SummaryActivityParam.Builder builder) {
        startActivityWithBundle(activity, RankHistoryActivity.class, view, BundleConverter.toBundle(builder.build()));
    }
}
