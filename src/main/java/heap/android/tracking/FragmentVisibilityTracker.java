/*
 * Keeps the set of FragmentInfo entries judged visible, adding a fragment when it is both visible
 * and added and removing it otherwise. Lifecycle updates arrive through the update and queue
 * methods, and app and activity-transition events arrive through onEvent. During an activity
 * transition, queued fragments wait in a FIFO queue and are applied in order once the transition
 * completes; applying one also tags its view with its FragmentInfo. The fields are unsynchronized,
 * so callers must stay on one thread, as the dispatcher does by posting to the main looper.
 */
package heap.android.tracking;

import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import com.heapanalytics.android.internal.EventProtos;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import analytics.HeapIds;
import app.analytics2.DebugUtils;
import app.analytics2.HeapEvent;
import app.analytics2.HeapEventListener;
import app.analytics2.ListenerRegistration;
import app.analytics2.MessageQueueCompat;

public class FragmentVisibilityTracker implements HeapEventListener {
  /**
   * A shared instance that writes tags straight onto views through ViewTagAccessorImpl.
   */
  public static final FragmentVisibilityTracker DEFAULT = new FragmentVisibilityTracker(ViewTagAccessorImpl.INSTANCE);
  private final ViewTagAccessor tagAccessor;
  /**
   * Membership relies on FragmentInfo equality, so a removal only takes out an info equal to the
   * one that was added.
   */
  private Set<EventProtos.FragmentInfo> visibleFragments = new HashSet<>();
  private VisibilityChecks visibilityChecks = new VisibilityChecks();
  private final MessageQueue messageQueue = MessageQueueCompat.getMessageQueue(Looper.getMainLooper());
  private final Queue<FragmentInfoSource> pendingFragments = new ArrayDeque<>();
  private boolean transitioning = false;
  private boolean foreground = false;

  public FragmentVisibilityTracker(ViewTagAccessor tagAccessor) {
    this.tagAccessor = tagAccessor;
  }

  private void updateFragment(FragmentInfoSource fragment) {
    EventProtos.FragmentInfo info = fragment.getFragmentInfo();
    if (DebugUtils.identity(visibilityChecks).canAttachFragment(fragment)) {
      visibleFragments.add(info);
    } else {
      visibleFragments.remove(info);
    }
    View view = fragment.getView();
    if (view == null) return;

    // The tag is written even when the fragment has just left the visible set, so the view always
    // carries its latest info under HeapIds.heapFragmentInfo.
    tagAccessor.setTag(view, HeapIds.heapFragmentInfo, info);
  }

  public Set<EventProtos.FragmentInfo> getVisibleFragments() {
    // This is a read-only view of the live set, so later updates show through to the caller.
    return Collections.unmodifiableSet(visibleFragments);
  }

  public void updateVisibility(FragmentInfoSource fragment) {
    if (DebugUtils.identity(visibilityChecks).canShowFragment(fragment)) {
      visibleFragments.add(fragment.getFragmentInfo());
    } else {
      visibleFragments.remove(fragment.getFragmentInfo());
    }
  }

  @Override public void onEvent(HeapEvent event) {
    switch (event.getType()) {
      case APP_FOREGROUNDED:
        foreground = true;
        break;
      case APP_BACKGROUNDED:
        foreground = false;
        break;

      case ACTIVITY_TRANSITION_STARTED:
        transitioning = true;
        break;
      case ACTIVITY_TRANSITION_COMPLETED:
        transitioning = false;
        // Process any pending fragments
        while (true) {
          FragmentInfoSource pendingFragment = pendingFragments.poll();
          if (pendingFragment == null) break;
          updateFragment(pendingFragment);
        }
        break;
    }
  }

  @Override public HeapEventListener registerFor(HeapEvent.EventType eventType) {
    return ListenerRegistration.register(this, eventType);
  }

  public void queueFragment(FragmentInfoSource fragment) {
    if (!transitioning) {
      updateFragment(fragment);
    } else {
      pendingFragments.add(fragment);
    }
  }

  public void updateAttached(FragmentInfoSource fragment) {
    if (DebugUtils.identity(visibilityChecks).canDetachFragment(fragment)) {
      visibleFragments.add(fragment.getFragmentInfo());
    } else {
      visibleFragments.remove(fragment.getFragmentInfo());
    }
  }

  public void updateResumed(FragmentInfoSource fragment) {
    if (DebugUtils.identity(visibilityChecks).canResumeFragment(fragment)) {
      visibleFragments.add(fragment.getFragmentInfo());
    } else {
      visibleFragments.remove(fragment.getFragmentInfo());
    }
  }

  /**
   * All four checks apply the same rule, isVisible() && isAdded(), so the update methods differ
   * only in that queueFragment also tags the view.
   */
  static class VisibilityChecks {
    public boolean canShowFragment(FragmentInfoSource fragment) {
      return fragment.isVisible() && fragment.isAdded();
    }

    public boolean canAttachFragment(FragmentInfoSource fragment) {
      // Attaching doesn't imply visibility, so visibility is checked as well.
      return fragment.isVisible() && fragment.isAdded();
    }

    public boolean canDetachFragment(FragmentInfoSource fragment) {
      return fragment.isVisible() && fragment.isAdded();
    }

    public boolean canResumeFragment(FragmentInfoSource fragment) {
      return fragment.isVisible() && fragment.isAdded();
    }
  }
}
