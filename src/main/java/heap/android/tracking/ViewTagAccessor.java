/*
 * Reads and writes keyed tags on a View behind one interface.
 */
package heap.android.tracking;

import android.view.View;

public interface ViewTagAccessor {
  void setTag(View view, int key, Object value);
  Object getTag(View view, int key);
}
