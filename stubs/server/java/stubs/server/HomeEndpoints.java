package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.ApiServer.Reply;

/**
 * Part of the API stand-in (see ApiServer): the home screen's card settings, one list per user
 * (data key "home_settings", by username). GET answers the user's saved list, or an empty one when
 * the user has saved none; POST replaces it with the posted list and keeps it while the server runs.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1.2/mobile/home/settings", true, request -> {
            JsonObject body = new JsonObject();
            body.add("settings", settings(server).has(request.user)
                    ? settings(server).get(request.user).deepCopy() : new JsonArray());
            return Reply.ok(body);
        });

        server.route("POST", "/v1.2/mobile/home/settings", true, request -> {
            JsonElement body;
            try {
                body = JsonParser.parseString(request.body);
            } catch (RuntimeException e) {
                return Reply.error(400, "invalid_json");
            }
            JsonElement list = body.isJsonObject() ? body.getAsJsonObject().get("settings") : null;
            if (list == null || !list.isJsonArray()) return Reply.error(400, "settings_required");
            for (JsonElement card : list.getAsJsonArray()) {
                if (!card.isJsonObject()) return Reply.error(400, "invalid_card");
                JsonElement type = card.getAsJsonObject().get("card_type");
                if (type == null || !type.isJsonPrimitive() || type.getAsString().isEmpty()) {
                    return Reply.error(400, "card_type_required");
                }
                JsonElement params = card.getAsJsonObject().get("card_params");
                if (params != null && !params.isJsonNull() && !params.isJsonObject()) {
                    return Reply.error(400, "invalid_card_params");
                }
            }
            settings(server).add(request.user, list.deepCopy());
            JsonObject reply = new JsonObject();
            reply.add("settings", list);
            return Reply.ok(reply);
        });
    }

    private static JsonObject settings(ApiServer server) {
        synchronized (server.data) {
            if (!server.data.has("home_settings")) server.data.add("home_settings", new JsonObject());
            return server.data.getAsJsonObject("home_settings");
        }
    }
}
