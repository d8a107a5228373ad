/*
 * Builds a PaywallMessageResolver over a hand-made profile and checks which string resource it
 * returns for the paywall text and button, and whether lacksMetric reports the metric as missing.
 * The profile's free flag, to-be-invited flag and metric list select the case, and 0 means no
 * paywall. No device or network is involved.
 */
package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.UserProfile;
import com.lorsatia.app.framework.model.UserProfileModel;

import org.junit.Test;

import java.util.Arrays;

import app.intelligence.topcharts.PaywallMessageResolver;

/**
 * The paywall's message and button for each kind of account: an account still to be invited asks
 * for access, a free one is offered the data, a paying one without the metric an upgrade, and a
 * paying one with it gets no paywall (0).
 */
public class PaywallRulesTest {
    /**
     * Sets the profile fields directly and wraps the profile in a UserProfileModel, which the
     * resolver takes. The varargs become the supported metrics, so passing none gives an empty
     * list.
     */
    private static PaywallMessageResolver resolver(boolean free, boolean toBeInvited, String... metrics) {
        UserProfile profile = new UserProfile();
        profile.mFreeUser = free;
        profile.mToBeInvitedUser = toBeInvited;
        profile.mSupportedMetrics = Arrays.asList(metrics);
        return new PaywallMessageResolver(new UserProfileModel(profile));
    }

    @Test
    public void accountToBeInvitedAsksForAccess() {
        // The profile is free and to be invited, and it has the metric. The to-be-invited texts
        // still come back, so having the metric does not remove this paywall.
        PaywallMessageResolver resolver = resolver(true, true, "est_downloads");
        assertEquals(R.string.req_access_paywall_type1_content, resolver.getMetricContentMessage("est_downloads"));
        assertEquals(R.string.req_access_paywall_type1_button, resolver.getMetricButtonText("est_downloads"));
    }

    @Test
    public void freeAccountIsOfferedTheData() {
        // With no metrics at all, a free account lacks est_downloads and gets the get-data texts.
        PaywallMessageResolver resolver = resolver(true, false);
        assertEquals(R.string.get_data_paywall_content_metric, resolver.getMetricContentMessage("est_downloads"));
        assertEquals(R.string.get_data_paywall_button, resolver.getMetricButtonText("est_downloads"));
        assertTrue(resolver.lacksMetric("est_downloads"));
    }

    @Test
    public void payingAccountWithoutTheMetricIsOfferedAnUpgrade() {
        // A paying account holding only est_downloads asks for est_average_active_users, which is
        // the upsell case.
        PaywallMessageResolver resolver = resolver(false, false, "est_downloads");
        assertEquals(R.string.upsell_paywall_content, resolver.getMetricContentMessage("est_average_active_users"));
        assertEquals(R.string.upsell_paywall_button, resolver.getMetricButtonText("est_average_active_users"));
    }

    @Test
    public void payingAccountWithTheMetricHasNoPaywall() {
        // The same kind of profile asks for the metric it has: both lookups give 0 and lacksMetric
        // is false.
        PaywallMessageResolver resolver = resolver(false, false, "est_downloads");
        assertEquals(0, resolver.getMetricContentMessage("est_downloads"));
        assertEquals(0, resolver.getMetricButtonText("est_downloads"));
        assertFalse(resolver.lacksMetric("est_downloads"));
    }
}
