package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the app's own web API, which can't be had here: a small HTTP server on this machine
 * that answers the endpoints the app's Retrofit services call, computing each answer from the
 * request and the data files (stubs/server/data/*.json, one per area, their top-level entries
 * taken together, their dates moved to today by DataDays). It checks sign-in against the users in the data, and keeps what the app writes
 * while it runs (nothing is written back to the files). Start it alone with:
 * {@code java -cp <test class path> stubs.server.ApiServer [port] [data folder]}.
 */
public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/server/data";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    /** The data, as read from the file; endpoints that write change it in memory. */
    final JsonObject data;
    /** How the data's dates moved to today (a day's sales figures are those of its date in the files). */
    final DataDays days;
    /** Issued access and refresh tokens -> username. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    public ApiServer(int port, Path dataFolder) throws IOException {
        data = new JsonObject();
        try (Stream<Path> files = Files.list(dataFolder)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                }
            }
        }
        days = new DataDays(data, LocalDate.now());
        days.move(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext(ImageEndpoints.PATH, exchange -> ImageEndpoints.serve(this, exchange));
        ImageEndpoints.complete(data, baseUrl());
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        SalesEndpoints.register(this);
        StoreEndpoints.register(this);
        ChartsEndpoints.register(this);
        IntelligenceEndpoints.register(this);
        InsightsEndpoints.register(this);
        AlertEndpoints.register(this);
        SettingsEndpoints.register(this);
    }

    public static ApiServer start(int port, Path dataFolder) throws IOException {
        ApiServer apiServer = new ApiServer(port, dataFolder);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that the app's preferences point at, e.g. http://127.0.0.1:8123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        ApiServer apiServer = start(port, folder);
        System.out.println("API stand-in listening on " + apiServer.baseUrl());
    }

    // --- routing ---

    interface Handler {
        Reply handle(Request request);
    }

    /** A parsed request: path parameters, query and form/body fields, and the signed-in user. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> pathParams = new HashMap<>();
        final Map<String, List<String>> query;
        final String body;
        final Map<String, List<String>> form;
        String user;

        Request(String method, String path, Map<String, List<String>> query, String body, Map<String, List<String>> form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = form;
        }

        String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            List<String> values = query.containsKey(name) ? query.get(name) : form.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = query.containsKey(name) ? query.get(name) : form.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    static class Reply {
        final int status;
        final String body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = GSON.toJson(body);
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply error(int status, String error) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            return new Reply(status, body);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean signedIn;
        final Handler handler;

        Route(String method, String template, boolean signedIn, Handler handler) {
            this.method = method;
            this.signedIn = signedIn;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([a-z_]+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** Adds an endpoint; a signed-in one answers 401 without a valid Bearer token. */
    void route(String method, String template, boolean signedIn, Handler handler) {
        routes.add(new Route(method, template, signedIn, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = Reply.error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, List<String>> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? parseQuery(body) : new HashMap<>();
        Request request = new Request(method, path, parseQuery(exchange.getRequestURI().getRawQuery()), body, form);
        return answer(request, exchange.getRequestHeaders().getFirst("Authorization"), null);
    }

    /**
     * The answer to a GET of the signed-in user (path with its query), as the app gets it: for the
     * tests, to read back what a screen should show.
     */
    public JsonElement get(String username, String pathAndQuery) {
        String[] parts = pathAndQuery.split("\\?", 2);
        Reply reply = answer(new Request("GET", parts[0], parseQuery(parts.length > 1 ? parts[1] : null), "", new HashMap<>()), null, username);
        if (reply.status != 200) throw new IllegalStateException(reply.status + " " + reply.body);
        return JsonParser.parseString(reply.body);
    }

    /** The route's answer; a signed-in route takes the user of the Bearer token (or the given user). */
    private Reply answer(Request request, String auth, String username) {
        String method = request.method;
        String path = request.path;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(method) || !m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) {
                request.pathParams.put(route.names.get(i), decode(m.group(i + 1)));
            }
            if (route.signedIn) {
                request.user = username != null ? username : auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
                if (request.user == null) return Reply.error(401, "invalid_token");
            }
            try {
                return route.handler.handle(request);
            } catch (Refused e) {
                return Reply.error(e.status, e.getMessage());
            }
        }
        return Reply.error(404, "not_found");
    }

    static Map<String, List<String>> parseQuery(String query) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return result;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            result.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // --- sign-in ---

    /** The user entry for a username, or null. */
    JsonObject user(String username) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject issueTokens(String username) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, username);
        refreshTokens.put(refresh, username);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        return body;
    }

    String userForRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.remove(refreshToken);
    }

    /** The entries of a top-level array of the data whose field equals the value. */
    List<JsonObject> select(String section, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(section);
        if (array == null) return result;
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) result.add(e.getAsJsonObject());
        }
        return result;
    }
}
