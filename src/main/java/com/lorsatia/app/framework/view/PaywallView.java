/*
 * Builds the centred, clickable text shown in place of a restricted chart or timeline.
 * createLimitView picks a base format string from the limit type and from whether the current user
 * is a not-granted user. The base string is filled with the title first and then the link labels.
 * buildPaywallView formats that text, finds each label in the result and attaches a
 * ClickableTextSpan there. It then places the text in a FrameLayout that centres it. Each span
 * sends the user to an AppNavigator screen through the Context captured when the view was built.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class PaywallView {

    private static View buildPaywallView(Context context, String baseString, int titleRes, ClickableTextSpan... spans) {
        // Link labels are collected in span order, and the title is then inserted at index 0, so
        // the format arguments are the title followed by the labels.
        List<String> args = new ArrayList<>(spans.length);
        for (ClickableTextSpan span : spans) {
            args.add(span.getText());
        }
        args.add(0, context.getString(titleRes));
        // For a base of the form "%s ... %s ... %s" with two spans, the placeholders take the
        // title, the first label and the second label in that order.
        String paywallText = String.format(baseString, args.toArray());
        SpannableString spannable = new SpannableString(paywallText);
        for (ClickableTextSpan span : spans) {
            String innerText = span.getText();
            // Each label must occur in the formatted text; indexOf gives the first occurrence, and
            // a missing label yields -1, which makes setSpan throw.
            int start = paywallText.indexOf(innerText);
            int end = start + innerText.length();
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        ViewGroup wrapper = new FrameLayout(context);
        TextView paywallView = new TextView(context);
        FontManager.applyRegularFont(paywallView);
        paywallView.setText(spannable);
        paywallView.setLineSpacing(0.0f, 1.5f);
        paywallView.setTextColor(context.getResources().getColor(R.color.new_grey3));
        paywallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        paywallView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The ClickableSpans react to taps only when the TextView has a link movement method.
        paywallView.setMovementMethod(LinkMovementMethod.getInstance());
        // The FrameLayout wrapper lets the wrap-content TextView sit centred in whatever space the
        // caller gives the returned view.
        wrapper.addView(paywallView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return wrapper;
    }

    private static View createNinetyDaysLimitView(Context context, int titleRes) {
        return createPaywallView(context, R.string.free_user_90_days_chart_unavailable_paywall, titleRes);
    }

    private static View createTimelineLimitView(Context context, int titleRes) {
        return createPaywallView(context, R.string.free_user_timeline_unavailable_paywall, titleRes);
    }

    private static View createOtherLimitView(Context context, int titleRes) {
        return createPaywallView(context, R.string.free_user_chart_unavailable_paywall, titleRes);
    }

    /**
     * Regular users get two links, one to add a connection and one to upgrade, in the order their
     * placeholders expect.
     */
    private static View createPaywallView(Context context, int baseStrRes, int titleRes) {
        String baseString = context.getString(baseStrRes);
        String addConnectionStr = context.getString(R.string.add_a_connection);
        String upgradeStr = context.getString(R.string.upgrade_to_premium);
        return buildPaywallView(context, baseString, titleRes,
                new ClickableTextSpan(addConnectionStr,
                        view -> onAddConnectionClick(context,view)),
                new ClickableTextSpan(upgradeStr,
                        view -> onUpgradeClick(context,view)));
    }

    private static View createNotGrantedNinetyDaysView(Context context, int titleRes) {
        return createNotGrantedView(context, R.string.not_granted_user_90_days_chart_unavailable_paywall, titleRes);
    }

    private static View createNotGrantedOtherView(Context context, int titleRes) {
        return createNotGrantedView(context,R.string.not_granted_user_chart_unavailable_paywall, titleRes);
    }

    /**
     * Not-granted users get a single request-access link, so these base strings take only the
     * title and one label.
     */
    private static View createNotGrantedView(Context context, int baseStrRes, int titleRes) {
        String baseString = context.getString(baseStrRes);
        String addRequestAccess = context.getString(R.string.request_access);
        return buildPaywallView(context, baseString, titleRes,
                new ClickableTextSpan(addRequestAccess,
                        view -> onRequestAccessClick(context, view)));
    }

    /**
     * Returns a new view on each call; a null limitType throws from the switch before any builder
     * runs.
     */
    public static View createLimitView(Context context, LimitType limitType, int titleRes) {
        View view = null;
        boolean isGuest = UserProfileModel.getInstance().isNotGrantedUser();
        switch (limitType) {
            case NinetyDaysLimit:
                // Only the ninety-day limit has its own not-granted text; timeline and other
                // limits share createNotGrantedOtherView for those users.
                view = isGuest ? createNotGrantedNinetyDaysView(context, titleRes) : createNinetyDaysLimitView(context, titleRes);
                break;
            case TimelineLimit:
                view = isGuest ? createNotGrantedOtherView(context, titleRes) : createTimelineLimitView(context, titleRes);
                break;
            case OtherLimit:
                view = isGuest ? createNotGrantedOtherView(context, titleRes) : createOtherLimitView(context, titleRes);
                break;
            default:
                throw new InvalidParameterException();
        }
        return view;
    }

    private static void onAddConnectionClick(Context context, View v) {
        AppNavigator.openAddConnection(context);
    }

    /**
     * The upgrade link and the request-access link open different AppNavigator entries; the View
     * argument of these handlers is ignored.
     */
    private static void onUpgradeClick(Context context, View v) {
        AppNavigator.openIntRequestDemoDisabled(context);
    }

    private static void onRequestAccessClick(Context context, View v) {
        AppNavigator.openIntRequestDemo(context);
    }

    public enum LimitType {
        NinetyDaysLimit,
        TimelineLimit,
        OtherLimit
    }
}
