/*
 * Contract for following the latest touch position, with listener, start, stop and reset controls.
 */
package app.tracking.touch;

import android.graphics.Point;

public interface TouchTracker {
  Point getLastTouch();
  void setListener(TouchListener listener);
  void reset();
  void stop();
  void start();
}
