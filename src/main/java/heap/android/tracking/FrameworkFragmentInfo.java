/*
 * Adapts a framework (android.app) fragment to FragmentInfoSource by passing the view, visibility
 * and attachment queries to it. Its identity is the fragment object itself. The reported info
 * pairs the runtime class name with the identity hash code, so two instances of one class stay
 * distinct.
 */
package heap.android.tracking;

import android.app.Fragment;
import android.view.View;

import com.heapanalytics.android.internal.EventProtos;

/**
 * FragmentInfoSource for a framework (android.app) fragment.
 */
public class FrameworkFragmentInfo extends FragmentInfoSource {
  private final Fragment fragment;

  public FrameworkFragmentInfo(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override protected Object getIdentity() {
    return fragment;
  }

  @Override public View getView() {
    return fragment.getView();
  }

  @Override public boolean isVisible() {
    return fragment.isVisible();
  }

  @Override public boolean isAdded() {
    return fragment.isAdded();
  }

  @Override public EventProtos.FragmentInfo getFragmentInfo() {
    return EventProtos.FragmentInfo.newBuilder()
        .setClassName(fragment.getClass().getName())
        .setObjectHashCode(System.identityHashCode(fragment))
        .build();
  }
}
