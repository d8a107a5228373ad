/*
 * Each route wraps its work in answer(), so a handler only builds a JsonElement and signals any
 * failure by throwing Refused with a status and a message. A ranking or history request passes the
 * same checks in the same order before any figure is computed: the market name, checkMarket, the
 * required parameters, the granularity, contract() for device, country and category coverage, then
 * days() against the contract and the data window. All figures come from daily(), which places a
 * day on the line between the per-country start and end values of an intel_apps entry across
 * intel_window. sum(), usage(), the rankings and the histories differ only in which days, devices
 * and countries they feed it. page() adds the rank to the ranked row objects themselves.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): market intelligence: contracts, top apps, publishers,
 * usage and their histories, access requests.
 *
 * <p>The apps are those of the store catalogue (apps.json, key "apps"); intel.json holds what the
 * intelligence side knows beyond it (keys "intel_*"): each user's contracts (per list: top-apps,
 * top-publishers, top-usage; per market and device, with countries, categories and dates), the
 * publishers' companies, and per app and country the figures at the start and at the end of the
 * data window ("intel_window"): downloads and revenue (the store lists and histories), daily
 * active users and the install base (usage). A day's figure lies on the straight line between the
 * two (0 before the app's launch in that country), times the day of the week's factor; the
 * devices' shares of an app and the number of device owners per country give the per-device
 * figures and the penetrations.
 *
 * <p>Each answer is computed from the request: a ranking sums the chosen feed over the chosen days
 * for the apps of the market and category, ranks them, compares each with the days just before
 * (change in percent, "infinity" when it had none, "n/a" before the data starts) and returns the
 * asked page (page_index from 0); a history gives one point per day, week (from Sunday) or month.
 * A request outside the user's contracts is refused with 403, days after the data with 400
 * ("Estimate data is not yet available"), malformed input with 400. Sent access requests are kept
 * (key "intel_leads") while the server runs.
 */
final class IntelligenceEndpoints {
    private static final List<String> KINDS = Arrays.asList("top-apps", "top-publishers", "top-usage");
    private static final String NOT_YET = "Estimate data is not yet available";

    private IntelligenceEndpoints() {
    }

    private interface Answer {
        JsonElement get();
    }

    private static Reply answer(Answer answer) {
        return Reply.ok(answer.get());
    }

    static void register(ApiServer server) {
        for (String kind : KINDS) {
            server.route("GET", "/v1.2/mobile/intelligence/contract/" + kind, true, request -> answer(() -> {
                JsonArray contracts = new JsonArray();
                for (JsonObject contract : contracts(server, request.user, kind)) {
                    JsonObject copy = contract.deepCopy();
                    copy.remove("username");
                    copy.remove("kind");
                    contracts.add(copy);
                }
                if (contracts.size() == 0) throw new Refused(403, "This account has no intelligence contract");
                JsonObject body = new JsonObject();
                body.add("contracts", contracts);
                return body;
            }));
        }
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/ranking", true,
                request -> answer(() -> storeRanking(server, request, false)));
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/publisher-ranking", true,
                request -> answer(() -> storeRanking(server, request, true)));
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/usage-ranking", true,
                request -> answer(() -> usageRanking(server, request)));
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/app/{product_id}/history", true,
                request -> answer(() -> storeHistory(server, request, false)));
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/publisher/{publisher_id}/history", true,
                request -> answer(() -> storeHistory(server, request, true)));
        server.route("GET", "/v1.2/mobile/intelligence/apps/{market}/app/{app_id}/usage-history", true,
                request -> answer(() -> usageHistory(server, request)));
        server.route("POST", "/v1.2/mobile/request-int-access", true, request -> answer(() -> requestAccess(server, request)));
    }

    // --- contracts ---

    private static List<JsonObject> contracts(ApiServer server, String username, String kind) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject contract : server.select("intel_contracts", "username", username)) {
            if (kind.equals(contract.get("kind").getAsString())) result.add(contract);
        }
        return result;
    }

    /** The devices a contract device covers: an aggregate device stands for all of its market's. */
    private static List<String> devicesOf(String market, String device) {
        List<String> own = marketDevices(market);
        if (device.equals("all") || device.equals(aggregateDevice(market))) return own;
        if (own.contains(device)) return Arrays.asList(device);
        throw new Refused(400, "Unknown device " + device + " for market " + market);
    }

    /** Refuses (403) a market that none of the user's contracts of this kind is for. */
    private static void checkMarket(ApiServer server, Request request, String kind, String market) {
        for (JsonObject contract : contracts(server, request.user, kind)) {
            if (contract.get("market").getAsString().equals(market)) return;
        }
        throw new Refused(403, "Your intelligence contract does not cover " + market);
    }

    /**
     * The user's contract of this kind for the market that covers the device, country, category
     * (when asked) and days; 403 when there is none.
     */
    private static JsonObject contract(ApiServer server, Request request, String kind, String market, String device,
                                       String country, String category) {
        List<String> asked = devicesOf(market, device);
        List<String> covered = new ArrayList<>();
        JsonObject found = null;
        for (JsonObject contract : contracts(server, request.user, kind)) {
            if (!contract.get("market").getAsString().equals(market)) continue;
            if (country != null && !strings(contract.getAsJsonArray("countries")).contains(country)) continue;
            if (category != null && !strings(contract.getAsJsonArray("categories")).contains(category)) continue;
            covered.addAll(devicesOf(market, contract.get("device").getAsString()));
            found = contract;
        }
        if (found == null || !covered.containsAll(asked)) {
            throw new Refused(403, "Your intelligence contract does not cover " + market + ", " + device
                    + (country == null ? "" : ", " + country) + (category == null ? "" : ", " + category));
        }
        return found;
    }

    // --- the days asked ---

    private static LocalDate date(String text, String name) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Refused(400, "Invalid " + name + ": " + text);
        }
    }

    /** [start, end] asked, each defaulting to the contract's; refused outside the contract or data. */
    private static LocalDate[] days(ApiServer server, Request request, JsonObject contract) {
        LocalDate contractStart = LocalDate.parse(contract.get("start_date").getAsString());
        LocalDate contractEnd = LocalDate.parse(contract.get("end_date").getAsString());
        String startText = request.param("start_date");
        String endText = request.param("end_date");
        LocalDate start = startText == null || startText.isEmpty() ? contractStart : date(startText, "start_date");
        LocalDate end = endText == null || endText.isEmpty() ? contractEnd : date(endText, "end_date");
        if (end.isBefore(start)) throw new Refused(400, "end_date is before start_date");
        if (end.isAfter(window(server)[1])) throw new Refused(400, NOT_YET);
        if (start.isBefore(contractStart) || end.isAfter(contractEnd)) {
            throw new Refused(403, "Your intelligence contract covers " + contractStart + " to " + contractEnd);
        }
        return new LocalDate[]{start, end};
    }

    private static LocalDate[] window(ApiServer server) {
        JsonObject window = server.data.getAsJsonObject("intel_window");
        return new LocalDate[]{LocalDate.parse(window.get("start_date").getAsString()),
                LocalDate.parse(window.get("end_date").getAsString())};
    }

    private static String granularity(Request request, List<String> allowed) {
        String granularity = request.param("granularity");
        if (granularity == null || granularity.isEmpty()) granularity = allowed.get(0);
        if (!allowed.contains(granularity)) throw new Refused(400, "Invalid granularity: " + granularity);
        return granularity;
    }

    private static LocalDate periodStart(String granularity, LocalDate day) {
        switch (granularity) {
            case "weekly":
                return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            case "monthly":
                return day.withDayOfMonth(1);
            default:
                return day;
        }
    }

    private static LocalDate nextPeriod(String granularity, LocalDate periodStart) {
        switch (granularity) {
            case "weekly":
                return periodStart.plusWeeks(1);
            case "monthly":
                return periodStart.plusMonths(1);
            default:
                return periodStart.plusDays(1);
        }
    }

    /** The periods (start of each) that meet [start, end]. */
    private static List<LocalDate> periods(String granularity, LocalDate start, LocalDate end) {
        List<LocalDate> result = new ArrayList<>();
        for (LocalDate p = periodStart(granularity, start); !p.isAfter(end); p = nextPeriod(granularity, p)) {
            result.add(p);
        }
        return result;
    }

    // --- markets, apps, estimates ---

    private static List<String> marketDevices(String market) {
        switch (market) {
            case "ios":
                return Arrays.asList("iphone", "ipad");
            case "google-play":
                return Arrays.asList("android");
            case "all-android":
                return Arrays.asList("android_phone", "android_tablet");
            default:
                throw new Refused(400, "Unknown market " + market);
        }
    }

    private static String aggregateDevice(String market) {
        return market.equals("ios") ? "ios" : "android";
    }

    /** The catalogue market of the apps a market ranks (all of Android: Google Play's apps). */
    private static String storeOf(String market) {
        return market.equals("all-android") ? "google-play" : market;
    }

    /** A catalogue app with what intelligence knows of it. */
    private static final class App {
        final JsonObject catalogue;
        final JsonObject intel;

        App(JsonObject catalogue, JsonObject intel) {
            this.catalogue = catalogue;
            this.intel = intel;
        }

        String id() {
            return catalogue.get("product_id").getAsString();
        }

        String category() {
            return intel.get("category").getAsString();
        }

        boolean inCategory(String category) {
            return category == null || category.isEmpty() || category().equals(category) || category().startsWith(category + ">");
        }

        boolean paid() {
            return catalogue.get("price").getAsDouble() > 0;
        }
    }

    private static List<App> apps(ApiServer server, String market) {
        List<App> result = new ArrayList<>();
        for (JsonObject intel : server.select("intel_apps", "market", storeOf(market))) {
            for (JsonObject app : server.select("apps", "product_id", intel.get("product_id").getAsString())) {
                if (app.get("market").getAsString().equals(storeOf(market))) result.add(new App(app, intel));
            }
        }
        return result;
    }

    private static App app(ApiServer server, String market, String productId) {
        for (App app : apps(server, market)) {
            if (app.id().equals(productId)) return app;
        }
        throw new Refused(404, "No app " + productId + " in " + market);
    }

    private static List<String> countriesOf(App app, String country) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : app.intel.getAsJsonObject("countries").entrySet()) {
            if (country.equals("WW") || country.equals(e.getKey())) result.add(e.getKey());
        }
        return result;
    }

    /** One day's figure of a metric for the app in a country (WW: all) on devices. */
    private static double daily(ApiServer server, App app, String metric, String country, List<String> devices, LocalDate day) {
        LocalDate[] window = window(server);
        if (day.isBefore(window[0]) || day.isAfter(window[1])) return 0;
        double share = 0;
        JsonObject shares = app.intel.getAsJsonObject("devices");
        for (Map.Entry<String, JsonElement> e : shares.entrySet()) {
            // Google Play's one device is the whole of Android.
            if (devices.contains(e.getKey()) || devices.contains("android")) share += e.getValue().getAsDouble();
        }
        double along = (double) ChronoUnit.DAYS.between(window[0], day) / ChronoUnit.DAYS.between(window[0], window[1]);
        double total = 0;
        for (String c : countriesOf(app, country)) {
            JsonObject figures = app.intel.getAsJsonObject("countries").getAsJsonObject(c);
            // Nothing before the app's launch in that country.
            JsonElement launch = figures.get("launch_date");
            if (launch != null && day.isBefore(LocalDate.parse(launch.getAsString()))) continue;
            JsonArray line = figures.getAsJsonArray(metric);
            double from = line.get(0).getAsDouble();
            double to = line.get(1).getAsDouble();
            total += from + (to - from) * along;
        }
        // Downloads, revenue and active users rise and fall with the day of the week.
        double weekday = metric.equals("install_base") ? 1
                : server.data.getAsJsonArray("intel_weekday_factors").get(day.getDayOfWeek().getValue() - 1).getAsDouble();
        return total * share * weekday;
    }

    private static double sum(ApiServer server, App app, String metric, String country, List<String> devices, LocalDate start, LocalDate end) {
        double total = 0;
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            total += daily(server, app, metric, country, devices, day);
        }
        return total;
    }

    private static String change(double now, double before, boolean beforeKnown) {
        if (!beforeKnown) return "n/a";
        if (before == 0) return now > 0 ? "infinity" : "n/a";
        return String.format(Locale.US, "%.1f", (now - before) * 100 / before);
    }

    private static String required(Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) throw new Refused(400, "Missing " + name);
        return value;
    }

    private static int number(Request request, String name, int fallback) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refused(400, "Invalid " + name + ": " + value);
        }
    }

    /** The rows of the asked page (page_index from 0), ranked from 1 under rankKey. */
    private static JsonArray page(Request request, List<JsonObject> ranked, String rankKey) {
        int index = number(request, "page_index", 0);
        int size = number(request, "page_size", 50);
        if (index < 0 || size <= 0) throw new Refused(400, "Invalid page");
        JsonArray list = new JsonArray();
        for (int i = index * size; i < ranked.size() && i < (index + 1) * size; i++) {
            ranked.get(i).addProperty(rankKey, i + 1);
            list.add(ranked.get(i));
        }
        return list;
    }

    private static JsonObject header(String market, String device, String granularity, LocalDate start, LocalDate end) {
        JsonObject body = new JsonObject();
        body.addProperty("market", market);
        body.addProperty("device", device);
        body.addProperty("granularity", granularity);
        body.addProperty("start_date", start.toString());
        body.addProperty("end_date", end.toString());
        return body;
    }

    private static JsonObject company(ApiServer server, String publisherId) {
        List<JsonObject> found = server.select("intel_companies", "publisher_id", publisherId);
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }

    private static void addCompany(JsonObject row, JsonObject company) {
        for (String key : new String[]{"company_id", "company_name", "parent_company_id", "parent_company_name"}) {
            row.add(key, company.get(key));
        }
        row.add("uniform_company_name", company.get("company_name"));
        row.add("uniform_company_country_code", company.get("country"));
    }

    private static JsonObject appRow(ApiServer server, App app, String country) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"product_id", "product_name", "publisher_id", "publisher_name", "icon", "price", "has_iap"}) {
            row.add(key, app.catalogue.get(key));
        }
        row.addProperty("country", country);
        row.addProperty("product_category", app.category());
        addCompany(row, company(server, app.catalogue.get("publisher_id").getAsString()));
        return row;
    }

    // --- rankings ---

    /** Top apps (or their publishers) of a market by a feed over the asked days. */
    private static JsonElement storeRanking(ApiServer server, Request request, boolean publishers) {
        String market = request.param("market");
        if (!market.equals("ios") && !market.equals("google-play")) throw new Refused(400, "Unknown market " + market);
        checkMarket(server, request, publishers ? "top-publishers" : "top-apps", market);
        String country = required(request, "countries");
        String category = required(request, "categories");
        String feed = required(request, "feeds");
        if (!Arrays.asList("free", "paid", "grossing").contains(feed)) throw new Refused(400, "Invalid feeds: " + feed);
        String device = required(request, "device");
        String granularity = granularity(request, Arrays.asList("daily", "weekly", "monthly"));
        JsonObject contract = contract(server, request, publishers ? "top-publishers" : "top-apps", market, device, country, category);
        LocalDate[] days = days(server, request, contract);
        long length = ChronoUnit.DAYS.between(days[0], days[1]) + 1;
        LocalDate beforeStart = days[0].minusDays(length);
        boolean beforeKnown = !beforeStart.isBefore(window(server)[0]);
        String metric = feed.equals("grossing") ? "revenue" : "downloads";
        List<String> devices = devicesOf(market, device);

        Map<String, double[]> totals = new LinkedHashMap<>();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (App app : apps(server, market)) {
            if (!app.inCategory(category)) continue;
            if (!feed.equals("grossing") && app.paid() != feed.equals("paid")) continue;
            double now = sum(server, app, metric, country, devices, days[0], days[1]);
            double before = sum(server, app, metric, country, devices, beforeStart, days[0].minusDays(1));
            String key = publishers ? app.catalogue.get("publisher_id").getAsString() : app.id();
            if (!rows.containsKey(key)) {
                JsonObject row;
                if (publishers) {
                    row = new JsonObject();
                    row.add("publisher_id", app.catalogue.get("publisher_id"));
                    row.add("publisher_name", app.catalogue.get("publisher_name"));
                    row.addProperty("country", country);
                    addCompany(row, company(server, key));
                } else {
                    row = appRow(server, app, country);
                }
                row.addProperty("category", category);
                row.addProperty("feed", feed);
                rows.put(key, row);
                totals.put(key, new double[2]);
            }
            totals.get(key)[0] += now;
            totals.get(key)[1] += before;
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : rows.entrySet()) {
            double[] t = totals.get(e.getKey());
            if (Math.round(t[0]) <= 0) continue;
            e.getValue().addProperty("estimate", Math.round(t[0]));
            e.getValue().addProperty("change_percent", change(t[0], t[1], beforeKnown));
            ranked.add(e.getValue());
        }
        ranked.sort(Comparator.comparingLong((JsonObject r) -> -r.get("estimate").getAsLong())
                .thenComparing(r -> r.get(publishers ? "publisher_name" : "product_name").getAsString()));
        JsonObject body = header(market, device, granularity, days[0], days[1]);
        body.add("list", page(request, ranked, "rank"));
        return body;
    }

    /** Usage figures of an app in a country on devices over one period. */
    private static double[] usage(ApiServer server, App app, String country, List<String> devices, String granularity,
                                  LocalDate start, LocalDate end) {
        LocalDate middle = start.plusDays(ChronoUnit.DAYS.between(start, end) / 2);
        double reach = server.data.getAsJsonObject("intel_usage_reach").get(granularity).getAsDouble();
        double active = daily(server, app, "active_users", country, devices, middle) * reach;
        double installs = daily(server, app, "install_base", country, devices, middle);
        double owners = 0;
        JsonObject byCountry = server.data.getAsJsonObject("intel_device_owners");
        for (String c : byCountry.keySet()) {
            if (!country.equals("WW") && !country.equals(c)) continue;
            for (String device : devices) {
                JsonElement n = byCountry.getAsJsonObject(c).get(device);
                if (n != null) owners += n.getAsDouble();
            }
        }
        return new double[]{active, owners == 0 ? 0 : active * 100 / owners, owners == 0 ? 0 : installs * 100 / owners,
                installs == 0 ? 0 : active * 100 / installs};
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The whole periods of a granularity in [start, end]. */
    private static List<LocalDate> wholePeriods(String granularity, LocalDate start, LocalDate end) {
        List<LocalDate> result = new ArrayList<>();
        for (LocalDate p : periods(granularity, start, end)) {
            if (!p.isBefore(start) && !nextPeriod(granularity, p).minusDays(1).isAfter(end)) result.add(p);
        }
        return result;
    }

    /**
     * Top apps of a market by active users: the average over the periods (weeks from Sunday, or
     * months) that start in the asked days; without days, the contract's last whole period.
     */
    private static JsonElement usageRanking(ApiServer server, Request request) {
        String market = request.param("market");
        if (!market.equals("ios") && !market.equals("all-android")) throw new Refused(400, "Unknown market " + market);
        checkMarket(server, request, "top-usage", market);
        String country = required(request, "countries");
        String category = required(request, "categories");
        String device = required(request, "device");
        String granularity = granularity(request, Arrays.asList("weekly", "monthly"));
        JsonObject contract = contract(server, request, "top-usage", market, device, country, category);
        LocalDate contractStart = LocalDate.parse(contract.get("start_date").getAsString());
        LocalDate contractEnd = LocalDate.parse(contract.get("end_date").getAsString());
        List<LocalDate> whole = wholePeriods(granularity, contractStart, contractEnd);
        if (whole.isEmpty()) throw new Refused(400, NOT_YET);
        List<LocalDate> asked = new ArrayList<>();
        if (request.param("start_date") == null || request.param("start_date").isEmpty()) {
            asked.add(whole.get(whole.size() - 1));
        } else {
            LocalDate[] days = days(server, request, contract);
            for (LocalDate p : whole) {
                if (!p.isBefore(periodStart(granularity, days[0])) && !p.isAfter(days[1])) asked.add(p);
            }
            if (asked.isEmpty()) throw new Refused(400, NOT_YET);
        }
        LocalDate first = asked.get(0);
        LocalDate last = asked.get(asked.size() - 1);
        List<LocalDate> before = new ArrayList<>();
        LocalDate p = first;
        for (int i = 0; i < asked.size(); i++) {
            p = granularity.equals("weekly") ? p.minusWeeks(1) : p.minusMonths(1);
            before.add(p);
        }
        boolean beforeKnown = !p.isBefore(window(server)[0]);
        List<String> devices = devicesOf(market, device);

        List<JsonObject> ranked = new ArrayList<>();
        for (App app : apps(server, market)) {
            if (!app.inCategory(category)) continue;
            double[] now = new double[4];
            for (LocalDate period : asked) {
                double[] u = usage(server, app, country, devices, granularity, period, nextPeriod(granularity, period).minusDays(1));
                for (int i = 0; i < 4; i++) now[i] += u[i] / asked.size();
            }
            double activeBefore = 0;
            for (LocalDate period : before) {
                activeBefore += usage(server, app, country, devices, granularity, period, nextPeriod(granularity, period).minusDays(1))[0] / before.size();
            }
            if (Math.round(now[0]) <= 0) continue;
            JsonObject row = appRow(server, app, country);
            row.addProperty("category", category);
            row.addProperty("active_users", Math.round(now[0]));
            row.addProperty("usage_penetration", round2(now[1]));
            row.addProperty("install_penetration", round2(now[2]));
            row.addProperty("change_percent_active_users", change(now[0], activeBefore, beforeKnown));
            ranked.add(row);
        }
        ranked.sort(Comparator.comparingLong((JsonObject r) -> -r.get("active_users").getAsLong())
                .thenComparing(r -> r.get("product_name").getAsString()));
        JsonObject body = header(market, device, granularity, first, nextPeriod(granularity, last).minusDays(1));
        body.add("list", page(request, ranked, "usage_rank"));
        return body;
    }

    // --- histories ---

    /** Downloads or revenue of an app (or of a publisher's apps in a category), one point per period and device. */
    private static JsonElement storeHistory(ApiServer server, Request request, boolean publisher) {
        String market = request.param("market");
        if (!market.equals("ios") && !market.equals("google-play")) throw new Refused(400, "Unknown market " + market);
        checkMarket(server, request, publisher ? "top-publishers" : "top-apps", market);
        String country = required(request, "countries");
        String feed = required(request, "feeds");
        if (!feed.equals("downloads") && !feed.equals("revenue")) throw new Refused(400, "Invalid feeds: " + feed);
        String device = required(request, "device");
        String category = publisher ? required(request, "categories") : null;
        String granularity = granularity(request, Arrays.asList("daily", "weekly", "monthly"));
        List<App> apps = new ArrayList<>();
        JsonObject body = new JsonObject();
        if (publisher) {
            String publisherId = request.param("publisher_id");
            for (App app : apps(server, market)) {
                if (app.catalogue.get("publisher_id").getAsString().equals(publisherId) && app.inCategory(category)) apps.add(app);
            }
            if (apps.isEmpty()) throw new Refused(404, "No apps of publisher " + publisherId + " in " + market);
            body.addProperty("publisher_id", publisherId);
            body.add("publisher_name", apps.get(0).catalogue.get("publisher_name"));
        } else {
            App app = app(server, market, request.param("product_id"));
            apps.add(app);
            body.addProperty("product_id", app.id());
            body.add("product_name", app.catalogue.get("product_name"));
        }
        JsonObject contract = contract(server, request, publisher ? "top-publishers" : "top-apps", market, device, country, category);
        LocalDate[] days = days(server, request, contract);
        body.addProperty("market", market);
        body.addProperty("granularity", granularity);
        body.addProperty("currency", "USD");
        JsonArray list = new JsonArray();
        for (LocalDate period : periods(granularity, days[0], days[1])) {
            LocalDate from = period.isBefore(days[0]) ? days[0] : period;
            LocalDate to = nextPeriod(granularity, period).minusDays(1);
            if (to.isAfter(days[1])) to = days[1];
            for (String d : devicesOf(market, device)) {
                double total = 0;
                for (App app : apps) total += sum(server, app, feed, country, Arrays.asList(d), from, to);
                JsonObject item = new JsonObject();
                item.addProperty("date", period.toString());
                item.addProperty("country", country);
                item.addProperty("device", d);
                item.addProperty("feed", feed);
                item.addProperty("estimate", Math.round(total));
                list.add(item);
            }
        }
        body.add("list", list);
        return body;
    }

    /**
     * Usage of an app, one point per period and device; device "all" gives each device of the
     * market and their total (under the market's aggregate device).
     */
    private static JsonElement usageHistory(ApiServer server, Request request) {
        String market = request.param("market");
        if (!market.equals("ios") && !market.equals("all-android")) throw new Refused(400, "Unknown market " + market);
        checkMarket(server, request, "top-usage", market);
        String country = required(request, "countries");
        String device = required(request, "device");
        String granularity = granularity(request, Arrays.asList("daily", "weekly", "monthly"));
        App app = app(server, market, request.param("app_id"));
        JsonObject contract = contract(server, request, "top-usage", market, device, country, null);
        LocalDate[] days = days(server, request, contract);
        List<String> devices = new ArrayList<>(devicesOf(market, device));
        if (device.equals("all")) devices.add(aggregateDevice(market));
        JsonArray list = new JsonArray();
        for (LocalDate period : periods(granularity, days[0], days[1])) {
            LocalDate to = nextPeriod(granularity, period).minusDays(1);
            for (String d : devices) {
                double[] u = usage(server, app, country, devicesOf(market, d), granularity, period, to.isAfter(days[1]) ? days[1] : to);
                JsonObject item = new JsonObject();
                item.addProperty("date", period.toString());
                item.addProperty("country", country);
                item.addProperty("device", d);
                item.addProperty("active_users", Math.round(u[0]));
                item.addProperty("usage_penetration", round2(u[1]));
                item.addProperty("install_penetration", round2(u[2]));
                item.addProperty("open_rate", round2(u[3]));
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        // The app reads product_id as a number; the catalogue's Android ids are package names.
        if (app.id().matches("\\d+")) body.addProperty("product_id", Long.parseLong(app.id()));
        body.add("product_name", app.catalogue.get("product_name"));
        body.addProperty("market", market);
        body.addProperty("vertical", "apps");
        body.addProperty("granularity", granularity);
        body.add("list", list);
        return body;
    }

    // --- access requests ---

    /** Keeps a request for intelligence access (the contact form); each field must be filled. */
    private static JsonElement requestAccess(ApiServer server, Request request) {
        JsonObject form;
        try {
            form = request.json();
        } catch (RuntimeException e) {
            throw new Refused(400, "The request body is not a JSON object");
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("username", request.user);
        for (String field : new String[]{"first_name", "last_name", "email", "company", "phone"}) {
            JsonElement value = form.get(field);
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                throw new Refused(400, "Missing " + field);
            }
            lead.addProperty(field, value.getAsString().trim());
        }
        if (!lead.get("email").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused(400, "Invalid email");
        if (!server.data.has("intel_leads")) server.data.add("intel_leads", new JsonArray());
        synchronized (server.data) {
            server.data.getAsJsonArray("intel_leads").add(lead);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        return body;
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) for (JsonElement e : array) result.add(e.getAsString());
        return result;
    }
}
