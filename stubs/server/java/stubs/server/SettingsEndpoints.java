/*
 * Registers request handlers on an ApiServer that record what the app sends in shared JSON arrays
 * of server.data (feedback, devices keyed by token, per-user subscriptions), and lets other code
 * read them back through the public static lookups. Every read and write of one of these arrays
 * holds that array's lock, so concurrent calls cannot interleave inside it. Message types in a
 * request are checked against settings_message_types, and a single unknown type rejects the whole
 * register or subscribe call. The review promotion answers status 1 only when the os is listed,
 * the parsed os version and the dotted app build reach the rule's minimums, and the country list
 * is empty or contains local_country.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Request;

/**
 * Part of the API stand-in (see ApiServer): settings: the feedback a user sends, whether the review
 * promotion is on for the asking device, and push: the devices a user registers (their tokens and
 * message types), deregistration, and the message types a user subscribes to. What the app writes
 * is kept in the data (settings_*) while the server runs.
 */
public final class SettingsEndpoints {
    private SettingsEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("POST", "/v1.2/feedback", true, request -> {
            String message = request.param("message");
            if (message == null || message.trim().isEmpty()) return Reply.error(400, "message_required");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("username", request.user);
            feedback.addProperty("message", message.trim());
            feedback.addProperty("received_at", Instant.now().toString());
            JsonArray kept = server.data.getAsJsonArray("settings_feedback");
            synchronized (kept) {
                kept.add(feedback);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("GET", "/v1.2/reviews/promotion", true, request -> {
            String os = request.param("os");
            String osVersion = request.param("os_version");
            String appBuild = request.param("app_build");
            if (os == null || osVersion == null || appBuild == null) return Reply.error(400, "os_and_build_required");
            JsonObject rule = server.data.getAsJsonObject("settings_review_promotion");
            JsonArray countries = rule.getAsJsonArray("countries");
            boolean on = rule.getAsJsonArray("os").contains(new JsonPrimitive(os))
                    && number(osVersion) >= rule.get("min_os_version").getAsInt()
                    && compareVersions(appBuild, rule.get("min_app_version").getAsString()) >= 0
                    && (countries.size() == 0 || countries.contains(new JsonPrimitive(String.valueOf(request.param("local_country")))));
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("status", on ? 1 : 0);
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/device/register", true, request -> {
            String token = request.param("device_token");
            if (token == null || token.isEmpty() || request.param("device") == null || request.param("package") == null) {
                return Reply.error(400, "device_token_device_and_package_required");
            }
            JsonArray types = messageTypes(server, request);
            if (types == null) return Reply.error(400, "unknown_message_type");
            JsonArray devices = server.data.getAsJsonArray("settings_devices");
            synchronized (devices) {
                JsonObject device = find(devices, "device_token", token);
                if (device == null) {
                    device = new JsonObject();
                    devices.add(device);
                }
                device.addProperty("username", request.user);
                device.addProperty("device_token", token);
                for (String field : new String[] {"market", "build", "package", "device", "lang", "mode"}) {
                    device.addProperty(field, request.param(field));
                }
                device.add("message_types", types);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v1.2/device/deregister", true, request -> {
            JsonArray devices = server.data.getAsJsonArray("settings_devices");
            synchronized (devices) {
                JsonObject device = find(devices, "device_token", String.valueOf(request.param("device_token")));
                if (device == null || !device.get("username").getAsString().equals(request.user)) {
                    return Reply.error(404, "device_not_registered");
                }
                devices.remove(device);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "/v1.2/device/subscribe", true, request -> {
            JsonArray types = messageTypes(server, request);
            if (types == null || types.size() == 0) return Reply.error(400, "unknown_message_type");
            JsonArray subscriptions = server.data.getAsJsonArray("settings_subscriptions");
            synchronized (subscriptions) {
                JsonObject subscription = find(subscriptions, "username", request.user);
                if (subscription == null) {
                    subscription = new JsonObject();
                    subscription.addProperty("username", request.user);
                    subscription.add("message_types", new JsonArray());
                    subscriptions.add(subscription);
                }
                JsonArray kept = subscription.getAsJsonArray("message_types");
                for (JsonElement type : types) if (!kept.contains(type)) kept.add(type);
            }
            return Reply.ok(new JsonObject());
        });
    }

    /** The tokens of the devices that this user has registered for push, in registration order. */
    public static List<String> deviceTokens(ApiServer server, String username) {
        List<String> tokens = new ArrayList<>();
        JsonArray devices = server.data.getAsJsonArray("settings_devices");
        synchronized (devices) {
            for (JsonElement e : devices) {
                if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
                    tokens.add(e.getAsJsonObject().get("device_token").getAsString());
                }
            }
        }
        return tokens;
    }

    /** The message types that this user has subscribed to. */
    public static List<String> messageTypes(ApiServer server, String username) {
        List<String> types = new ArrayList<>();
        JsonArray subscriptions = server.data.getAsJsonArray("settings_subscriptions");
        synchronized (subscriptions) {
            JsonObject subscription = find(subscriptions, "username", username);
            if (subscription != null) {
                for (JsonElement type : subscription.getAsJsonArray("message_types")) types.add(type.getAsString());
            }
        }
        return types;
    }

    /** The messages of the feedback that this user has sent, in the order received. */
    public static List<String> feedback(ApiServer server, String username) {
        List<String> messages = new ArrayList<>();
        JsonArray kept = server.data.getAsJsonArray("settings_feedback");
        synchronized (kept) {
            for (JsonElement e : kept) {
                if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
                    messages.add(e.getAsJsonObject().get("message").getAsString());
                }
            }
        }
        return messages;
    }

    /** The comma-separated message_types of the request, or null when one of them is unknown. */
    private static JsonArray messageTypes(ApiServer server, Request request) {
        JsonArray known = server.data.getAsJsonArray("settings_message_types");
        JsonArray types = new JsonArray();
        String list = request.param("message_types");
        if (list == null || list.isEmpty()) return types;
        for (String type : list.split(",")) {
            JsonPrimitive value = new JsonPrimitive(type.trim());
            if (!known.contains(value)) return null;
            if (!types.contains(value)) types.add(value);
        }
        return types;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Compares dotted versions by their leading numbers: "1.47.1 (9311)" is after "1.40". */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("[ (]")[0].split("\\.");
        String[] y = b.trim().split("[ (]")[0].split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
