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
 * swipe ID left|right|up|down, enter ID (the keyboard's action key), menu ID (an options-menu item), shot FILE.png, quit — printing the screen after each.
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
                        if (parts.length > 2 && (parts[2].equals("up") || parts[2].equals("down"))) device.scroll(parts[1], parts[2].equals("up"));
                        else device.swipe(parts[1], !"right".equals(parts.length > 2 ? parts[2] : "left"));
                        break;
                    case "enter": device.enter(parts[1]); break;
                    case "menu": device.menu(parts[1]); break;
                    case "back": device.back(); break;
                    case "show": device.settle(); break;
                    case "shot": device.shot(parts[1]); System.out.println("saved " + parts[1]); break;
                    case "quit": device.stop(); return;
                    default: System.out.println("? tap ID-or-text | type ID text | swipe ID left|right|up|down | enter ID | menu ID | back | show | shot FILE.png | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print(device.screen());
        }
        device.stop();
    }
}
