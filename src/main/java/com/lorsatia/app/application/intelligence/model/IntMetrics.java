/*
 * Central table of metric keys and of the fixed lists that group them into bundles, into the app
 * and publisher carousel sets, and into the store versus usage split. IntHistoryModel switches on
 * these same strings and uses them as chart series names, so any key added here must match what
 * the chart and carousel code compare against.
 */
package com.lorsatia.app.application.intelligence.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IntMetrics {

    public static final String METRIC_DOWNLOADS = "est_downloads";
    public static final String METRIC_FREE_DOWNLOADS = "est_free_downloads";
    public static final String METRIC_PAID_DOWNLOADS = "est_paid_downloads";
    public static final String METRIC_REVENUE = "est_revenue";
    public static final String METRIC_INSTALL_PENETRATION = "est_install_penetration";
    public static final String METRIC_INSTALL_OPEN_RATE = "est_open_rate";
    public static final String METRIC_USAGE_PENETRATION = "est_usage_penetration";
    public static final String METRIC_ACTIVE_USERS = "est_average_active_users";
    public static final String METRIC_INSTALL_BASE = "est_install_base";

    /**
     * Wrapping in unmodifiableList makes add or remove throw UnsupportedOperationException, so
     * callers cannot alter these shared static lists.
     */
    public static final List<String> METRICS_BUNDLE_DOWNLOADS = Collections.unmodifiableList(Arrays.asList(
            METRIC_DOWNLOADS,
            METRIC_FREE_DOWNLOADS,
            METRIC_PAID_DOWNLOADS
    ));
    public static final List<String> METRICS_BUNDLE_REVENUE = Collections.singletonList(IntMetrics.METRIC_REVENUE);
    public static final List<String> METRICS_BUNDLE_ACTIVE_USERS = Collections.unmodifiableList(Arrays.asList(
            METRIC_USAGE_PENETRATION,
            METRIC_ACTIVE_USERS
    ));
    public static final List<String> METRICS_BUNDLE_INSTALL = Collections.unmodifiableList(Arrays.asList(
            METRIC_INSTALL_PENETRATION,
            METRIC_INSTALL_BASE,
            METRIC_INSTALL_OPEN_RATE
    ));
    /**
     * Install base is absent from this list, and IntHistoryModel.createAppChartModel has no case
     * for it either.
     */
    public static final List<String> SUPPORTED_APP_METRICS = Collections.unmodifiableList(Arrays.asList(
            METRIC_DOWNLOADS,
            METRIC_REVENUE,
            METRIC_INSTALL_PENETRATION,
            METRIC_INSTALL_OPEN_RATE,
            METRIC_USAGE_PENETRATION,
            METRIC_ACTIVE_USERS
    ));

    public static final List<String> SUPPORTED_PUBLISHER_METRICS = Collections.unmodifiableList(Arrays.asList(
            METRIC_DOWNLOADS,
            METRIC_REVENUE
    ));

    public static final List<String> STORE_INT_METRICS = Collections.unmodifiableList(Arrays.asList(
            METRIC_DOWNLOADS,
            METRIC_FREE_DOWNLOADS,
            METRIC_PAID_DOWNLOADS,
            METRIC_REVENUE
    ));
    public static final List<String> USAGE_INT_METRICS = Collections.unmodifiableList(Arrays.asList(
            METRIC_INSTALL_PENETRATION,
            METRIC_INSTALL_OPEN_RATE,
            METRIC_USAGE_PENETRATION,
            METRIC_ACTIVE_USERS
    ));

    /**
     * Only downloads and revenue count, not the free or paid download keys that STORE_INT_METRICS
     * also lists; a null key throws NullPointerException.
     */
    public static boolean isStoreMetric(String key) {
        return key.equals(METRIC_DOWNLOADS)
                || key.equals(METRIC_REVENUE);
    }
}
