/*
 * Passes tag reads and writes straight to View.setTag and View.getTag with the given key; INSTANCE
 * is a shared instance with no state.
 */
package heap.android.tracking;

import android.view.View;

public class ViewTagAccessorImpl implements ViewTagAccessor {
  public static final ViewTagAccessor INSTANCE = new ViewTagAccessorImpl();

  @Override public void setTag(View view, int key, Object value) {
    view.setTag(key, value);
  }

  @Override public Object getTag(View view, int key) {
    return view.getTag(key);
  }
}
