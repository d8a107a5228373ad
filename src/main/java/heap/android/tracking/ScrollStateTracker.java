/*
 * Keeps scroll state per target: the last two recorded states with their tags, plus drag, settle
 * and idle flags. A static weak registry maps each target to its tracker without keeping the
 * target alive.
 */
package heap.android.tracking;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Internal class that tracks the scrolling state of supported view types.
 */
public class ScrollStateTracker {
  private static final Map<Object, ScrollStateTracker> instances = new WeakHashMap<>();

  static void register(Object target, ScrollStateTracker tracker) {
    // The first tracker registered for a target wins, and later ones are ignored.
    if (instances.containsKey(target)) return;
    instances.put(target, tracker);
  }

  public static ScrollStateTracker forView(Object target) {
    return instances.get(target);
  }

  private boolean settling = false;
  private boolean dragging = false;
  private boolean idle = true;

  private Object previousTag = null;
  private int previousState = -1;

  private Object currentTag = null;
  private int currentState = 0;

  public Object getCurrentTag() {
    return currentTag;
  }

  public int getCurrentState() {
    return currentState;
  }

  public Object getPreviousTag() {
    return previousTag;
  }

  public int getPreviousState() {
    return previousState;
  }

  public boolean isDragging() {
    return dragging;
  }

  public void onStateChanged(int newState) {
    switch (ScrollState.fromValue(newState)) {
      case DRAGGING:
        dragging = true;
        break;
      case SETTLING:
        settling = true;
        break;
    }
  }

  public void onScrollIdle(int newState) {
    // Idle is set only to finish a settle; without an earlier SETTLING change this call does
    // nothing.
    if (!settling) return;
    settling = false;
    idle = true;
  }

  public boolean isIdle() {
    return idle;
  }

  public void updateState(int newState, Object tag) {
    // Shifts current into previous. For example, from the start values (-1, 0), updateState(2, t)
    // leaves previousState 0 and currentState 2, and it also clears idle and dragging.
    previousState = currentState;
    previousTag = currentTag;
    currentState = newState;
    currentTag = tag;
    idle = false;
    dragging = false;
  }
}
