package com.lorsatia.app.insights;

import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.lorsatia.app.R;

import device.Device;

/** What a person does and looks at on the insights screens, shared by the insights tests. */
final class InsightsSteps {
    private InsightsSteps() {
    }

    /** Signs in as Ana on a fresh install and opens Insights from the navigation menu. */
    static void signInAndOpenInsights(Device device) {
        device.signIn("ana@example.com", "sunflower-42");
        device.settle();
        openInsights(device);
    }

    static void openInsights(Device device) {
        device.tap("Open navigation menu");
        device.tap("Insights");
    }

    /** The bookmark toggle on the card that shows this title. */
    static CheckBox bookmarkOf(Device device, String title) {
        View view = device.find(title);
        if (view == null) throw new AssertionError("no card: " + title);
        ViewParent card = view.getParent();
        while (((View) card).findViewById(R.id.insights_bookmark_button) == null) card = card.getParent();
        return ((View) card).findViewById(R.id.insights_bookmark_button);
    }
}
