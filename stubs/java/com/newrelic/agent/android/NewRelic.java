// Stand-in for the New Relic agent (com.newrelic.agent.android:android-agent), written for this
// project because its POM does not resolve here. Only what the app's code calls. Nothing is sent
// anywhere.
package com.newrelic.agent.android;

/** Keeps the name of the current interaction. */
public class NewRelic {
    private static String interactionName;

    public static synchronized void setInteractionName(String name) {
        interactionName = name;
    }

    public static synchronized String getInteractionName() {
        return interactionName;
    }
}
