/*
 * Treats a device as ARC when its package manager reports the org.chromium.arc.device_management
 * system feature.
 */
package heap.android.tracking;

import android.content.Context;

public class DeviceManagementFeatureCheck implements DeviceFeatureCheck {
  @Override public boolean isArcDevice(Context context) {
    return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
  }
}
