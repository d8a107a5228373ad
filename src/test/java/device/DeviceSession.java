package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command's session (tools/start): starts the app on the device and reads lines from
 * standard input, each what a person does — tap ID-or-text, type ID text, back, show,
 * swipe ID left|right|up|down, enter ID (the keyboard's action key), menu ID (an options-menu item), choose ID item (a drop-down's item), shot FILE.png, quit — printing the screen after each.
 * Also (settings area): icon LABEL (an icon by its label), touch ID-or-text (a list's row), scroll
 * ID-or-text, keys ID DIGITS (the on-screen keyboard into the passcode boxes), leave, return (home
 * and back to the app), screen (off and on), enroll (a fingerprint and a secure lock screen on the
 * device), finger known|other, token TOKEN (the push service's new token), push {JSON data} (a push
 * message arrives), notification TEXT (a tap on a notification).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSession {
    @Test
    public void session() throws Exception {
        Device device = Device.start();
        System.out.println("API stand-in: " + device.server.baseUrl());
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split(" ", 3);
            try {
                switch (parts[0]) {
                    case "tap": device.tap(line.substring(4).trim()); break;
                    case "type": device.type(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "swipe":
                        String what = line.substring(6).trim();
                        String way = what.substring(what.lastIndexOf(' ') + 1);
                        if (way.matches("left|right|up|down")) what = what.substring(0, what.lastIndexOf(' ')).trim();
                        if (way.equals("up") || way.equals("down")) device.scroll(what, way.equals("up"));
                        else device.swipe(what, !"right".equals(way));
                        break;
                    case "menu": device.menu(parts[1]); break;
                    case "enter": device.enter(parts[1]); break;
                    case "choose": device.choose(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "back": device.back(); break;
                    case "show": device.settle(); break;
                    case "icon": device.tapIcon(line.substring(5).trim()); break;
                    case "touch": device.touch(line.substring(6).trim()); break;
                    case "scroll": device.scrollTo(line.substring(7).trim()); break;
                    case "keys": device.keyIn(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "leave": device.leave(); break;
                    case "return": device.comeBack(); break;
                    case "screen": device.screenOffAndOn(); break;
                    case "enroll": device.enrollFingerprint(); break;
                    case "finger": device.fingerprint(!"other".equals(parts.length > 1 ? parts[1] : "")); break;
                    case "token": device.pushToken(parts[1]); break;
                    case "push": device.push(pushData(line.substring(5).trim())); System.out.println("notifications " + device.notifications()); break;
                    case "notification": device.tapNotification(line.substring(13).trim()); break;
                    case "shot": device.shot(parts[1]); System.out.println("saved " + parts[1]); break;
                    case "quit": device.stop(); return;
                    default: System.out.println("? tap ID-or-text | type ID text | swipe ID left|right|up|down | enter ID | menu ID | choose ID item | back | show | shot FILE.png | quit"
                            + " | icon LABEL | touch ID-or-text | scroll ID-or-text | keys ID DIGITS | leave | return | screen"
                            + " | enroll | finger known|other | token TOKEN | push {JSON data} | notification TEXT");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print(device.screen());
        }
        device.stop();
    }

    /**
     * A push message's data fields from one JSON object: a string value is the field as it is, any
     * other value (an object) is sent as its JSON text, as the push service carries it.
     */
    private static java.util.Map<String, String> pushData(String json) {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            data.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return data;
    }
}
