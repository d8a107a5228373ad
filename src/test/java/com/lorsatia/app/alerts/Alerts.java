package com.lorsatia.app.alerts;

import com.lorsatia.app.application.alert.view.UpdateAlertActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import device.Device;

/** The ways to the alert screens that the alert tests share, as a person goes there. */
final class Alerts {
    private Alerts() {
    }

    /** Starts the app and signs in as Ana (full features); waits for the main screen. */
    static Device signedIn() throws Exception {
        Device device = Device.start();
        device.signIn("ana@example.com", "sunflower-42");
        waitFor(device, () -> device.top() instanceof MainActivity);
        return device;
    }

    /** Opens the alert feed from the navigation drawer. */
    static void openFeed(Device device) {
        device.tap("Open navigation menu");
        device.tap("draw_news_feed_item");
    }

    /** Opens the alert settings from the alert feed's menu. */
    static void openSettings(Device device) {
        device.menu("menu_item_manage_alerts");
        waitFor(device, () -> device.find("Apps") != null);
    }

    /** Opens the alert with this name from the settings list, in its editor. */
    static void openAlert(Device device, String name) {
        device.tap(name);
        waitFor(device, () -> device.top() instanceof UpdateAlertActivity);
    }

    /** Drags the feed up (on) or down (back) until this text shows (at most 40 times). */
    static void scrollFeedTo(Device device, String text, boolean up) {
        for (int i = 0; i < 40 && device.find(text) == null; i++) device.scroll("news_feed_list_view", up);
    }

    /** Lets the app run until the condition holds (at most about a minute). */
    static void waitFor(Device device, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 6 && !condition.getAsBoolean(); i++) device.settle();
    }
}
