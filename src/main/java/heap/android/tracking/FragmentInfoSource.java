/*
 * Wraps either a support-library fragment or a framework fragment behind one abstract API, with
 * the static factories choosing the subclass.
 */
package heap.android.tracking;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.heapanalytics.android.internal.EventProtos;

public abstract class FragmentInfoSource {
  public static FragmentInfoSource forSupportFragment(Fragment fragment) {
    return new SupportFragmentInfo(fragment);
  }

  public static FragmentInfoSource forFrameworkFragment(android.app.Fragment fragment) {
    return new FrameworkFragmentInfo(fragment);
  }

  protected abstract Object getIdentity();

  public abstract View getView();

  public abstract boolean isVisible();

  public abstract boolean isAdded();

  public abstract EventProtos.FragmentInfo getFragmentInfo();

  @Override public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof FragmentInfoSource)) return false;
    // Equality is reference equality of getIdentity(), so two wrappers around the same identity
    // object are equal and match in sets and queues. hashCode agrees with this because it hashes
    // that same object, or gives 0 for null.
    return getIdentity() == ((FragmentInfoSource) obj).getIdentity();
  }

  @Override public final int hashCode() {
    Object identity = getIdentity();
    return identity != null ? identity.hashCode() : 0;
  }
}
