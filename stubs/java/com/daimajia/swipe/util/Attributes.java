// Stand-in for the swipe layout library (com.daimajia.swipe), written for this project because
// the library is not served here. Only what the app's code calls, overrides or extends.
package com.daimajia.swipe.util;

public final class Attributes {
    private Attributes() {
    }

    /** How many rows of a list may be open at once: one, or any number. */
    public enum Mode {
        Single, Multiple
    }
}
