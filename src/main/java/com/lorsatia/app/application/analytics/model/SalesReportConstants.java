/*
 * Maps each report date-type code to the string resource used as its tab title, using the same
 * codes as getDateTypeList and getSummaryByDateType.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SalesReportConstants {
    // report date type -> tab title string resource
    public final static Map<Integer, Integer> REPORT_DATE_TAB_MAP;

    static {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, R.string.tab_item_latest);
        map.put(1, R.string.tab_item_last_7d);
        map.put(14, R.string.tab_item_last_14d);
        map.put(2, R.string.tab_item_last_30d);
        map.put(15, R.string.tab_item_quarter_to_date);
        // The map is wrapped as unmodifiable, so any put on it throws
        // UnsupportedOperationException.
        REPORT_DATE_TAB_MAP = Collections.unmodifiableMap(map);
    }
}
