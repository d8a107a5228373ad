/*
 * Supplies the DisplayMetrics to use for a given Context.
 */
package heap.android.tracking;

import android.content.Context;
import android.util.DisplayMetrics;

public interface DisplayMetricsProvider {
  DisplayMetrics getDisplayMetrics(Context ctx);
}
