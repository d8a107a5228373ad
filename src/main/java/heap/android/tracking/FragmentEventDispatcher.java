/*
 * Hands fragment lifecycle updates to a FragmentVisibilityTracker by posting each one through a
 * Handler on the main looper, so the tracker's unsynchronized state is changed from that thread.
 * Views that are not yet in a window are queued on their first attach instead.
 */
package heap.android.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FragmentEventDispatcher {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final FragmentVisibilityTracker tracker;

  public FragmentEventDispatcher(FragmentVisibilityTracker tracker) {
    this.tracker = tracker;
  }

  public void postFragmentVisible(final FragmentInfoSource fragment, final boolean visible) {
    handler.post(new Runnable() {
      @Override public void run() {
        tracker.updateVisibility(fragment);
      }
    });
  }

  public void trackFragmentView(final FragmentInfoSource fragment) {
    View view = fragment.getView();
    if (view == null) return;

    // A non-null window token means the view is already attached, so a posted task queues the
    // fragment right away; otherwise an attach listener waits for the first attach.
    if (view.getWindowToken() != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          tracker.queueFragment(fragment);
        }
      });
    } else {
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) {
          try {
            tracker.queueFragment(fragment);
          } finally {
            // Removing the listener in finally makes it fire only once, even if queueFragment
            // throws.
            view.removeOnAttachStateChangeListener(this);
          }
        }
        @Override public void onViewDetachedFromWindow(View view) {
          // Don't care about detaches
        }
      });
    }
  }

  public void postFragmentChange(final FragmentInfoSource fragment) {
    handler.post(new Runnable() {
      @Override public void run() {
        tracker.updateAttached(fragment);
      }
    });
  }

  public void postFragmentResume(final FragmentInfoSource fragment, final boolean resumed) {
    handler.post(new Runnable() {
      @Override public void run() {
        tracker.updateResumed(fragment);
      }
    });
  }
}
