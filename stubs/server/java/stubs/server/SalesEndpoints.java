/*
 * Every figure here is computed on request from per-product rates and a hash factor, unlike the
 * real service, which reports recorded store data; the rates never change while the server runs,
 * so a request repeated with the same parameters gives the same figures.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): connected apps' sales, dashboard and report settings.
 *
 * <p>Sales of a product per country and day are not stored: each is computed from the product's
 * rates in data/sales.json ("sales_products") by one fixed formula (see {@link #day}), so a day
 * always gives the same figures, and sums over any range, country set and break-down agree with
 * one another. The sales services answer the accounts of the signed-in user and the products
 * shared with them (accounts.json); the summary reports (daily or weekly, all markets together or
 * one per market, as the user's report settings say) are summed from the same figures; the report
 * settings are kept in memory while the server runs.
 */
final class SalesEndpoints {
    private static final List<String> DIMENSIONS = Arrays.asList("date", "product", "country", "iap");
    /** Report ids are epoch day * 100 + granularity * 10 + the market's index here. */
    private static final List<String> REPORT_MARKETS = Arrays.asList("all", "ios", "google-play", "mac", "appletv", "amazon-appstore");
    private static final List<String> REPORT_GRANULARITIES = Arrays.asList("daily", "weekly");

    private SalesEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1.2/mobile/accounts/{account_id}/sales", true, request -> {
            JsonObject account = AccountEndpoints.account(server, request.user, request.param("account_id"));
            if (account == null) return Reply.error(404, "account_not_found");
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement p : account.getAsJsonArray("products")) products.add(p.getAsJsonObject());
            return sales(server, request, products, account.get("market").getAsString());
        });

        server.route("GET", "/v1.2/mobile/accounts/{account_id}/products/{product_id}/sales", true, request -> {
            JsonObject product = product(server, request.user, request.param("account_id"), request.param("product_id"));
            if (product == null) return Reply.error(404, "product_not_found");
            return sales(server, request, List.of(product), product.get("market").getAsString());
        });

        server.route("GET", "/v1.2/mobile/accounts/{account_id}/products/{product_id}/iaps", true, request -> {
            JsonObject product = product(server, request.user, request.param("account_id"), request.param("product_id"));
            if (product == null) return Reply.error(404, "product_not_found");
            JsonArray iaps = new JsonArray();
            JsonObject rates = rates(server, product);
            if (rates != null) {
                for (JsonElement e : rates.getAsJsonArray("iaps")) {
                    JsonObject iap = new JsonObject();
                    iap.add("sku", e.getAsJsonObject().get("sku"));
                    iap.add("name", e.getAsJsonObject().get("name"));
                    iap.add("type", e.getAsJsonObject().get("type"));
                    iaps.add(iap);
                }
            }
            JsonObject body = new JsonObject();
            body.add("iaps", iaps);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/reports/summary_reports", true, request -> {
            LocalDate start = date(request.param("start_date"));
            LocalDate end = date(request.param("end_date"));
            if (start == null || end == null) return Reply.error(400, "invalid_date");
            if (start.isAfter(end)) return Reply.error(400, "invalid_date_range");
            JsonArray reports = new JsonArray();
            for (long id : reportIds(server, request.user, start, end)) {
                JsonObject report = new JsonObject();
                report.addProperty("id", id);
                report.addProperty("date", reportDate(id).toString());
                report.addProperty("granularity", REPORT_GRANULARITIES.get((int) (id / 10 % 10)));
                // generated_at is always the day after the report date in this stub, a fixed rule
                // rather than a recorded time when a report was made.
                report.addProperty("generated_at", reportDate(id).plusDays(1).toString());
                report.addProperty("market", REPORT_MARKETS.get((int) (id % 10)));
                reports.add(report);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.add("reports", reports);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/reports/summary_reports/{id}", true, request -> {
            String id = request.param("id");
            Long reportId = null;
            if ("latest".equals(id)) {
                List<Long> ids = reportIds(server, request.user, LocalDate.MIN.plusYears(1), LocalDate.MAX.minusYears(1));
                if (!ids.isEmpty()) reportId = ids.get(0);
            } else {
                try {
                    reportId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return Reply.error(404, "report_not_found");
                }
                LocalDate date = reportDate(reportId);
                if (!reportIds(server, request.user, date, date).contains(reportId)) return Reply.error(404, "report_not_found");
            }
            JsonObject body = reportId == null ? new JsonObject() : report(server, request.user, reportId);
            body.addProperty("code", 200);
            if (reportId == null) {
                body.add("data", null);
                body.add("meta", null);
            }
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/user/settings/summary_report", true, request -> {
            JsonObject list = new JsonObject();
            list.add("summary_report", settings(server, request.user).deepCopy());
            JsonObject body = new JsonObject();
            body.add("settings", list);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/user/settings/summary_report", true, request -> {
            JsonObject report;
            try {
                report = request.json().getAsJsonObject("settings").getAsJsonObject("summary_report");
            } catch (RuntimeException e) {
                return Reply.error(400, "invalid_settings");
            }
            if (report == null || !validSetting(report.get("email_subscription")) || !validSetting(report.get("push_notification"))) {
                return Reply.error(400, "invalid_settings");
            }
            JsonObject kept = new JsonObject();
            kept.add("email_subscription", report.get("email_subscription").deepCopy());
            kept.add("push_notification", report.get("push_notification").deepCopy());
            allSettings(server).add(request.user, kept);
            return Reply.ok(new JsonObject());
        });
    }

    // --- sales ---

    /** The sales of these products for the request's dates, countries, currency and break-down. */
    private static Reply sales(ApiServer server, Request request, List<JsonObject> products, String market) {
        LocalDate start = null;
        LocalDate end = null;
        if (request.param("start_date") != null) {
            start = date(request.param("start_date"));
            if (start == null) return Reply.error(400, "invalid_date");
        }
        if (request.param("end_date") != null) {
            end = date(request.param("end_date"));
            if (end == null) return Reply.error(400, "invalid_date");
        }
        if (start != null && end != null && start.isAfter(end)) return Reply.error(400, "invalid_date_range");
        Set<String> countries = null;
        if (request.param("countries") != null && !request.param("countries").isEmpty()) {
            countries = new LinkedHashSet<>();
            for (String c : request.param("countries").split(",")) {
                if (!c.trim().matches("[A-Za-z]{2}")) return Reply.error(400, "invalid_country");
                countries.add(c.trim().toUpperCase());
            }
        }
        String currency = request.param("currency") == null ? "USD" : request.param("currency");
        JsonObject rate = server.data.getAsJsonObject("sales_currencies").getAsJsonObject(currency);
        if (rate == null) return Reply.error(400, "invalid_currency");
        double perUsd = rate.get("per_usd").getAsDouble();
        List<String> dims = new ArrayList<>();
        if (request.param("break_down") != null && !request.param("break_down").isEmpty()) {
            for (String d : request.param("break_down").split("\\+")) {
                if (!DIMENSIONS.contains(d)) return Reply.error(400, "invalid_break_down");
                dims.add(d);
            }
        }

        // key of the point (its dimensions, in a sortable text) -> sums
        Map<String, Sums> points = new TreeMap<>();
        Map<String, Sums> iapPoints = new TreeMap<>();
        for (JsonObject product : products) {
            JsonObject rates = rates(server, product);
            if (rates == null) continue;
            LocalDate from = date(product.get("first_sales_date").getAsString());
            LocalDate to = date(product.get("last_sales_date").getAsString());
            if (start != null && start.isAfter(from)) from = start;
            if (end != null && end.isBefore(to)) to = end;
            String productId = product.get("product_id").getAsString();
            for (String country : rates.getAsJsonObject("countries").keySet()) {
                if (countries != null && !countries.contains(country)) continue;
                for (LocalDate day0 = from; !day0.isAfter(to); day0 = day0.plusDays(1)) {
                    LocalDate d = day0;
                    Day day = day(rates, productId, country, d);
                    String key = key(dims, d, productId, country, null);
                    points.computeIfAbsent(key, k -> new Sums(dims, d, productId, country, null)).add(day, -1);
                    if (dims.contains("iap")) {
                        JsonArray iaps = rates.getAsJsonArray("iaps");
                        for (int i = 0; i < iaps.size(); i++) {
                            if (day.iapUnits[i] == 0) continue;
                            String sku = iaps.get(i).getAsJsonObject().get("sku").getAsString();
                            iapPoints.computeIfAbsent(key(dims, d, productId, country, sku),
                                    k -> new Sums(dims, d, productId, country, sku)).add(day, i);
                        }
                    }
                }
            }
        }
        JsonArray salesList = new JsonArray();
        for (Sums sums : points.values()) salesList.add(sums.point(perUsd));
        JsonArray iapList = new JsonArray();
        for (Sums sums : iapPoints.values()) iapList.add(sums.iapPoint(perUsd));
        JsonObject body = new JsonObject();
        body.add("sales_list", salesList);
        body.add("iap_sales_list", iapList);
        body.addProperty("market", market);
        body.addProperty("currency", currency);
        return Reply.ok(body);
    }

    private static String key(List<String> dims, LocalDate date, String productId, String country, String iap) {
        StringBuilder key = new StringBuilder();
        if (dims.contains("date")) key.append(date).append('|');
        if (dims.contains("product")) key.append(productId).append('|');
        if (dims.contains("country")) key.append(country).append('|');
        if (iap != null) key.append(iap);
        return key.toString();
    }

    /** One product's figures in one country on one day (money in USD). */
    static final class Day {
        long downloads;
        long updates;
        long refunds;
        double price;
        long[] iapUnits;
        double[] iapRevenue;
        double adRevenue;
        double adSpend;

        double revenue() {
            double revenue = (downloads - refunds) * price + adRevenue;
            for (double r : iapRevenue) revenue += r;
            return revenue;
        }
    }

    /**
     * The formula: the product's downloads per day, shared out by the country's weight, grown by
     * growth_per_year since the first sales date, lifted by weekend_lift on Saturdays and Sundays,
     * and times a factor between 0.85 and 1.15 fixed by the product, country and day; the day (its
     * weekend and factor) is the date that it had in the data files, so its figures stay the same
     * when DataDays moves the dates. Updates follow the same shape; refunds, in-app purchases and ad
     * revenue are shares of the downloads.
     */
    static Day day(JsonObject rates, String productId, String country, LocalDate date) {
        JsonObject weights = rates.getAsJsonObject("countries");
        double total = 0;
        for (String c : weights.keySet()) total += weights.get(c).getAsDouble();
        double share = weights.has(country) ? weights.get(country).getAsDouble() / total : 0;
        LocalDate first = date(rates.has("first_sales_date") ? rates.get("first_sales_date").getAsString() : "2019-01-01");
        double years = first == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(first, date)) / 365.0;
        double trend = Math.pow(1 + rates.get("growth_per_year").getAsDouble(), Math.min(years, 8));
        LocalDate written = written(rates, date);
        boolean weekend = written.getDayOfWeek() == DayOfWeek.SATURDAY || written.getDayOfWeek() == DayOfWeek.SUNDAY;
        double lift = weekend ? 1 + rates.get("weekend_lift").getAsDouble() : 1;
        String seed = productId + "|" + country + "|" + written;

        Day day = new Day();
        day.downloads = Math.round(rates.get("downloads_per_day").getAsDouble() * share * trend * lift * factor(seed + "|d"));
        day.updates = Math.round(rates.get("updates_per_day").getAsDouble() * share * trend * factor(seed + "|u"));
        day.refunds = Math.round(day.downloads * rates.get("refunds_per_thousand").getAsDouble() / 1000 * factor(seed + "|r"));
        day.price = rates.get("price").getAsDouble();
        JsonArray iaps = rates.getAsJsonArray("iaps");
        day.iapUnits = new long[iaps.size()];
        day.iapRevenue = new double[iaps.size()];
        for (int i = 0; i < iaps.size(); i++) {
            JsonObject iap = iaps.get(i).getAsJsonObject();
            day.iapUnits[i] = Math.round(day.downloads * iap.get("per_thousand_downloads").getAsDouble() / 1000 * factor(seed + "|" + iap.get("sku").getAsString()));
            day.iapRevenue[i] = cents(day.iapUnits[i] * iap.get("price").getAsDouble());
        }
        day.adRevenue = cents(day.downloads * rates.get("ad_revenue_per_download").getAsDouble());
        day.adSpend = cents(rates.get("ad_spend_per_day").getAsDouble() * share * factor(seed + "|s"));
        return day;
    }

    /** The date that a day had in the data files, before DataDays moved them: its figures are that date's. */
    private static LocalDate written(JsonObject rates, LocalDate date) {
        return date.minusDays(rates.get("days_moved").getAsLong());
    }

    /** A number between 0.85 and 1.15 fixed by the text (a hash of it). */
    static double factor(String seed) {
        long h = seed.hashCode() * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return 0.85 + 0.3 * ((h >>> 11) / (double) (1L << 53));
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Sums of the days of one point (all its days, products and countries). */
    private static final class Sums {
        final List<String> dims;
        final LocalDate date;
        final String productId;
        final String country;
        final String iap;
        long downloads;
        long updates;
        long refunds;
        double productRevenue;
        double refundedRevenue;
        long iapUnits;
        double iapRevenue;
        double adRevenue;

        Sums(List<String> dims, LocalDate date, String productId, String country, String iap) {
            this.dims = dims;
            this.date = date;
            this.productId = productId;
            this.country = country;
            this.iap = iap;
        }

        /** Adds a day: all of it, or (iapIndex >= 0) that in-app product only. */
        void add(Day day, int iapIndex) {
            if (iapIndex >= 0) {
                iapUnits += day.iapUnits[iapIndex];
                iapRevenue += day.iapRevenue[iapIndex];
                return;
            }
            downloads += day.downloads;
            updates += day.updates;
            refunds += day.refunds;
            productRevenue += day.downloads * day.price;
            refundedRevenue += day.refunds * day.price;
            for (int i = 0; i < day.iapUnits.length; i++) {
                iapUnits += day.iapUnits[i];
                iapRevenue += day.iapRevenue[i];
            }
            adRevenue += day.adRevenue;
        }

        private void dimensions(JsonObject point) {
            if (dims.contains("date")) point.addProperty("date", date.toString());
            if (dims.contains("product")) point.addProperty("product_id", productId);
            if (dims.contains("country")) point.addProperty("country", country);
        }

        JsonObject point(double perUsd) {
            JsonObject point = new JsonObject();
            dimensions(point);
            JsonObject units = new JsonObject();
            JsonObject productUnits = new JsonObject();
            productUnits.addProperty("downloads", downloads);
            productUnits.addProperty("updates", updates);
            productUnits.addProperty("refunds", -refunds);
            // Promotional units are always 0 in this stub: the day formula has no promotions, so
            // the field never carries a count.
            productUnits.addProperty("promotions", 0);
            units.add("product", productUnits);
            units.add("iap", unit(iapUnits));
            point.add("units", units);
            JsonObject revenue = new JsonObject();
            JsonObject productMoney = new JsonObject();
            productMoney.addProperty("sales", cents(productRevenue * perUsd));
            productMoney.addProperty("refunds", refunds == 0 ? 0 : -cents(refundedRevenue * perUsd));
            revenue.add("product", productMoney);
            revenue.add("iap", unit(cents(iapRevenue * perUsd)));
            revenue.addProperty("ad", cents(adRevenue * perUsd));
            point.add("revenue", revenue);
            return point;
        }

        JsonObject iapPoint(double perUsd) {
            JsonObject point = new JsonObject();
            dimensions(point);
            point.addProperty("iap", iap);
            point.add("units", unit(iapUnits));
            point.add("revenue", unit(cents(iapRevenue * perUsd)));
            return point;
        }

        private static JsonObject unit(Number sales) {
            JsonObject unit = new JsonObject();
            unit.addProperty("sales", sales);
            return unit;
        }
    }

    // --- the user's products ---

    /** The rates of a product in sales.json, with its first sales date and price; null when it has none. */
    private static JsonObject rates(ApiServer server, JsonObject product) {
        for (JsonElement e : server.data.getAsJsonArray("sales_products")) {
            JsonObject rates = e.getAsJsonObject();
            if (rates.get("account_id").getAsString().equals(product.get("account_id").getAsString())
                    && rates.get("product_id").getAsString().equals(product.get("product_id").getAsString())) {
                JsonObject copy = rates.deepCopy();
                copy.add("first_sales_date", product.get("first_sales_date"));
                copy.add("price", product.get("price"));
                copy.addProperty("days_moved", server.days.daysMoved());
                return copy;
            }
        }
        return null;
    }

    /** The products of the user's accounts, then those shared with the user. */
    private static List<JsonObject> products(ApiServer server, String username) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject account : AccountEndpoints.accounts(server, username)) {
            for (JsonElement p : account.getAsJsonArray("products")) products.add(p.getAsJsonObject());
        }
        JsonArray sharings = server.user(username).getAsJsonArray("sharings");
        if (sharings != null) {
            for (JsonElement s : sharings) {
                for (JsonElement p : s.getAsJsonObject().getAsJsonArray("products")) products.add(p.getAsJsonObject());
            }
        }
        return products;
    }

    /** One of the user's own or shared products, or null. */
    private static JsonObject product(ApiServer server, String username, String accountId, String productId) {
        for (JsonObject product : products(server, username)) {
            if (product.get("account_id").getAsString().equals(accountId) && product.get("product_id").getAsString().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // --- summary reports ---

    private static LocalDate reportDate(long id) {
        return LocalDate.ofEpochDay(id / 100);
    }

    /**
     * The ids of the user's reports dated from start to end, newest first: one a day (daily) or
     * one each Sunday (weekly), as the enabled channels of the settings ask, over the days the
     * user's products have sales; all markets in one report, or one per market when the settings
     * are not aggregated.
     */
    private static List<Long> reportIds(ApiServer server, String username, LocalDate start, LocalDate end) {
        JsonObject settings = settings(server, username);
        Set<String> granularities = new LinkedHashSet<>();
        for (String channel : new String[] {"email_subscription", "push_notification"}) {
            JsonObject setting = settings.getAsJsonObject(channel);
            if (setting.get("enabled").getAsBoolean()) {
                granularities.addAll(Arrays.asList(setting.get("granularity").getAsString().split("\\+")));
            }
        }
        boolean aggregated = settings.getAsJsonObject("email_subscription").get("aggregated").getAsBoolean();
        Set<String> markets = new LinkedHashSet<>();
        LocalDate first = null;
        LocalDate last = null;
        for (JsonObject product : products(server, username)) {
            markets.add(aggregated ? "all" : product.get("market").getAsString());
            LocalDate f = date(product.get("first_sales_date").getAsString());
            LocalDate l = date(product.get("last_sales_date").getAsString());
            if (first == null || f.isBefore(first)) first = f;
            if (last == null || l.isAfter(last)) last = l;
        }
        List<Long> ids = new ArrayList<>();
        if (first == null) return ids;
        if (start.isAfter(first)) first = start;
        if (end.isBefore(last)) last = end;
        for (LocalDate d = last; !d.isBefore(first); d = d.minusDays(1)) {
            for (int g = 0; g < REPORT_GRANULARITIES.size(); g++) {
                if (!granularities.contains(REPORT_GRANULARITIES.get(g))) continue;
                if (g == 1 && d.getDayOfWeek() != DayOfWeek.SUNDAY) continue;
                for (String market : markets) {
                    if (REPORT_MARKETS.contains(market)) ids.add(d.toEpochDay() * 100 + g * 10 + REPORT_MARKETS.indexOf(market));
                }
            }
        }
        return ids;
    }

    private static JsonObject report(ApiServer server, String username, long id) {
        LocalDate date = reportDate(id);
        boolean weekly = id / 10 % 10 == 1;
        String market = REPORT_MARKETS.get((int) (id % 10));
        JsonObject profile = server.user(username).getAsJsonObject("profile");
        String currency = profile.get("preferred_currency").getAsString();
        JsonObject rate = server.data.getAsJsonObject("sales_currencies").getAsJsonObject(currency);
        if (rate == null) {
            currency = "USD";
            rate = server.data.getAsJsonObject("sales_currencies").getAsJsonObject(currency);
        }
        double perUsd = rate.get("per_usd").getAsDouble();

        JsonArray products = new JsonArray();
        List<JsonObject> reportRates = new ArrayList<>();
        List<JsonObject> reportProducts = new ArrayList<>();
        for (JsonObject product : products(server, username)) {
            if (!market.equals("all") && !market.equals(product.get("market").getAsString())) continue;
            JsonObject rates = rates(server, product);
            if (rates == null) continue;
            reportRates.add(rates);
            reportProducts.add(product);
            JsonObject item = product.deepCopy();
            item.add("summary", summary(List.of(rates), List.of(product), date, perUsd));
            item.add("rankings", rankings(rates, product.get("product_id").getAsString(), date, weekly));
            item.add("reviews", reviews(rates, product.get("product_id").getAsString(), date, weekly));
            products.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("summary", summary(reportRates, reportProducts, date, perUsd));
        data.add("products", products);
        JsonObject meta = new JsonObject();
        meta.addProperty("granularity", weekly ? "weekly" : "daily");
        meta.addProperty("date", date.toString());
        meta.addProperty("market", market);
        meta.addProperty("preferred_currency_symbol", rate.get("symbol").getAsString());
        meta.addProperty("preferred_country", profile.get("preferred_country").getAsString());
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("meta", meta);
        return body;
    }

    /** The report periods ending on the date, each with the period of the same length before it. */
    private static JsonObject summary(List<JsonObject> rates, List<JsonObject> products, LocalDate date, double perUsd) {
        JsonObject summary = new JsonObject();
        summary.add("latest", period(rates, products, date, date, 1, perUsd));
        summary.add("last_7_days", period(rates, products, date.minusDays(6), date, 7, perUsd));
        summary.add("last_14_days", period(rates, products, date.minusDays(13), date, 14, perUsd));
        summary.add("last_30_days", period(rates, products, date.minusDays(29), date, 30, perUsd));
        LocalDate quarter = date.withDayOfMonth(1).withMonth((date.getMonthValue() - 1) / 3 * 3 + 1);
        LocalDate previousQuarter = quarter.minusMonths(3);
        long days = ChronoUnit.DAYS.between(quarter, date);
        JsonObject current = period(rates, products, quarter, date, 0, perUsd);
        JsonObject previous = period(rates, products, previousQuarter, previousQuarter.plusDays(days), 0, perUsd);
        for (String field : new String[] {"downloads", "revenue", "gross", "expense", "ad_revenue"}) {
            current.add(field + "_prev", previous.get(field));
        }
        summary.add("quarter_to_date", current);
        return summary;
    }

    /**
     * The figures of the days from start to end, and (when back > 0) those of the same days shifted
     * back by that many days, as the *_prev fields.
     */
    private static JsonObject period(List<JsonObject> rates, List<JsonObject> products, LocalDate start, LocalDate end, int back, double perUsd) {
        double[] now = totals(rates, products, start, end);
        JsonObject period = new JsonObject();
        period.addProperty("downloads", (long) now[0]);
        period.addProperty("revenue", cents(now[1] * perUsd));
        period.addProperty("ad_revenue", cents(now[2] * perUsd));
        period.addProperty("expense", cents(now[3] * perUsd));
        period.addProperty("gross", cents((now[1] - now[3]) * perUsd));
        if (back > 0) {
            double[] before = totals(rates, products, start.minusDays(back), end.minusDays(back));
            period.addProperty("downloads_prev", (long) before[0]);
            period.addProperty("revenue_prev", cents(before[1] * perUsd));
            period.addProperty("ad_revenue_prev", cents(before[2] * perUsd));
            period.addProperty("expense_prev", cents(before[3] * perUsd));
            period.addProperty("gross_prev", cents((before[1] - before[3]) * perUsd));
        }
        return period;
    }

    /** Net downloads, revenue (with ad revenue), ad revenue and ad spend, in USD. */
    private static double[] totals(List<JsonObject> rates, List<JsonObject> products, LocalDate start, LocalDate end) {
        double[] totals = new double[4];
        for (int i = 0; i < rates.size(); i++) {
            LocalDate from = date(products.get(i).get("first_sales_date").getAsString());
            LocalDate to = date(products.get(i).get("last_sales_date").getAsString());
            if (start.isAfter(from)) from = start;
            if (end.isBefore(to)) to = end;
            String productId = products.get(i).get("product_id").getAsString();
            for (String country : rates.get(i).getAsJsonObject("countries").keySet()) {
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    Day day = day(rates.get(i), productId, country, d);
                    totals[0] += day.downloads - day.refunds;
                    totals[1] += day.revenue();
                    totals[2] += day.adRevenue;
                    totals[3] += day.adSpend;
                }
            }
        }
        return totals;
    }

    /** The product's ranks on the report date and the day (or week) before, per store feed. */
    private static JsonArray rankings(JsonObject rates, String productId, LocalDate date, boolean weekly) {
        JsonArray rankings = new JsonArray();
        if (!rates.has("rankings")) return rankings;
        JsonObject spec = rates.getAsJsonObject("rankings");
        JsonArray details = new JsonArray();
        for (JsonElement e : spec.getAsJsonArray("feeds")) {
            JsonObject feed = e.getAsJsonObject();
            int rank = feed.get("rank").getAsInt();
            String seed = productId + "|" + feed.get("device").getAsString() + "|" + feed.get("feed").getAsString() + "|";
            JsonObject detail = new JsonObject();
            detail.add("device", feed.get("device"));
            detail.add("feed", feed.get("feed"));
            // Ranks come from the feed's fixed base rank times a hash factor between 0.85 and 1.15
            // for the date the day had in the files, so in this stub they stay within 15% of that
            // base and never fall below 1, unlike live store charts.
            detail.addProperty("ranking", Math.max(1, Math.round(rank * factor(seed + written(rates, date)))));
            detail.addProperty("ranking_prev", Math.max(1, Math.round(rank * factor(seed + written(rates, date.minusDays(weekly ? 7 : 1))))));
            details.add(detail);
        }
        JsonObject ranking = new JsonObject();
        ranking.add("category", spec.get("category"));
        ranking.add("ranking_details", details);
        rankings.add(ranking);
        return rankings;
    }

    /** New reviews per star on the report date (or its week): the daily rate times the day's factor. */
    private static JsonObject reviews(JsonObject rates, String productId, LocalDate date, boolean weekly) {
        JsonObject reviews = new JsonObject();
        JsonObject perDay = rates.getAsJsonObject("reviews_per_day");
        for (int star = 1; star <= 5; star++) {
            double count = 0;
            for (int i = 0; i < (weekly ? 7 : 1); i++) {
                // Review counts are made the same way, from the daily rate per star times a hash
                // factor, not from actual reviews; a weekly report adds seven such days before
                // rounding.
                count += perDay.get(String.valueOf(star)).getAsDouble() * factor(productId + "|reviews|" + star + "|" + written(rates, date.minusDays(i)));
            }
            JsonObject stars = new JsonObject();
            stars.addProperty("count", Math.round(count));
            reviews.add("star_" + star, stars);
        }
        return reviews;
    }

    // --- report settings ---

    private static JsonObject allSettings(ApiServer server) {
        if (!server.data.has("sales_report_settings")) server.data.add("sales_report_settings", new JsonObject());
        return server.data.getAsJsonObject("sales_report_settings");
    }

    /** The user's settings; a user without any gets both channels off, daily, aggregated. */
    private static JsonObject settings(ApiServer server, String username) {
        JsonObject all = allSettings(server);
        if (!all.has(username)) {
            JsonObject settings = new JsonObject();
            for (String channel : new String[] {"email_subscription", "push_notification"}) {
                JsonObject setting = new JsonObject();
                setting.addProperty("enabled", false);
                setting.addProperty("aggregated", true);
                setting.addProperty("granularity", "daily");
                settings.add(channel, setting);
            }
            all.add(username, settings);
        }
        return all.getAsJsonObject(username);
    }

    private static boolean validSetting(JsonElement element) {
        if (element == null || !element.isJsonObject()) return false;
        JsonObject setting = element.getAsJsonObject();
        for (String flag : new String[] {"enabled", "aggregated"}) {
            JsonElement value = setting.get(flag);
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) return false;
        }
        JsonElement granularity = setting.get("granularity");
        return granularity != null && granularity.isJsonPrimitive() && granularity.getAsJsonPrimitive().isString()
                && granularity.getAsString().matches("(daily|weekly|daily\\+weekly)?");
    }
}
