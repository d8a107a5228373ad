// Stand-in for the New Relic agent (com.newrelic.agent.android:android-agent), written for this
// project because its POM does not resolve here. Only what the app's code calls. Nothing is sent
// anywhere.
package com.newrelic.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The agent's wrapper around BitmapFactory: here it just decodes. */
public class BitmapFactoryInstrumentation {
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
