/*
 * Supplies one class on demand and reports a load failure as HeapException.
 */
package heap.android.tracking;

import app.analytics2.HeapException;

public interface ClassSource {
  Class<?> loadClass() throws HeapException;
}
