package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the API stand-in (see ApiServer): the apps' pictures, plain placeholders. The data name
 * them by paths: an app's icon "/images/PRODUCT_ID/icon.png", its screenshots
 * "/images/PRODUCT_ID/DEVICE-N.png"; when the server starts, these paths are completed with its
 * base URL (its port is only known then). Each picture is made when asked: a PNG of one solid
 * colour, the app's own (by its place in the catalogue, apps.json), square for an icon (names
 * starting with "icon"), upright for a screenshot. An app not in the catalogue has none (404).
 */
final class ImageEndpoints {
    static final String PATH = "/images/";
    private static final Pattern IMAGE = Pattern.compile("/images/([^/]+)/([^/]+)\\.png");
    /** One colour an app, in catalogue order (from the first again after the last). */
    private static final int[] COLOURS = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B,
            0x00ACC1, 0x3949AB, 0x8E24AA, 0xD81B60, 0x6D4C41};

    private ImageEndpoints() {
    }

    static void serve(ApiServer server, HttpExchange exchange) throws IOException {
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        int app = -1;
        JsonArray apps = server.data.getAsJsonArray("apps");
        for (int i = 0; i < apps.size() && m.matches(); i++) {
            if (apps.get(i).getAsJsonObject().get("product_id").getAsString().equals(m.group(1))) app = i;
        }
        if (!exchange.getRequestMethod().equals("GET") || app < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        boolean icon = m.group(2).startsWith("icon");
        int width = icon ? 96 : 180;
        int height = icon ? 96 : 320;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, COLOURS[app % COLOURS.length]);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The element with every image path in it ("/images/...") completed with the base URL. */
    static JsonElement complete(JsonElement element, String baseUrl) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, complete(array.get(i), baseUrl));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) e.setValue(complete(e.getValue(), baseUrl));
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith(PATH)) {
            return new JsonPrimitive(baseUrl + element.getAsString());
        }
        return element;
    }
}
