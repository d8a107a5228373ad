package com.lorsatia.app.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import device.Device;

/**
 * Reaching an app's store screens as a person does: signed in, from the search screen (the lists of
 * the home screen, top charts and favourites are other areas'), and reading what a part of a screen
 * shows.
 */
final class StoreScreens {
    private StoreScreens() {
    }

    /** Starts the app, signs in, searches for the words and opens the result with this name. */
    static Device openApp(String user, String password, String words, String name) throws IOException {
        Device device = Device.start();
        device.signIn(user, password);
        for (int i = 0; i < 20 && device.find("menu_item_search") == null; i++) device.settle();
        device.tap("menu_item_search");
        device.type("search_src_text", words);
        device.enter("search_src_text");
        device.tap(name);
        return device;
    }

    static Device openApp(String words, String name) throws IOException {
        return openApp("ana@example.com", "sunflower-42", words, name);
    }

    /** The texts of the shown views with this id inside the view with the id container, in screen order. */
    static List<String> texts(Device device, String container, String id) {
        List<String> texts = new ArrayList<>();
        int viewId = device.find(container).getResources().getIdentifier(id, "id", "com.lorsatia.app");
        collect(device.find(container), viewId, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }
}
