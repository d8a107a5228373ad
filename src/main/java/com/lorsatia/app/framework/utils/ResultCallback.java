/*
 * Receives an int result code; ActivityStarter.startActivityForResult2 takes one.
 */
package com.lorsatia.app.framework.utils;

public interface ResultCallback {
    void onResult(int resultCode);
}
