package com.lorsatia.app.intel;

import com.lorsatia.app.application.starter.view.MainActivity;

import com.google.gson.JsonObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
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

    /**
     * The stand-in's answer to a GET for Ana: read back, for days worked out by the test, what a
     * screen should show.
     */
    static JsonObject ask(Device device, String pathAndQuery) {
        return device.server.get("ana@example.com", pathAndQuery).getAsJsonObject();
    }

    /** The last day of Ana's contract of this kind (top-apps, top-usage), as the stand-in tells the app. */
    static LocalDate contractEnd(Device device, String kind) {
        JsonObject contract = ask(device, "/v1.2/mobile/intelligence/contract/" + kind).getAsJsonArray("contracts").get(0).getAsJsonObject();
        return LocalDate.parse(contract.get("end_date").getAsString());
    }

    /** A figure as the lists and carousels write it: "524,495", or from a million "1.00 M" (cut, not rounded). */
    static String figure(double value) {
        if (value < 1_000_000) return new DecimalFormat(",###").format(value);
        DecimalFormat millions = new DecimalFormat("0.00");
        millions.setRoundingMode(RoundingMode.FLOOR);
        return millions.format(value / 1_000_000) + " M";
    }

    /** The figure the history's metric carousel shows under this label (Downloads, Revenue...). */
    static String carousel(Device device, String label) {
        android.view.View item = (android.view.View) device.find(label).getParent();
        return ((android.widget.TextView) item.findViewById(com.lorsatia.app.R.id.number_text)).getText().toString();
    }
}
