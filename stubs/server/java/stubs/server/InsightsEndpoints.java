/*
 * Registers handlers on the given ApiServer. They read insight posts and topics through
 * server.select and answer JSON objects built for each request. Bookmark lists live in a map local
 * to register, and push settings are appended to server.data under a lock on it. Every post lookup
 * goes through language(), which accepts only a language that at least one topic row carries, then
 * posts(), which sorts by the "posted" string in descending order, and visible(), which strips the
 * internal keys from a deep copy. Bad paging, missing bookmark data and unknown languages are
 * signalled by throwing IllegalArgumentException with the error code as its message, while
 * handlers return Reply.error directly for their own checks.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): insight posts, topics, bookmarks and the insights push setting.
 * Posts and topics come from data/insights.json ("insights_posts", "insights_topics"), each in one
 * language; lists are the newest first and paged by page/per_page (posts) or offset/limit
 * (bookmarks). Bookmarks and push settings are kept per user while the server runs.
 */
final class InsightsEndpoints {
    /** Keys of the post data that the API does not send. */
    private static final String[] INTERNAL = {"topic", "pick", "body"};

    private InsightsEndpoints() {
    }

    static void register(ApiServer server) {
        // username -> bookmarks (post id, slug, language), the latest first
        Map<String, List<JsonObject>> bookmarks = new ConcurrentHashMap<>();

        server.route("GET", "/mkt/i/v1/insights/topics", true, request -> {
            String language = language(server, request);
            JsonArray topics = new JsonArray();
            for (JsonObject topic : server.select("insights_topics", "language", language)) {
                JsonObject copy = topic.deepCopy();
                copy.remove("language");
                topics.add(copy);
            }
            JsonObject body = new JsonObject();
            body.add("topics", topics);
            return Reply.ok(body);
        });

        server.route("GET", "/mkt/i/v1/insights/post/recent", true, request -> {
            String language = language(server, request);
            String topic = request.param("topic");
            if (topic != null && server.select("insights_topics", "slug", topic).stream()
                    .noneMatch(t -> t.get("language").getAsString().equals(language))) {
                return Reply.error(404, "topic_not_found");
            }
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : posts(server, language)) {
                if (topic == null || post.get("topic").getAsString().equals(topic)) posts.add(post);
            }
            JsonObject body = page(request, posts);
            if (topic != null) body.addProperty("topic", topic);
            return Reply.ok(body);
        });

        server.route("GET", "/mkt/i/v1/insights/post/picks", true, request -> {
            JsonArray picks = new JsonArray();
            for (JsonObject post : posts(server, language(server, request))) {
                if (post.get("pick").getAsBoolean()) picks.add(visible(post));
            }
            JsonObject body = new JsonObject();
            body.addProperty("page", 1);
            body.addProperty("perPage", picks.size());
            body.addProperty("total", picks.size());
            body.add("posts", picks);
            return Reply.ok(body);
        });

        server.route("GET", "/mkt/i/v1/insights/post/single", true, request -> {
            String language = language(server, request);
            String slug = request.param("slug");
            if (slug == null || slug.isEmpty()) return Reply.error(400, "slug_required");
            for (JsonObject post : posts(server, language)) {
                if (post.get("slug").getAsString().equals(slug)) {
                    JsonObject body = new JsonObject();
                    body.addProperty("slug", slug);
                    body.add("post", visible(post));
                    return Reply.ok(body);
                }
            }
            return Reply.error(404, "post_not_found");
        });

        server.route("GET", "/mkt/i/v1/insights/post/search", true, request -> {
            String language = language(server, request);
            String q = request.param("q");
            if (q == null || q.trim().isEmpty()) return Reply.error(400, "q_required");
            String[] words = q.trim().toLowerCase(Locale.ROOT).split("\\s+");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : posts(server, language)) {
                String text = (post.get("title").getAsString() + " " + post.get("excerpt").getAsString() + " "
                        + post.get("body").getAsString()).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) all &= text.contains(word);
                if (all) found.add(post);
            }
            return Reply.ok(page(request, found));
        });

        server.route("GET", "/v1.2/mobile/insight/favorites/list", true, request -> {
            JsonArray data = new JsonArray();
            for (JsonObject index : bookmarks.getOrDefault(request.user, List.of())) data.add(index.deepCopy());
            JsonObject body = new JsonObject();
            body.add("data", data);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/mobile/insight/favorites/add", true, request -> {
            List<JsonObject> indexes = indexes(request);
            for (JsonObject index : indexes) {
                if (post(server, index) == null) return Reply.error(404, "post_not_found");
            }
            List<JsonObject> mine = bookmarks.computeIfAbsent(request.user, u -> new CopyOnWriteArrayList<>());
            for (JsonObject index : indexes) {
                if (!mine.contains(index)) mine.add(0, index);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v1.2/mobile/insight/favorites/delete", true, request -> {
            List<JsonObject> indexes = indexes(request);
            List<JsonObject> mine = bookmarks.getOrDefault(request.user, new ArrayList<>());
            for (JsonObject index : indexes) {
                if (!mine.contains(index)) return Reply.error(404, "bookmark_not_found");
            }
            mine.removeAll(indexes);
            return Reply.ok(new JsonObject());
        });

        server.route("GET", "/v2/mobile/insight/favorite/list", true, request -> {
            int offset = number(request, "offset", 0);
            int limit = number(request, "limit", 20);
            if (offset < 0 || limit < 1) return Reply.error(400, "invalid_paging");
            List<JsonObject> mine = new ArrayList<>(bookmarks.getOrDefault(request.user, List.of()));
            JsonArray data = new JsonArray();
            for (JsonObject index : mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))) {
                JsonObject entry = new JsonObject();
                entry.add("post", visible(post(server, index)));
                entry.add("language", index.get("language"));
                data.add(entry);
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("offset", offset);
            pagination.addProperty("limit", limit);
            pagination.addProperty("next", offset + limit < mine.size() ? "offset=" + (offset + limit) + "&limit=" + limit : null);
            JsonObject body = new JsonObject();
            body.add("data", data);
            body.add("pagination", pagination);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/insight/pushsettings", true, request -> {
            JsonObject body = new JsonObject();
            body.add("settings", pushSetting(server, request.user).deepCopy());
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/mobile/insight/pushsettings", true, request -> {
            JsonObject sent = request.json();
            JsonElement enabled = sent.get("enabled");
            JsonElement languages = sent.get("language");
            if (enabled == null || !enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) {
                return Reply.error(400, "enabled_required");
            }
            if (languages == null || !languages.isJsonPrimitive()) return Reply.error(400, "language_required");
            for (String language : languages.getAsString().split(",")) {
                if (server.select("insights_topics", "language", language).isEmpty()) {
                    return Reply.error(400, "unsupported_language");
                }
            }
            JsonObject setting = pushSetting(server, request.user);
            setting.add("enabled", enabled);
            setting.add("language", languages);
            JsonObject body = new JsonObject();
            body.add("settings", setting.deepCopy());
            return Reply.ok(body);
        });
    }

    /** The request's language; one that no topic is written in is refused. */
    private static String language(ApiServer server, Request request) {
        String language = request.param("language");
        if (language == null || server.select("insights_topics", "language", language).isEmpty()) {
            throw new IllegalArgumentException("unsupported_language");
        }
        return language;
    }

    /** The posts in one language, the latest first. */
    private static List<JsonObject> posts(ApiServer server, String language) {
        List<JsonObject> posts = server.select("insights_posts", "language", language);
        posts.sort(Comparator.comparing((JsonObject p) -> p.get("posted").getAsString()).reversed());
        return posts;
    }

    /** A post as the API sends it. */
    private static JsonObject visible(JsonObject post) {
        JsonObject copy = post.deepCopy();
        for (String key : INTERNAL) copy.remove(key);
        return copy;
    }

    /** One page of posts: page counts from 1, per_page from 1 to 50. */
    private static JsonObject page(Request request, List<JsonObject> posts) {
        int page = number(request, "page", 1);
        int perPage = number(request, "per_page", 10);
        if (page < 1 || perPage < 1 || perPage > 50) throw new IllegalArgumentException("invalid_paging");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(page * perPage, posts.size()); i++) items.add(visible(posts.get(i)));
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("perPage", perPage);
        body.addProperty("total", posts.size());
        body.add("posts", items);
        return body;
    }

    private static int number(Request request, String name, int otherwise) {
        String value = request.param(name);
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("invalid_" + name);
        }
    }

    /** The bookmark keys of an add or delete body: {"data": [{"id", "slug", "language"}]}. */
    private static List<JsonObject> indexes(Request request) {
        JsonElement data = request.json().get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().isEmpty()) {
            throw new IllegalArgumentException("data_required");
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            if (sent.get("id") == null || sent.get("slug") == null || sent.get("language") == null) {
                throw new IllegalArgumentException("id_slug_language_required");
            }
            JsonObject index = new JsonObject();
            index.addProperty("id", sent.get("id").getAsLong());
            index.addProperty("slug", sent.get("slug").getAsString());
            index.addProperty("language", sent.get("language").getAsString());
            result.add(index);
        }
        return result;
    }

    /** The post that a bookmark key names, or null. */
    private static JsonObject post(ApiServer server, JsonObject index) {
        for (JsonObject post : server.select("insights_posts", "slug", index.get("slug").getAsString())) {
            if (post.get("id").getAsLong() == index.get("id").getAsLong()
                    && post.get("language").getAsString().equals(index.get("language").getAsString())) {
                return post;
            }
        }
        return null;
    }

    /** The user's push setting, kept in the data while the server runs. */
    private static JsonObject pushSetting(ApiServer server, String username) {
        synchronized (server.data) {
            List<JsonObject> settings = server.select("insights_push_settings", "username", username);
            if (!settings.isEmpty()) return settings.get(0).getAsJsonObject("settings");
            JsonObject setting = new JsonObject();
            setting.addProperty("enabled", false);
            setting.addProperty("language", "en");
            JsonObject entry = new JsonObject();
            entry.addProperty("username", username);
            entry.add("settings", setting);
            if (!server.data.has("insights_push_settings")) server.data.add("insights_push_settings", new JsonArray());
            server.data.getAsJsonArray("insights_push_settings").add(entry);
            return setting;
        }
    }
}
