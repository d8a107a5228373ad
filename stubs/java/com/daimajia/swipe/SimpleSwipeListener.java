// Stand-in for the swipe layout library (com.daimajia.swipe), written for this project because
// the library is not served here. Only what the app's code calls, overrides or extends.
package com.daimajia.swipe;

/** A SwipeListener that does nothing; override the calls you need. */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
