// Stand-in for the swipe layout library (com.daimajia.swipe), written for this project because
// the library is not served here. Only what the app's code calls, overrides or extends.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/** Keeps track of which rows of a list are open. */
public interface SwipeItemMangerInterface {
    void closeAllItems();

    List<Integer> getOpenPositions();

    List<SwipeLayout> getOpenLayouts();

    boolean isOpen(int position);

    void setMode(Attributes.Mode mode);
}
