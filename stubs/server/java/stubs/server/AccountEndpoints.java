package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer.Reply;

/**
 * Part of the API stand-in (see ApiServer): sign-in (OAuth2 password and refresh-token grants), the
 * user profile, the user's connected accounts and their products, and the apps shared with the user.
 */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(ApiServer server) {
        server.route("POST", "/oauth2/access_token", false, request -> {
            String grant = request.param("grant_type");
            String username;
            if ("password".equals(grant)) {
                JsonObject user = server.user(String.valueOf(request.param("username")));
                boolean valid = user != null && user.get("password").getAsString().equals(request.param("password"));
                username = valid ? user.get("username").getAsString() : null;
            } else if ("refresh_token".equals(grant)) {
                username = server.userForRefreshToken(request.param("refresh_token"));
            } else {
                return Reply.error(400, "unsupported_grant_type");
            }
            return username == null ? Reply.error(401, "invalid_grant") : Reply.ok(server.issueTokens(username));
        });

        server.route("GET", "/v2/mobile/user/profile", true, request -> {
            JsonObject body = new JsonObject();
            JsonArray data = new JsonArray();
            data.add(server.user(request.user).getAsJsonObject("profile"));
            body.add("data", data);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/accounts", true, request -> {
            JsonArray accounts = new JsonArray();
            for (JsonObject account : accounts(server, request.user)) {
                JsonObject copy = account.deepCopy();
                copy.remove("products");
                copy.remove("sales");
                accounts.add(copy);
            }
            JsonObject body = new JsonObject();
            body.add("accounts", accounts);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/sharing/products", true, request -> {
            JsonObject body = new JsonObject();
            JsonArray sharings = server.user(request.user).getAsJsonArray("sharings");
            body.add("sharings", sharings == null ? new JsonArray() : sharings);
            return Reply.ok(body);
        });

        server.route("GET", "/v1.2/mobile/accounts/{account_id}/products", true, request -> {
            JsonObject account = account(server, request.user, request.param("account_id"));
            if (account == null) return Reply.error(404, "account_not_found");
            JsonObject body = new JsonObject();
            body.add("products", account.getAsJsonArray("products"));
            return Reply.ok(body);
        });
    }

    /** The accounts connected to a user, in the user's order. */
    static List<JsonObject> accounts(ApiServer server, String username) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement id : server.user(username).getAsJsonArray("account_ids")) {
            result.addAll(server.select("accounts", "account_id", id.getAsString()));
        }
        return result;
    }

    /** One of the user's accounts, or null when the id is not the user's. */
    static JsonObject account(ApiServer server, String username, String accountId) {
        for (JsonObject account : accounts(server, username)) {
            if (account.get("account_id").getAsString().equals(accountId)) return account;
        }
        return null;
    }
}
