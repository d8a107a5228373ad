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
 * swipe ID left|right, enter ID (the keyboard's action key), choose ID item (a drop-down's item), touch ID-or-text
 * (a list's row), scroll ID (a list), scrollto ID-or-text, shot FILE.png, quit — printing the screen after each.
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
                    case "swipe": device.swipe(parts[1], !"right".equals(parts.length > 2 ? parts[2] : "left")); break;
                    case "enter": device.enter(parts[1]); break;
                    case "choose": device.choose(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "touch": device.touch(line.substring(5).trim()); break;
                    case "scroll": device.scrollDown(parts[1]); break;
                    case "scrollto": device.scrollTo(line.substring(8).trim()); break;
                    case "back": device.back(); break;
                    case "show": device.settle(); break;
                    case "shot": device.shot(parts[1]); System.out.println("saved " + parts[1]); break;
                    case "quit": device.stop(); return;
                    default: System.out.println("? tap ID-or-text | type ID text | swipe ID left|right | enter ID | choose ID item | touch ID-or-text | scroll ID | scrollto ID-or-text | back | show | shot FILE.png | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print(device.screen());
        }
        device.stop();
    }
}
