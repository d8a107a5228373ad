/*
 * Answers, for a given Context, whether the device is treated as an ARC device.
 */
package heap.android.tracking;

import android.content.Context;

public interface DeviceFeatureCheck {
  boolean isArcDevice(Context context);
}
