/*
 * Builds the JSON body for the alert query request, with Gson names fixing the wire keys. The
 * constructor fills a filter with ids and object types, while the field list, ascending id order
 * and status 1 are defaults.
 */
package app.alert.api;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class AlertQuery {
    @SerializedName("fields")
    public List<String> fields = Arrays.asList("id", "subscription_object", "trigger_rules", "name", "notification_settings", "advanced_options", "status", "notifications", "last_triggered_time");
    @SerializedName("filters")
    public Filter2 filters;
    @SerializedName("order_by")
    public List<String> orderBy = Arrays.asList("id", "asc");

    public static class Filter2 {
        @SerializedName("ids")
        public List<Long> ids;
        @SerializedName("object_types")
        public List<String> objectTypes;
        @SerializedName("status")
        public int status = 1;
    }

    /**
     * Either list may be null, and Gson by default then omits that key.
     */
    public AlertQuery(List<Long> ids, List<String> objectTypes) {
        Filter2 filter2 = new Filter2();
        this.filters = filter2;
        filter2.ids = ids;
        this.filters.objectTypes = objectTypes;
    }
}
