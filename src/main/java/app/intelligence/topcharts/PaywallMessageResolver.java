package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.view.IntPayWallActivity2;
import com.lorsatia.app.framework.model.UserProfileModel;

/**
 * Feature and metric paywall messages and button text resolver.
 * Resolves content and button texts for not granted, free and paying users.
 * For paying users returns 0 when the requested feature/metric is available.
 */
public class PaywallMessageResolver {
    private UserProfileModel userProfile;

    /**
     * Message resolver constructor.
     * @param userProfile user role, permissions and features.
     */
    public PaywallMessageResolver(UserProfileModel userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Not-granted is checked before free. Every other user gets 0, which tells the public methods
     * to go on to the per-feature or per-metric check.
     */
    private int getAccessButtonText() {
        if (userProfile.isNotGrantedUser())
            return R.string.req_access_paywall_type1_button;
        else if (userProfile.isFreeUser())
            return R.string.get_data_paywall_button;

        return 0;
    }

    private int getFeatureContentText(String feature) {
        if (userProfile.isNotGrantedUser())
            return R.string.req_access_paywall_type1_content;
        else if (userProfile.isFreeUser())
            return R.string.get_data_paywall_content_feature;

        return 0;
    }

    private int getMetricContentText(String metric) {
        if (userProfile.isNotGrantedUser())
            return R.string.req_access_paywall_type1_content;
        else if (userProfile.isFreeUser())
            return R.string.get_data_paywall_content_metric;

        return 0;
    }

    /**
     * Creates paywall creation intent based on feature and metric.
     * @param context activity context.
     * @param feature a feature to be checked. Can be null.
     * @param metric a data metric to be checked. Can be null.
     * @return an intent for paywall activity.
     */
    public static Intent createPaywallIntent(Context context, String feature, String metric) {
        // Extras are added only for non-null arguments, so the activity finds them absent rather
        // than null.
        Intent intent = new Intent(context, IntPayWallActivity2.class);
        if (feature != null)
            intent.putExtra("com.lorsatia.app.PAY_WALL_FEATURE", feature);
        if (metric != null)
            intent.putExtra("com.lorsatia.app.PAY_WALL_METRIC", metric);
        return intent;
    }

    /**
     * Resolve feature button text depending on user access and roles.
     * @param feature feature which access will be checked.
     * @return button text resource id.
     */
    public int getFeatureButtonText(String feature) {
        int textResourceId = getAccessButtonText();

        // Android resource ids are positive, so a value above 0 means a user-type text was found.
        // The access check then runs only for other users.
        if (textResourceId > 0)
            return textResourceId;
        else if (!userProfile.hasFeature(feature))
            return R.string.req_access_paywall_type2_button;

        return 0;
    }

    /**
     * Resolve metric button text depending on user access and roles.
     * @param metric metric which access will be checked.
     * @return button text resource id.
     */
    public int getMetricButtonText(String metric) {
        int textResourceId = getAccessButtonText();

        // Not-granted and free users get the access button whatever the metric is, and only other
        // users are checked against the metric.
        if (textResourceId > 0)
            return textResourceId;
        else if (!userProfile.hasMetric(metric))
            return R.string.upsell_paywall_button;

        return 0;
    }

    /**
     * Resolve feature paywall text depending on user access and roles.
     * @param feature feature which access will be checked.
     * @return content text resource id.
     */
    public int getFeatureContentMessage(String feature) {
        int textResourceId = getFeatureContentText(feature);

        // For not-granted and free users, the user-type text wins over the feature check.
        if (textResourceId > 0)
            return textResourceId;
        else if (!userProfile.hasFeature(feature))
            return R.string.req_access_paywall_type2_content;

        return 0;
    }

    /**
     * Resolve metric paywall text depending on user access and roles.
     * @param metric metric which access will be checked.
     * @return content text resource id.
     */

    public int getMetricContentMessage(String metric) {
        int textResourceId = getMetricContentText(metric);

        // 0 means the metric is available and no paywall text applies.
        if (textResourceId > 0)
            return textResourceId;
        else if (!userProfile.hasMetric(metric))
            return R.string.upsell_paywall_content;

        return 0;
    }

    /**
     * Checks if user can access data in the given granularity based on his days limit.
     * @param granularity requested data granularity.
     * @return true if requested granularity is locked or false otherwise.
     */
    public boolean isDaysLimited(int granularity) {
        // A daysLimited of 0 or less means no limit. Example: a limit of 30 locks date type 6,
        // which needs 90 days, but not type 2, which needs 30. Type 3 needs Integer.MAX_VALUE, so
        // any positive limit locks it.
        return userProfile.daysLimited() > 0 && userProfile.daysLimited() < daysForGranularity(granularity);
    }

    /**
     * Checks if user has no access to requested metric.
     * @param metric requested metric.
     * @return true if metric is locked or false otherwise.
     */
    public boolean lacksMetric(String metric) {
        return !userProfile.hasMetric(metric);
    }

    /**
     * Checks if user has no access to requested feature.
     * @param feature requested feature.
     * @return true if feature is locked or false otherwise.
     */
    public boolean lacksFeature(String feature) {
        return !userProfile.hasFeature(feature);
    }

    /**
     * Checks if user has no access to requested granularity.
     * @param granularity requested data granularity/
     * @return true if requested granularity is locked or false otherwise.
     */
    public boolean isHourlyLocked(int granularity) {
        // Only date type 3 can be hourly-locked.
        return userProfile.isHourlyLocked() && granularity == 3;
    }

    // Number of days needed to access the given date type.
    private int daysForGranularity(int granularity) {
        switch (granularity) {
            case 0:
                return 1;
            case 1:
                return 7;
            case 2:
                return 30;
            case 3:
                return Integer.MAX_VALUE;
            case 6:
                return 90;
            case 13:
                return 365;
            // Unlisted date types need 0 days, so isDaysLimited never locks them.
            default:
                return 0;
        }
    }
}
