package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): top charts, app search, recent visits and favourites.
 * The apps are those of the store catalogue (apps.json, key "apps"); the charts (each an ordered
 * list of product ids for one store, country, device, feed, category and day), the recent visits
 * and the favourites each user starts with are in charts.json (keys "charts_*"). A chart answer
 * is the chart of the asked day (or the latest before it), each app with its rank and its move
 * since the chart before; search matches the app name or publisher and pages the result; visits
 * and favourites are kept per user while the server runs.
 */
final class ChartsEndpoints {
    private static final List<String> MARKETS = Arrays.asList("ios", "google-play", "mac", "appletv");

    private ChartsEndpoints() {
    }

    static void register(ApiServer server) {
        Map<String, List<JsonObject>> visits = perUser(server, "charts_recent_visits", "visits");
        Map<String, List<JsonObject>> favorites = perUser(server, "charts_favorites", "favorites");

        server.route("GET", "/v1.2/mobile/apps/{market}/ranking", true, request -> {
            String market = request.param("market");
            if (!MARKETS.contains(market)) throw new Refused(404, "market_not_found");
            List<String> countries = required(request, "countries");
            List<String> categories = required(request, "categories");
            List<String> feeds = request.param("feeds") == null ? Arrays.asList("free") : list(request.param("feeds"));
            String device = request.param("device");
            LocalDate date = request.param("date") == null ? null : date(request.param("date"));
            int ranks = intParam(request, "ranks", 300, 1, 1000);
            JsonArray products = new JsonArray();
            for (String country : countries) {
                for (String category : categories) {
                    for (String feed : feeds) {
                        products.addAll(ranking(server, market, country, device, feed, category, date, ranks));
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("market", market);
            body.addProperty("vertical", "apps");
            body.addProperty("device", device);
            body.add("products", products);
            return Reply.ok(body);
        });

        ApiServer.Handler search = request -> {
            if (!"apps".equals(request.param("vertical"))) throw new Refused(404, "vertical_not_found");
            String query = request.param("query") == null ? "" : request.param("query").trim().toLowerCase(Locale.ROOT);
            if (query.isEmpty()) throw new Refused(400, "query_required");
            List<String> markets = request.param("markets") == null || request.param("markets").isEmpty()
                    ? MARKETS : Arrays.asList(request.param("markets").split("[+ ,]"));
            int size = intParam(request, "page_size", 30, 1, 100);
            int index = intParam(request, "page_index", 0, 0, Integer.MAX_VALUE);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : array(server, "apps")) {
                JsonObject app = e.getAsJsonObject();
                String name = app.get("product_name").getAsString().toLowerCase(Locale.ROOT);
                String publisher = app.get("publisher_name").getAsString().toLowerCase(Locale.ROOT);
                if (markets.contains(app.get("market").getAsString()) && (name.contains(query) || publisher.contains(query))) {
                    found.add(app);
                }
            }
            // Apps whose name matches come first, those whose name starts with the query first of all.
            found.sort(Comparator.comparingInt((JsonObject app) -> {
                String name = app.get("product_name").getAsString().toLowerCase(Locale.ROOT);
                return name.startsWith(query) ? 0 : name.contains(query) ? 1 : 2;
            }).thenComparing(app -> app.get("product_name").getAsString())
                    .thenComparing(app -> MARKETS.indexOf(app.get("market").getAsString())));
            JsonArray page = new JsonArray();
            for (int i = index * size; i < found.size() && i < (index + 1) * size; i++) page.add(product(server, found.get(i)));
            JsonObject body = new JsonObject();
            body.add("products", page);
            body.addProperty("page_index", index);
            body.addProperty("page_num", (found.size() + size - 1) / size);
            return Reply.ok(body);
        };
        server.route("GET", "/v1.2/{vertical}/search/autocomplete", true, search);
        server.route("GET", "/v1.2/{vertical}/search", true, search);

        server.route("GET", "/v1.2/user/apps/visit/history", true, request -> {
            int count = intParam(request, "count", 20, 1, 100);
            JsonArray products = new JsonArray();
            for (JsonObject visit : visits.computeIfAbsent(request.user, u -> new ArrayList<>())) {
                if (products.size() == count) break;
                JsonObject app = app(server, visit.get("product_id").getAsString(), visit.get("market").getAsString());
                if (app != null) products.add(product(server, app));
            }
            JsonObject body = new JsonObject();
            body.add("products", products);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/user/apps/visit", true, request -> {
            JsonObject visit = body(request);
            String id = string(visit, "product_id");
            String market = string(visit, "market");
            if (app(server, id, market) == null) throw new Refused(404, "app_not_found");
            List<JsonObject> list = visits.computeIfAbsent(request.user, u -> new ArrayList<>());
            synchronized (list) {
                list.removeIf(v -> same(v, id, market));
                JsonObject entry = new JsonObject();
                entry.addProperty("product_id", id);
                entry.addProperty("market", market);
                list.add(0, entry);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v1.2/favorite/add", true, request -> {
            List<JsonObject> list = favorites.computeIfAbsent(request.user, u -> new ArrayList<>());
            JsonArray failed = new JsonArray();
            for (JsonObject item : items(request)) {
                String id = string(item, "id");
                String market = string(item, "market");
                if (app(server, id, market) == null) {
                    JsonObject failure = new JsonObject();
                    failure.addProperty("id", id);
                    failure.addProperty("market", market);
                    failure.addProperty("reason", "app_not_found");
                    failed.add(failure);
                    continue;
                }
                synchronized (list) {
                    if (list.stream().noneMatch(f -> same(f, id, market))) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("product_id", id);
                        entry.addProperty("market", market);
                        list.add(0, entry);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", failed.size() == 0 ? 0 : 1);
            body.add("failed_apps", failed);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/favorite/delete", true, request -> {
            List<JsonObject> list = favorites.computeIfAbsent(request.user, u -> new ArrayList<>());
            List<JsonObject> items = items(request);
            synchronized (list) {
                for (JsonObject item : items) {
                    String id = string(item, "id");
                    String market = string(item, "market");
                    if (list.stream().noneMatch(f -> same(f, id, market))) throw new Refused(404, "favorite_not_found");
                }
                for (JsonObject item : items) list.removeIf(f -> same(f, string(item, "id"), string(item, "market")));
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v1.2/favorite/check", true, request -> {
            List<JsonObject> list = favorites.computeIfAbsent(request.user, u -> new ArrayList<>());
            JsonArray products = new JsonArray();
            for (JsonObject item : items(request)) {
                String id = string(item, "id");
                String market = string(item, "market");
                JsonObject result = new JsonObject();
                result.addProperty("id", id);
                result.addProperty("market", market);
                synchronized (list) {
                    result.addProperty("favorite", list.stream().anyMatch(f -> same(f, id, market)));
                }
                products.add(result);
            }
            JsonObject body = new JsonObject();
            body.add("products", products);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/favorite/list", true, request -> {
            int size = intParam(request, "page_size", 20, 1, 100);
            int index = intParam(request, "page_index", 0, 0, Integer.MAX_VALUE);
            boolean favoritesOnly = !"false".equals(request.param("favorites_only"));
            Map<String, JsonObject> owned = ownedApps(server, request.user);
            List<JsonObject> apps = new ArrayList<>();
            List<JsonObject> list = favorites.computeIfAbsent(request.user, u -> new ArrayList<>());
            synchronized (list) {
                for (JsonObject favorite : list) {
                    JsonObject app = app(server, favorite.get("product_id").getAsString(), favorite.get("market").getAsString());
                    if (app != null) apps.add(app);
                }
            }
            // Without favorites_only the user's own apps follow the favourites.
            if (!favoritesOnly) {
                for (JsonObject app : owned.values()) {
                    if (apps.stream().noneMatch(a -> same(a, app.get("product_id").getAsString(), app.get("market").getAsString()))) {
                        apps.add(app);
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (int i = index * size; i < apps.size() && i < (index + 1) * size; i++) {
                JsonObject app = apps.get(i);
                JsonObject item = new JsonObject();
                item.add("product_id", app.get("product_id"));
                item.add("market", app.get("market"));
                item.add("product_name", app.get("product_name"));
                item.add("publisher_name", app.get("publisher_name"));
                item.add("icon", app.get("icon"));
                item.add("price", app.get("price"));
                item.addProperty("status", 1);
                JsonObject account = owned.get(app.get("market").getAsString() + "/" + app.get("product_id").getAsString());
                item.add("account_id", account == null ? JsonNull.INSTANCE : account.get("account_id"));
                page.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("products", page);
            body.addProperty("total_products", apps.size());
            body.addProperty("page_index", index);
            body.addProperty("page_num", (apps.size() + size - 1) / size);
            return Reply.ok(body);
        });
    }

    /**
     * The chart of this store, country, device, feed and category on the given day (or on the
     * latest day before it; the latest of all without a day), at most ranks apps, each with its
     * rank and its move since the chart before it (null when it was not in that chart).
     */
    static JsonArray ranking(ApiServer server, String market, String country, String device, String feed,
                             String category, LocalDate date, int ranks) {
        List<JsonObject> charts = new ArrayList<>();
        for (JsonElement e : array(server, "charts_rankings")) {
            JsonObject chart = e.getAsJsonObject();
            boolean deviceMatches = !chart.has("device") || device == null || chart.get("device").getAsString().equals(device);
            if (chart.get("market").getAsString().equals(market) && chart.get("country").getAsString().equals(country)
                    && chart.get("feed").getAsString().equals(feed) && chart.get("category").getAsString().equals(category)
                    && deviceMatches && (date == null || !LocalDate.parse(chart.get("date").getAsString()).isAfter(date))) {
                charts.add(chart);
            }
        }
        charts.sort(Comparator.comparing((JsonObject c) -> c.get("date").getAsString()).reversed());
        JsonArray products = new JsonArray();
        if (charts.isEmpty()) return products;
        JsonObject chart = charts.get(0);
        JsonArray before = charts.size() > 1 ? charts.get(1).getAsJsonArray("product_ids") : new JsonArray();
        int rank = 0;
        for (JsonElement id : chart.getAsJsonArray("product_ids")) {
            JsonObject app = app(server, id.getAsString(), market);
            if (app == null) continue;
            if (++rank > ranks) break;
            JsonObject product = product(server, app);
            product.addProperty("rank", rank);
            int previous = indexOf(before, id.getAsString());
            if (previous < 0) product.add("rank_variation", JsonNull.INSTANCE);
            else product.addProperty("rank_variation", previous + 1 - rank);
            product.add("date", chart.get("date"));
            product.addProperty("country", country);
            product.addProperty("feed", feed);
            product.addProperty("category", category);
            products.add(product);
        }
        return products;
    }

    private static int indexOf(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).getAsString().equals(id)) return i;
        return -1;
    }

    /**
     * An app as the app's Product reads it: the catalogue entry less its category, with the company
     * behind its publisher (charts.json, "charts_publishers").
     */
    private static JsonObject product(ApiServer server, JsonObject app) {
        JsonObject product = app.deepCopy();
        product.remove("category");
        for (JsonObject company : server.select("charts_publishers", "publisher_id", app.get("publisher_id").getAsString())) {
            product.add("uniform_company_name", company.get("uniform_company_name"));
            product.add("uniform_company_country_code", company.get("uniform_company_country_code"));
        }
        return product;
    }

    private static JsonObject app(ApiServer server, String id, String market) {
        for (JsonObject app : server.select("apps", "product_id", id)) {
            if (app.get("market").getAsString().equals(market)) return app;
        }
        return null;
    }

    /** The apps of the user's connected accounts, by "market/product id". */
    private static Map<String, JsonObject> ownedApps(ApiServer server, String username) {
        Map<String, JsonObject> owned = new LinkedHashMap<>();
        for (JsonObject account : AccountEndpoints.accounts(server, username)) {
            JsonArray products = account.getAsJsonArray("products");
            if (products == null) continue;
            for (JsonElement p : products) {
                JsonObject product = p.getAsJsonObject();
                owned.put(product.get("market").getAsString() + "/" + product.get("product_id").getAsString(), product);
            }
        }
        return owned;
    }

    private static boolean same(JsonObject entry, String id, String market) {
        return entry.get("product_id").getAsString().equals(id) && entry.get("market").getAsString().equals(market);
    }

    /** The users' lists of a charts.json section ({username, key: [...]}), kept and changed in memory. */
    private static Map<String, List<JsonObject>> perUser(ApiServer server, String section, String key) {
        Map<String, List<JsonObject>> result = new ConcurrentHashMap<>();
        for (JsonElement e : array(server, section)) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray(key)) list.add(item.getAsJsonObject().deepCopy());
            result.put(e.getAsJsonObject().get("username").getAsString(), list);
        }
        return result;
    }

    /** The apps named in a favourites request body: {"products": [{"id", "market"}...]}, at least one. */
    private static List<JsonObject> items(Request request) {
        JsonObject body = body(request);
        if (!body.has("products") || !body.get("products").isJsonArray() || body.getAsJsonArray("products").size() == 0) {
            throw new Refused(400, "products_required");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("products")) {
            if (!e.isJsonObject()) throw new Refused(400, "invalid_product");
            string(e.getAsJsonObject(), "id");
            string(e.getAsJsonObject(), "market");
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static JsonObject body(Request request) {
        try {
            return request.json();
        } catch (RuntimeException e) {
            throw new Refused(400, "invalid_body");
        }
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            throw new Refused(400, field + "_required");
        }
        return value.getAsString();
    }

    private static List<String> required(Request request, String name) {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) throw new Refused(400, name + "_required");
        return list(value);
    }

    private static List<String> list(String value) {
        List<String> result = new ArrayList<>();
        for (String part : value.split(",")) if (!part.trim().isEmpty()) result.add(part.trim());
        return result;
    }

    private static LocalDate date(String value) {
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

    private static JsonArray array(ApiServer server, String key) {
        JsonArray array = server.data.getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }
}
