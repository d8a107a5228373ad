package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): an app's store data: details, timeline, ranks, ratings,
 * reviews, translation, DNA. The apps are those of the store catalogue (apps.json, key "apps"); what
 * the store knows beyond the catalogue is in store.json (keys "store_*"). Each answer is computed
 * from the request: the asked app, its filters, date ranges and page.
 */
final class StoreEndpoints {
    private static final List<String> EVENT_TYPES = Arrays.asList("icon_change", "screenshot_change",
            "name_change", "description_change", "price_change", "company_change", "version_change");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StoreEndpoints() {
    }

    static void register(ApiServer server) {
        registerDna(server);
        server.route("GET", "/v1.2/mobile/apps/{market}/app/{product_id}/details", true, request -> {
            JsonObject app = app(server, request);
            JsonObject product = app.deepCopy();
            JsonObject extra = storeEntry(server, "store_details", request);
            if (extra != null) extra.entrySet().forEach(e -> product.add(e.getKey(), e.getValue().deepCopy()));
            String category = app.get("category").getAsString();
            product.remove("category");
            product.addProperty("main_category_path", category);
            product.addProperty("main_category", category.substring(category.lastIndexOf('>') + 1));
            product.add("supported_device_list", app.get("device_codes"));
            product.addProperty("product_type", "app");
            product.addProperty("unpublished", false);
            if (!product.has("screenshots")) product.add("screenshots", new JsonArray());
            JsonObject body = new JsonObject();
            body.add("product", product);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/apps/{market}/app/{product_id}/events", true, request -> {
            app(server, request);
            List<String> types = list(request.param("event_filters"));
            for (String type : types) if (!EVENT_TYPES.contains(type)) throw new Refused(400, "invalid_event_filter");
            LocalDate start = date(request.param("start_date"));
            LocalDate end = date(request.param("end_date"));
            if (start != null && end != null && end.isBefore(start)) throw new Refused(400, "invalid_date_range");
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject e : entries(server, "store_events", request)) {
                LocalDate day = LocalDate.parse(e.get("date").getAsString());
                if (!types.isEmpty() && !types.contains(e.get("event_type").getAsString())) continue;
                if (start != null && day.isBefore(start) || end != null && day.isAfter(end)) continue;
                JsonObject copy = e.deepCopy();
                copy.remove("product_id");
                copy.remove("market");
                events.add(copy);
            }
            events.sort(Comparator.comparing((JsonObject e) -> e.get("date").getAsString()).reversed());
            int index = intParam(request, "page_index", 0, 0, Integer.MAX_VALUE);
            int size = intParam(request, "page_size", 10, 1, 100);
            JsonObject pagination = new JsonObject();
            pagination.add("next_page", (index + 1) * size < events.size() ? pageUrl(server, request, index + 1) : JsonNull.INSTANCE);
            pagination.add("prev_page", index > 0 ? pageUrl(server, request, index - 1) : JsonNull.INSTANCE);
            JsonObject body = new JsonObject();
            body.add("data", page(events, index, size));
            body.add("pagination", pagination);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/apps/{market}/app/{product_id}/ranks", true, request -> {
            app(server, request);
            String interval = request.param("interval") == null ? "daily" : request.param("interval");
            if (!interval.equals("daily") && !interval.equals("hourly")) throw new Refused(400, "invalid_interval");
            List<String> countries = list(request.param("countries"));
            String category = request.param("category");
            if (countries.isEmpty() || category == null) throw new Refused(400, "countries_and_category_required");
            String device = request.param("device");
            LocalDate start = date(request.param("start_date"));
            LocalDate end = date(request.param("end_date"));
            if (start != null && end != null && end.isBefore(start)) throw new Refused(400, "invalid_date_range");
            JsonArray items = new JsonArray();
            Map<String, LocalDateTime> updated = new LinkedHashMap<>();
            for (JsonObject s : entries(server, "store_ranks", request)) {
                String country = s.get("country").getAsString();
                if (!countries.contains(country) || !s.get("category").getAsString().equals(category)) continue;
                if (device != null && !s.get("device").getAsString().equals(device)) continue;
                boolean hourly = interval.equals("hourly") && s.has("hourly");
                JsonObject ranks = new JsonObject();
                LocalDateTime last = null;
                if (hourly) {
                    for (Map.Entry<String, JsonElement> day : s.getAsJsonObject("hourly").entrySet()) {
                        LocalDate d = LocalDate.parse(day.getKey());
                        if (start != null && d.isBefore(start) || end != null && d.isAfter(end)) continue;
                        ranks.add(day.getKey(), day.getValue());
                        LocalDateTime t = d.atStartOfDay().plusHours(day.getValue().getAsJsonArray().size() - 1);
                        if (last == null || t.isAfter(last)) last = t;
                    }
                } else {
                    LocalDate d = LocalDate.parse(s.get("start_date").getAsString());
                    for (JsonElement rank : s.getAsJsonArray("ranks")) {
                        if ((start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end))) {
                            ranks.add(d.toString(), rank);
                            last = d.atStartOfDay();
                        }
                        d = d.plusDays(1);
                    }
                }
                if (last == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("interval", hourly ? "hourly" : "daily");
                item.addProperty("country", country);
                item.addProperty("category", category);
                item.addProperty("feed", s.get("feed").getAsString());
                item.addProperty("device", s.get("device").getAsString());
                item.add("ranks", ranks);
                items.add(item);
                if (!updated.containsKey(country) || last.isAfter(updated.get(country))) updated.put(country, last);
            }
            JsonObject updateTimes = new JsonObject();
            updated.forEach((country, time) -> updateTimes.addProperty(country, time.format(DATE_TIME)));
            JsonObject body = new JsonObject();
            body.add("update_time", updateTimes);
            body.add("product_ranks", items);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/apps/{market}/app/{product_id}/ratings", true, request -> {
            app(server, request);
            JsonArray ratings = new JsonArray();
            for (JsonObject r : entries(server, "store_ratings", request)) {
                JsonObject rating = new JsonObject();
                rating.addProperty("country", r.get("country").getAsString());
                rating.add("all_ratings", ratingSummary(r.get("all")));
                rating.add("current_ratings", ratingSummary(r.get("current")));
                ratings.add(rating);
            }
            JsonObject body = new JsonObject();
            body.add("ratings", ratings);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/meta/apps/{market}/app/{product_id}/review", true, request -> {
            app(server, request);
            TreeSet<String> versions = new TreeSet<>(Comparator.reverseOrder());
            TreeSet<String> countries = new TreeSet<>();
            TreeSet<String> languages = new TreeSet<>();
            for (JsonObject r : entries(server, "store_reviews", request)) {
                versions.add(r.get("version").getAsString());
                if (r.has("country")) countries.add(r.get("country").getAsString());
                languages.add(r.get("language").getAsString());
            }
            // Stores that rate by country list the reviews' countries; the others their languages.
            boolean byCountry = !Arrays.asList("google-play", "amazon-appstore").contains(request.param("market"));
            JsonObject body = new JsonObject();
            body.add("version", strings(versions));
            body.add("country", byCountry ? strings(countries) : JsonNull.INSTANCE);
            body.add("language", byCountry ? JsonNull.INSTANCE : strings(languages));
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/apps/{market}/app/{product_id}/reviews", true, request -> {
            app(server, request);
            List<String> stars = list(request.param("rating"));
            for (String star : stars) if (!star.matches("[1-5]")) throw new Refused(400, "invalid_rating");
            List<String> countries = list(request.param("countries"));
            List<String> languages = list(request.param("languages"));
            String version = request.param("version");
            LocalDate start = date(request.param("start_date"));
            LocalDate end = date(request.param("end_date"));
            if (start != null && end != null && end.isBefore(start)) throw new Refused(400, "invalid_date_range");
            int size = intParam(request, "page_size", 20, 1, 100);
            int index = intParam(request, "page_index", 0, 0, Integer.MAX_VALUE);
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject r : entries(server, "store_reviews", request)) {
                LocalDate day = LocalDate.parse(r.get("date").getAsString());
                if (!stars.isEmpty() && !stars.contains(r.get("rating").getAsString())) continue;
                if (!countries.isEmpty() && !(r.has("country") && countries.contains(r.get("country").getAsString()))) continue;
                if (!languages.isEmpty() && !languages.contains(r.get("language").getAsString())) continue;
                if (version != null && !version.equals(r.get("version").getAsString())) continue;
                if (start != null && day.isBefore(start) || end != null && day.isAfter(end)) continue;
                JsonObject copy = r.deepCopy();
                copy.remove("product_id");
                copy.remove("market");
                reviews.add(copy);
            }
            reviews.sort(Comparator.comparing((JsonObject r) -> r.get("date").getAsString()).reversed());
            JsonObject body = new JsonObject();
            body.add("reviews", page(reviews, index, size));
            body.addProperty("page_index", index);
            body.addProperty("page_num", (reviews.size() + size - 1) / size);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/mobile/translation", true, request -> {
            JsonArray features = server.user(request.user).getAsJsonObject("profile").getAsJsonArray("supported_features");
            if (!features.contains(new JsonPrimitive("review_translation"))) return Reply.error(403, "feature_not_available");
            JsonObject asked = request.json();
            if (!asked.has("data") || !asked.get("data").isJsonArray() || !asked.has("language")) throw new Refused(400, "data_and_language_required");
            String tag = asked.get("language").getAsString();
            String target = tag.split("[-_]")[0].toLowerCase();
            JsonArray translated = new JsonArray();
            for (JsonElement text : asked.getAsJsonArray("data")) {
                String source = text.isJsonNull() ? "" : text.getAsString();
                // Unlike a real translation service, this stub translates nothing itself. A text
                // gets the translation of a matching store_translations entry for the target's
                // base language, and the last matching entry wins. Any other text comes back
                // unchanged, including a null one, which is read as empty.
                String result = source;
                for (JsonElement t : array(server, "store_translations")) {
                    JsonObject entry = t.getAsJsonObject();
                    if (entry.get("text").getAsString().equals(source) && entry.get("language").getAsString().equals(target)) {
                        result = entry.get("translation").getAsString();
                    }
                }
                translated.add(result);
            }
            JsonObject body = new JsonObject();
            body.add("data", translated);
            body.addProperty("language", tag);
            return Reply.ok(body);
        });
    }

    /**
     * The related apps (DNA) of each asked app: the group of store.json's "store_related_apps" (the
     * same app in several stores) it belongs to, as one universal app with its store apps, or the
     * app alone.
     */
    static void registerDna(ApiServer server) {
        server.route("POST", "/v1.2/mobile/dna/apps", true, request -> {
            JsonObject asked = request.json();
            if (!asked.has("products") || !asked.get("products").isJsonArray()) throw new Refused(400, "products_required");
            JsonArray products = new JsonArray();
            for (JsonElement e : asked.getAsJsonArray("products")) {
                JsonObject one = e.getAsJsonObject();
                if (!one.has("id") || !one.has("market")) throw new Refused(400, "id_and_market_required");
                JsonObject app = catalogueApp(server, one.get("id").getAsString(), one.get("market").getAsString());
                if (app == null) throw new Refused(404, "app_not_found");
                List<JsonObject> members = new ArrayList<>();
                for (JsonElement group : array(server, "store_related_apps")) {
                    if (!group.getAsJsonArray().contains(app.get("product_id"))) continue;
                    for (JsonElement id : group.getAsJsonArray()) {
                        for (JsonElement c : array(server, "apps")) {
                            if (c.getAsJsonObject().get("product_id").equals(id)) members.add(c.getAsJsonObject());
                        }
                    }
                }
                JsonObject data = dnaProduct(server, app);
                JsonArray sub = new JsonArray();
                for (JsonObject member : members.isEmpty() ? List.of(app) : members) sub.add(dnaProduct(server, member));
                data.add("sub_products", sub);
                if (!members.isEmpty()) {
                    JsonObject universal = new JsonObject();
                    universal.addProperty("product_id", "u-" + members.get(0).get("product_id").getAsString());
                    universal.add("product_name", app.get("product_name"));
                    universal.add("publisher_name", app.get("publisher_name"));
                    universal.add("icon", app.get("icon"));
                    data.add("universal_app", universal);
                }
                products.add(data);
            }
            JsonObject body = new JsonObject();
            body.add("products", products);
            body.addProperty("total_products", products.size());
            body.addProperty("page_index", 0);
            body.addProperty("page_num", 1);
            return Reply.ok(body);
        });
    }

    /** A store app as the DNA answers list it: its catalogue fields and its ratings of all versions. */
    private static JsonObject dnaProduct(ApiServer server, JsonObject app) {
        JsonObject product = new JsonObject();
        for (String key : new String[]{"product_id", "market", "product_name", "publisher_name", "icon"}) product.add(key, app.get(key));
        product.addProperty("status", 1);
        int count = 0;
        double sum = 0;
        for (JsonObject r : server.select("store_ratings", "product_id", app.get("product_id").getAsString())) {
            if (!r.get("market").equals(app.get("market"))) continue;
            for (int star = 1; star <= 5; star++) {
                int n = r.getAsJsonArray("all").get(star - 1).getAsInt();
                count += n;
                sum += star * n;
            }
        }
        product.addProperty("rating_count", count);
        product.addProperty("rating_average", count == 0 ? 0 : Math.round(sum / count * 100) / 100.0);
        return product;
    }

    /** The catalogue entry of the app in the path. */
    private static JsonObject app(ApiServer server, Request request) {
        JsonObject app = catalogueApp(server, request.param("product_id"), request.param("market"));
        if (app == null) throw new Refused(404, "app_not_found");
        return app;
    }

    private static JsonObject catalogueApp(ApiServer server, String productId, String market) {
        for (JsonElement e : array(server, "apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("product_id").getAsString().equals(productId) && app.get("market").getAsString().equals(market)) {
                return app;
            }
        }
        return null;
    }

    private static JsonArray array(ApiServer server, String key) {
        JsonArray array = server.data.getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    /** The entries of a store section that belong to the app in the path. */
    private static List<JsonObject> entries(ApiServer server, String key, Request request) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : server.select(key, "product_id", request.param("product_id"))) {
            if (e.get("market").getAsString().equals(request.param("market"))) result.add(e);
        }
        return result;
    }

    private static JsonObject storeEntry(ApiServer server, String key, Request request) {
        List<JsonObject> found = entries(server, key, request);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A list parameter: values joined by commas or plus signs (a plus reads as a space once decoded). */
    private static List<String> list(String value) {
        List<String> result = new ArrayList<>();
        if (value == null) return result;
        for (String part : value.split("[,+ ]+")) if (!part.isEmpty()) result.add(part);
        return result;
    }

    private static LocalDate date(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new Refused(400, "invalid_date");
        }
    }

    private static int intParam(Request request, String name, int fallback, int min, int max) {
        String value = request.param(name);
        if (value == null) return fallback;
        try {
            int n = Integer.parseInt(value);
            if (n < min || n > max) throw new Refused(400, "invalid_" + name);
            return n;
        } catch (NumberFormatException e) {
            throw new Refused(400, "invalid_" + name);
        }
    }

    private static JsonArray page(List<JsonObject> all, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) page.add(all.get(i));
        return page;
    }

    /** The URL of another page of the same request. */
    private static JsonElement pageUrl(ApiServer server, Request request, int index) {
        StringBuilder url = new StringBuilder(server.baseUrl()).append(request.path).append("?");
        request.query.forEach((name, values) -> {
            if (!name.equals("page_index")) values.forEach(v -> url.append(name).append('=').append(v).append('&'));
        });
        return new JsonPrimitive(url.append("page_index=").append(index).toString());
    }

    /** Star counts (one to five stars) as the API gives them: counts, their total and the mean. */
    private static JsonElement ratingSummary(JsonElement counts) {
        if (counts == null || counts.isJsonNull()) return JsonNull.INSTANCE;
        JsonObject summary = new JsonObject();
        int total = 0;
        double sum = 0;
        for (int star = 1; star <= 5; star++) {
            int n = counts.getAsJsonArray().get(star - 1).getAsInt();
            summary.addProperty("star_" + star + "_count", n);
            total += n;
            sum += star * n;
        }
        summary.addProperty("rating_count", total);
        summary.addProperty("average", total == 0 ? 0 : Math.round(sum / total * 100) / 100.0);
        return summary;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
