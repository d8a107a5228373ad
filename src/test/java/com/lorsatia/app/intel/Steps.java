package com.lorsatia.app.intel;

import com.lorsatia.app.application.starter.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/** What a person does before each intelligence job: sign in and pick a screen from the drawer. */
final class Steps {
    private Steps() {
    }

    /** Starts the app, signs in and waits for the main screen. */
    static Device signedIn(String username, String password) throws Exception {
        Device device = Device.start();
        device.signIn(username, password);
        for (int i = 0; i < 5 && !(device.top() instanceof MainActivity); i++) device.settle();
        return device;
    }

    /** Opens the navigation drawer and touches one of its rows (its id name). */
    static void open(Device device, String drawerItem) {
        device.touch("Open navigation menu");
        device.touch(drawerItem);
    }

    /** The texts the screen shows in views with this id name, top to bottom (rows of a list). */
    static List<String> column(Device device, String id) {
        List<String> texts = new ArrayList<>();
        for (String line : device.screen().split("\n")) {
            line = line.trim();
            if (line.startsWith(id + " [") && line.contains("\"")) {
                texts.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
            }
        }
        return texts;
    }

    /** The figure the history's metric carousel shows under this label (Downloads, Revenue...). */
    static String carousel(Device device, String label) {
        android.view.View item = (android.view.View) device.find(label).getParent();
        return ((android.widget.TextView) item.findViewById(com.lorsatia.app.R.id.number_text)).getText().toString();
    }
}
