/*
 * A single-method callback that hands an int index to its implementer.
 */
package com.lorsatia.app.framework.view;

public interface IntCallback{
    void onIndexChanged(int idx);
}
