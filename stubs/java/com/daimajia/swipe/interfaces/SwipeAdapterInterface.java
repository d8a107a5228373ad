// Stand-in for the swipe layout library (com.daimajia.swipe), written for this project because
// the library is not served here. Only what the app's code calls, overrides or extends.
package com.daimajia.swipe.interfaces;

/** An adapter whose rows hold a SwipeLayout. */
public interface SwipeAdapterInterface {
    /** The view id of the SwipeLayout in the row at this position. */
    int getSwipeLayoutResourceId(int position);
}
