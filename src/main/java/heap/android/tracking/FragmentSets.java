/*
 * Exposes one set of visible and one set of pending fragment infos; nothing in this class assigns
 * either field.
 */
package heap.android.tracking;

import com.heapanalytics.android.internal.EventProtos;

import java.util.Set;

public class FragmentSets {
  private Set<EventProtos.FragmentInfo> visible, pending;

  public Set<EventProtos.FragmentInfo> getVisible() {
    return visible;
  }

  public Set<EventProtos.FragmentInfo> getPending() {
    return pending;
  }
}
