package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.ApiServer.Reply;

/**
 * Part of the API stand-in (see ApiServer): the alert feed, unread counts and alert settings, from
 * stubs/server/data/alerts.json.
 * <ul>
 * <li>alerts_feed: the feed events; each names its user, the app it is about (a product_id of the
 * apps catalogue, key "apps", from which the event's actor is made) and its feed objects. An
 * event's score is its time (ms); pages come newest first, and a page's "max_score" is the score
 * to ask the next page below. "detail" holds the data points that the detail endpoint answers.</li>
 * <li>alerts_unread: per user and content type, the times of the items that count as unread until
 * read.</li>
 * <li>alerts_settings: per user, the alert settings; create, update and delete change them in
 * memory while the server runs.</li>
 * </ul>
 */
final class AlertEndpoints {
    static final int FEED_PAGE_SIZE = 10;
    static final List<String> OBJECT_TYPES = Arrays.asList("app", "unified_app", "app_group", "market");
    static final List<String> EMAIL_SETTINGS = Arrays.asList("daily", "weekly");
    static final List<String> PUSH_SETTINGS = Arrays.asList("on", "off");

    private AlertEndpoints() {
    }

    static void register(ApiServer server) {
        // content type -> user -> the time of the newest item marked read through notification/read
        Map<String, Map<String, String>> readMarks = new HashMap<>();

        server.route("GET", "/v1.2/user/newsfeed", true, request -> {
            String verbsParam = request.param("verbs");
            if (verbsParam == null || verbsParam.isEmpty()) return Reply.error(400, "verbs_required");
            Set<String> verbs = new HashSet<>(Arrays.asList(verbsParam.split(",")));
            long maxScore = Long.MAX_VALUE;
            if (request.param("max_score") != null) {
                try {
                    maxScore = Long.parseLong(request.param("max_score"));
                } catch (NumberFormatException e) {
                    return Reply.error(400, "invalid_max_score");
                }
            }
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject event : server.select("alerts_feed", "user", request.user)) {
                String verb = event.getAsJsonArray("objs").get(0).getAsJsonObject().get("verb").getAsString();
                if (verbs.contains(verb) && score(event) < maxScore) events.add(event);
            }
            events.sort(Comparator.comparingLong(AlertEndpoints::score).reversed());
            List<JsonObject> page = events.subList(0, Math.min(FEED_PAGE_SIZE, events.size()));
            JsonArray items = new JsonArray();
            for (JsonObject event : page) items.add(feedItem(server, event, false));
            JsonObject body = new JsonObject();
            body.add("items", items);
            body.addProperty("max_score", page.isEmpty() ? 0 : score(page.get(page.size() - 1)));
            body.addProperty("min_score", page.isEmpty() ? 0 : score(page.get(0)));
            body.addProperty("has_more", events.size() > page.size());
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/user/newsfeed/detail", true, request -> {
            String id = request.param("event_id");
            if (id == null || id.isEmpty()) return Reply.error(400, "event_id_required");
            for (JsonObject event : server.select("alerts_feed", "id", id)) {
                if (event.get("user").getAsString().equals(request.user)) return Reply.ok(feedItem(server, event, true));
            }
            return Reply.error(404, "event_not_found");
        });

        server.route("GET", "/v1.2/mobile/contents-unread", true, request -> {
            String types = request.param("content_types");
            if (types == null || types.isEmpty()) return Reply.error(400, "content_types_required");
            JsonObject unread = userSection(server, "alerts_unread", request.user);
            JsonObject counts = new JsonObject();
            for (String type : types.split(",")) {
                if (!"connection_report".equals(type) && !"insight_report".equals(type)) {
                    return Reply.error(400, "unknown_content_type");
                }
                // items after the last read time the app sends and after what was marked read here
                String after = max(request.param(type), readMarks.getOrDefault(type, new HashMap<>()).get(request.user));
                int count = 0;
                for (String time : times(unread, type)) {
                    if (after == null || time.compareTo(after) > 0) count++;
                }
                counts.addProperty(type, count);
            }
            JsonObject body = new JsonObject();
            body.add("data", counts);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/notification/read", true, request -> {
            String types = request.param("message_types");
            if (types == null || types.isEmpty()) return Reply.error(400, "message_types_required");
            JsonObject unread = userSection(server, "alerts_unread", request.user);
            for (String type : types.split(",")) {
                String newest = null;
                for (String time : times(unread, type)) newest = max(newest, time);
                if (newest != null) readMarks.computeIfAbsent(type, t -> new HashMap<>()).put(request.user, newest);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v2/user/alerts/query", true, request -> {
            int offset;
            int limit;
            try {
                offset = Integer.parseInt(String.valueOf(request.param("offset")));
                limit = Integer.parseInt(String.valueOf(request.param("limit")));
            } catch (NumberFormatException e) {
                return Reply.error(400, "offset_and_limit_required");
            }
            if (offset < 0 || limit < 1) return Reply.error(400, "invalid_offset_or_limit");
            JsonObject query = request.json().getAsJsonObject("query");
            if (query == null) return Reply.error(400, "query_required");
            JsonObject filters = query.has("filters") ? query.getAsJsonObject("filters") : new JsonObject();
            List<JsonObject> matches = new ArrayList<>();
            for (JsonElement e : settings(server, request.user)) {
                JsonObject setting = e.getAsJsonObject();
                if (filters.has("ids") && !filters.getAsJsonArray("ids").contains(setting.get("id"))) continue;
                if (filters.has("object_types") && !filters.getAsJsonArray("object_types")
                        .contains(setting.getAsJsonObject("subscription_object").get("object_type"))) continue;
                if (filters.has("status") && filters.get("status").getAsInt() != setting.get("status").getAsInt()) continue;
                matches.add(setting);
            }
            sort(matches, query.getAsJsonArray("order_by"));
            JsonArray fields = query.getAsJsonArray("fields");
            JsonArray data = new JsonArray();
            for (JsonObject setting : matches.subList(Math.min(offset, matches.size()), Math.min(offset + limit, matches.size()))) {
                data.add(project(setting, fields));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("offset", offset);
            pagination.addProperty("limit", limit);
            pagination.add("next", offset + limit < matches.size()
                    ? new JsonPrimitive("/v2/user/alerts/query?offset=" + (offset + limit) + "&limit=" + limit) : JsonNull.INSTANCE);
            JsonObject body = new JsonObject();
            body.add("data", data);
            body.add("pagination", pagination);
            return Reply.ok(body);
        });

        server.route("POST", "/v2/user/alerts/create", true, request -> {
            JsonObject setting = request.json();
            String invalid = invalidSetting(setting);
            if (invalid != null) return Reply.error(400, invalid);
            JsonArray all = settings(server, request.user);
            long id = nextId(server, false);
            setting.addProperty("id", id);
            setting.addProperty("user_id", server.data.getAsJsonArray("users").asList().indexOf(server.user(request.user)) + 1);
            setting.addProperty("status", 1);
            setting.addProperty("notifications", 0);
            setting.add("last_triggered_time", JsonNull.INSTANCE);
            numberRules(server, setting, id);
            all.add(setting);
            return Reply.ok(changed(id));
        });

        server.route("POST", "/v2/user/alerts/update", true, request -> {
            JsonObject setting = request.json();
            if (!setting.has("id") || setting.get("id").isJsonNull()) return Reply.error(400, "id_required");
            String invalid = invalidSetting(setting);
            if (invalid != null) return Reply.error(400, invalid);
            JsonArray all = settings(server, request.user);
            for (int i = 0; i < all.size(); i++) {
                JsonObject stored = all.get(i).getAsJsonObject();
                if (stored.get("id").getAsLong() != setting.get("id").getAsLong()) continue;
                // what the server keeps itself
                for (String kept : Arrays.asList("user_id", "notifications", "last_triggered_time")) {
                    setting.add(kept, stored.has(kept) ? stored.get(kept) : JsonNull.INSTANCE);
                }
                if (!setting.has("status")) setting.add("status", stored.get("status"));
                numberRules(server, setting, stored.get("id").getAsLong());
                all.set(i, setting);
                return Reply.ok(changed(stored.get("id").getAsLong()));
            }
            return Reply.error(404, "alert_not_found");
        });

        server.route("POST", "/v2/user/alerts/delete", true, request -> {
            JsonArray ids = request.json().getAsJsonArray("ids");
            if (ids == null || ids.size() == 0) return Reply.error(400, "ids_required");
            JsonArray all = settings(server, request.user);
            JsonArray data = new JsonArray();
            for (JsonElement id : ids) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                        all.remove(i);
                        JsonObject result = new JsonObject();
                        result.addProperty("id", id.getAsLong());
                        result.addProperty("affected_number", 1);
                        data.add(result);
                        break;
                    }
                }
            }
            if (data.size() == 0) return Reply.error(404, "alert_not_found");
            JsonObject body = new JsonObject();
            body.add("data", data);
            return Reply.ok(body);
        });
    }

    static long score(JsonObject event) {
        return event.get("time").getAsLong();
    }

    /** An event as the app reads it: its actor is the app it names, from the apps catalogue. */
    private static JsonObject feedItem(ApiServer server, JsonObject event, boolean withDetail) {
        JsonObject item = new JsonObject();
        item.add("id", event.get("id"));
        item.add("time", event.get("time"));
        JsonObject actor = new JsonObject();
        actor.addProperty("obj_type", "app");
        actor.add("obj_id", event.get("product_id"));
        actor.add("market", event.get("market"));
        for (JsonObject app : server.select("apps", "product_id", event.get("product_id").getAsString())) {
            if (!app.get("market").equals(event.get("market"))) continue;
            actor.add("name", app.get("product_name"));
            actor.add("icon", app.get("icon"));
            actor.add("publisher_name", app.get("publisher_name"));
            actor.add("company_name", app.get("publisher_name"));
            actor.add("has_iap", app.get("has_iap"));
            actor.add("price", app.get("price"));
            actor.add("devices", app.get("device_codes"));
        }
        item.add("actor", actor);
        JsonArray objs = event.getAsJsonArray("objs").deepCopy();
        if (withDetail) {
            JsonArray points = event.has("detail") ? event.getAsJsonArray("detail") : new JsonArray();
            for (JsonElement obj : objs) obj.getAsJsonObject().add("data_point", points);
        }
        item.add("objs", objs);
        return item;
    }

    private static JsonObject userSection(ApiServer server, String section, String user) {
        JsonObject all = server.data.getAsJsonObject(section);
        return all != null && all.has(user) ? all.getAsJsonObject(user) : new JsonObject();
    }

    private static List<String> times(JsonObject unread, String type) {
        List<String> result = new ArrayList<>();
        if (unread.has(type)) for (JsonElement e : unread.getAsJsonArray(type)) result.add(e.getAsString());
        return result;
    }

    /** The later of two times written "yyyy-MM-dd HH:mm:ss" (either may be null). */
    private static String max(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a;
        return a.compareTo(b) >= 0 ? a : b;
    }

    /** The user's alert settings, the list that the writes change. */
    private static JsonArray settings(ApiServer server, String user) {
        JsonObject all = server.data.getAsJsonObject("alerts_settings");
        if (!all.has(user)) all.add(user, new JsonArray());
        return all.getAsJsonArray(user);
    }

    private static void sort(List<JsonObject> settings, JsonArray orderBy) {
        String field = orderBy != null && orderBy.size() > 0 ? orderBy.get(0).getAsString() : "id";
        boolean descending = orderBy != null && orderBy.size() > 1 && "desc".equals(orderBy.get(1).getAsString());
        Comparator<JsonObject> comparator = Comparator.comparing(s -> s.has(field) && !s.get(field).isJsonNull()
                ? s.get(field).getAsString() : "");
        if ("id".equals(field)) comparator = Comparator.comparingLong(s -> s.get("id").getAsLong());
        settings.sort(descending ? comparator.reversed() : comparator);
    }

    private static JsonObject project(JsonObject setting, JsonArray fields) {
        if (fields == null) return setting.deepCopy();
        JsonObject result = new JsonObject();
        for (JsonElement f : fields) {
            if (setting.has(f.getAsString())) result.add(f.getAsString(), setting.get(f.getAsString()).deepCopy());
        }
        return result;
    }

    /** What the API refuses in a setting it is asked to create or update, or null. */
    static String invalidSetting(JsonObject setting) {
        if (!setting.has("name") || setting.get("name").isJsonNull() || setting.get("name").getAsString().trim().isEmpty()) {
            return "name_required";
        }
        JsonObject subscription = setting.getAsJsonObject("subscription_object");
        if (subscription == null || !subscription.has("object_type")
                || !OBJECT_TYPES.contains(subscription.get("object_type").getAsString())) {
            return "invalid_object_type";
        }
        JsonObject conditions = subscription.getAsJsonObject("conditions");
        if (conditions == null || !conditions.has("market_codes") || conditions.getAsJsonArray("market_codes").size() == 0) {
            return "market_codes_required";
        }
        if ("market".equals(subscription.get("object_type").getAsString())
                && (!conditions.has("rank_position") || !conditions.has("category_ids"))) {
            return "rank_position_and_category_ids_required";
        }
        JsonArray rules = setting.getAsJsonArray("trigger_rules");
        if (rules == null || rules.size() == 0) return "trigger_rules_required";
        for (JsonElement e : rules) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject parameters = rule.getAsJsonObject("parameters");
            if (!rule.has("metric") || parameters == null || !parameters.has("verb")) return "invalid_trigger_rule";
        }
        JsonObject notification = setting.getAsJsonObject("notification_settings");
        if (notification != null) {
            if (notification.has("email") && !notification.get("email").isJsonNull()
                    && !EMAIL_SETTINGS.contains(notification.get("email").getAsString())) {
                return "invalid_email_setting";
            }
            if (notification.has("push") && !notification.get("push").isJsonNull()
                    && !PUSH_SETTINGS.contains(notification.get("push").getAsString())) {
                return "invalid_push_setting";
            }
        }
        return null;
    }

    /** Gives each rule without an id a new rule id, and ties every rule to its alert. */
    private static void numberRules(ApiServer server, JsonObject setting, long alertId) {
        long next = nextId(server, true);
        for (JsonElement e : setting.getAsJsonArray("trigger_rules")) {
            JsonObject rule = e.getAsJsonObject();
            if (!rule.has("id") || rule.get("id").isJsonNull()) rule.addProperty("id", next++);
            rule.addProperty("user_alert_id", alertId);
            rule.addProperty("status", 1);
        }
    }

    /** One more than the largest alert id (or rule id) of any user. */
    private static long nextId(ApiServer server, boolean ofRules) {
        long max = 0;
        for (Map.Entry<String, JsonElement> user : server.data.getAsJsonObject("alerts_settings").entrySet()) {
            for (JsonElement e : user.getValue().getAsJsonArray()) {
                JsonObject setting = e.getAsJsonObject();
                if (!ofRules) {
                    max = Math.max(max, setting.get("id").getAsLong());
                } else {
                    for (JsonElement r : setting.getAsJsonArray("trigger_rules")) {
                        JsonElement id = r.getAsJsonObject().get("id");
                        if (id != null && !id.isJsonNull()) max = Math.max(max, id.getAsLong());
                    }
                }
            }
        }
        return max + 1;
    }

    private static JsonObject changed(long id) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("affected_number", 1);
        JsonArray data = new JsonArray();
        data.add(result);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }
}
