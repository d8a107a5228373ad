/*
 * Records the raw screen position of the latest touch in tracked Activity windows and watches
 * volume key presses for a fixed sequence, reporting a completed sequence to a listener. Activity
 * create and destroy events maintain a weak map from each Activity to its wrapper callback, null
 * while tracking is off. start wraps each known window's Window.Callback in a TrackingCallback
 * that forwards every call to the original and then observes touch and key events; stop puts the
 * originals back and clears the last touch. One shared instance holds all state, and a main-thread
 * timer resets partial key input.
 */
package app.tracking.touch;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.analytics2.DebugUtils;
import app.analytics2.HeapCrashGuard;
import app.analytics2.HeapEvent;
import app.analytics2.HeapEventListener;
import app.analytics2.ListenerRegistration;

public class WindowTouchTracker implements TouchTracker, HeapEventListener {

  private static final String TAG = WindowTouchTracker.class.getSimpleName();

  /**
   * Shared instance: all wrappers write into its touch and key fields.
   */
  public static final WindowTouchTracker INSTANCE = new WindowTouchTracker();

  private boolean tracking = false;
  /**
   * NaN marks that no touch has been seen since the last reset, so getLastTouch returns null.
   */
  private float lastX = Float.NaN;
  private float lastY = Float.NaN;

  /**
   * Weak keys let destroyed Activities drop out even without a destroy event; a null value means
   * the window is not wrapped.
   */
  private WeakHashMap<Activity, TrackingCallback> callbacks = new WeakHashMap<>();
  private TouchListener listener = null;

  /**
   * Twelve presses: three up, three down, three up, three down.
   */
  private static final int[] KONAMI_SEQUENCE
      = {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP,
      KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN,
      KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP,
      KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN};

  /**
   * Presses so far that match the start of the sequence.
   */
  private List<Integer> recentKeys = new ArrayList<>();

  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Posted on the main looper to discard a partial sequence after a timeout.
   */
  private Runnable clearKeysTask = new Runnable() {
    @Override
    public void run() {
      recentKeys.clear();
    }
  };

  @Override
  public Point getLastTouch() {
    if (!isTracking() || Float.isNaN(lastX) || Float.isNaN(lastY)) {
      return null;
    }

    // Raw float coordinates are truncated to whole pixels.
    return new Point((int) lastX, (int) lastY);
  }

  @Override
  public void setListener(TouchListener listener) {
    this.listener = listener;
  }

  @Override
  public void reset() {
    lastX = Float.NaN;
    lastY = Float.NaN;
  }

  @Override
  public void onEvent(HeapEvent heapEvent) {
    switch (heapEvent.getType()) {
      case ACTIVITY_CREATED: {
        Activity a = (Activity) heapEvent.getPayload();
        // A repeated create event for a known Activity is ignored so its window is never wrapped
        // twice.
        if (callbacks.containsKey(a)) {
          return;
        }

        TrackingCallback cb = null;
        // While not tracking, the Activity is still stored with a null wrapper so a later start
        // can wrap it.
        if (tracking && !callbacks.containsKey(a)) {
          Window w = a.getWindow();

          Window.Callback baseCb = w.getCallback();
          // Wrapping an already wrapped window would nest two wrappers, so this state is rejected.
          if (baseCb instanceof TrackingCallback) {
            throw new IllegalStateException(
                "startTracking called but some windows already have our callback");
          }
          cb = new TrackingCallback(baseCb);
          w.setCallback(cb);
        }
        callbacks.put(a, cb);
        break;
      }
      case ACTIVITY_DESTROYED: {
        Activity a = (Activity) heapEvent.getPayload();
        // Only the map entry goes; the window's callback is left as it is.
        callbacks.remove(a);
        break;
      }
    }
  }

  @Override
  public HeapEventListener registerFor(HeapEvent.EventType eventType) {
    return ListenerRegistration.register(this, eventType);
  }

  @Override
  public void stop() {
    if (!tracking) {
      return;
    }

    // Each stored wrapper is replaced by its original callback, and the entry is set to null so a
    // later start wraps it afresh.
    tracking = false;
    for (Map.Entry<Activity, TrackingCallback> entry : callbacks.entrySet()) {
      Activity a = entry.getKey();
      Window.Callback inner = entry.getValue().delegate;

      a.getWindow().setCallback(inner);
      entry.setValue(null);
    }

    // Clears the last touch so a later start does not report a position from before the stop.
    reset();
  }

  @Override
  public void start() {
    if (tracking) {
      return;
    }

    tracking = true;
    // Every known window gets a fresh wrapper around its current callback, stored so stop can undo
    // it.
    for (Map.Entry<Activity, TrackingCallback> entry : callbacks.entrySet()) {
      Activity a = entry.getKey();
      Window w = a.getWindow();

      Window.Callback baseCb = w.getCallback();
      if (baseCb instanceof TrackingCallback) {
        throw new IllegalStateException(
            "startTracking called but some windows already have our callback");
      }
      TrackingCallback cb = new TrackingCallback(baseCb);

      w.setCallback(cb);
      entry.setValue(cb);
    }
  }

  public boolean isTracking() {
    return tracking;
  }

  /**
   * Forwards every window callback to the original; only key and touch dispatch add work, and that
   * runs after forwarding, so the original's result is returned unchanged.
   */
  private class TrackingCallback implements Window.Callback {

    private Window.Callback delegate;

    public TrackingCallback(Window.Callback delegate) {
      // A window without a callback cannot be wrapped, so start or the create event fails here.
      if (delegate == null) {
        throw new NullPointerException("Inner callback cannot be null");
      }
      this.delegate = delegate;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
      return delegate.dispatchGenericMotionEvent(motionEvent);
    }

    /**
     * Counts only key-down events of the two volume keys. Each press is appended and the whole
     * list compared with the sequence as a prefix; a mismatch clears the list and cancels the
     * timer. Example: up, up, down fails at index 2, where up is expected, and that down is
     * discarded rather than starting a new attempt. After all twelve match, the list is cleared
     * and the listener notified.
     */
    private void checkKonamiCode(KeyEvent keyEvent) {
      if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
        return;
      }

      if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN
          && keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
        return;
      }

      if (recentKeys.isEmpty()) {
        // The timer is armed only on the first press, so the whole sequence must be entered within
        // 15 seconds of it.
        handler.postDelayed(clearKeysTask, 15000);
      }

      recentKeys.add(keyEvent.getKeyCode());

      boolean keysMatch = true;
      int j = 0;
      for (; j < recentKeys.size(); j++) {
        if (recentKeys.get(j) != KONAMI_SEQUENCE[j]) {
          keysMatch = false;
          break;
        }
      }

      if (!keysMatch) {
        handler.removeCallbacks(clearKeysTask);
        recentKeys.clear();
        return;
      }

      // A full prefix shorter than twelve means more presses are needed.
      if (j < KONAMI_SEQUENCE.length) {
        return;
      }

      handler.removeCallbacks(clearKeysTask);
      recentKeys.clear();

      if (listener != null) {
        listener.onKonamiCode();
      }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
      // Any failure in the sequence check is swallowed and reported to the crash guard so key
      // handling continues; ThreadDeath is rethrown.
      boolean result = delegate.dispatchKeyEvent(keyEvent);

      try {
        checkKonamiCode(keyEvent);
      } catch (ThreadDeath e) {
        throw e;
      } catch (Throwable e) {
        DebugUtils.ignoreThrowable(e);
        HeapCrashGuard.disableOnError(e);
      }

      return result;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
      return delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
      return delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
      // Every touch event, including moves and lifts, overwrites the position after the original
      // callback has handled it.
      boolean result = delegate.dispatchTouchEvent(motionEvent);

      try {
        // lastX is always the raw version
        lastX = motionEvent.getRawX();
        lastY = motionEvent.getRawY();
      } catch (ThreadDeath e) {
        throw e;
      } catch (Throwable e) {
        DebugUtils.ignoreThrowable(e);
        HeapCrashGuard.disableOnError(e);
      }

      return result;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
      return delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
      delegate.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
      delegate.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {
      delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
      delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int i, Menu menu) {
      return delegate.onCreatePanelMenu(i, menu);
    }

    @Override
    public View onCreatePanelView(int i) {
      return delegate.onCreatePanelView(i);
    }

    @Override
    public void onDetachedFromWindow() {
      delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem) {
      return delegate.onMenuItemSelected(i, menuItem);
    }

    @Override
    public boolean onMenuOpened(int i, Menu menu) {
      return delegate.onMenuOpened(i, menu);
    }

    @Override
    public void onPanelClosed(int i, Menu menu) {
      delegate.onPanelClosed(i, menu);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
      delegate.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean onPreparePanel(int i, View view, Menu menu) {
      return delegate.onPreparePanel(i, view, menu);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu,
                                           int deviceId) {
      delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
    }


    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
      return delegate.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
      delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
      delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
      return delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested() {
      return delegate.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
      return delegate.onWindowStartingActionMode(callback, type);
    }
  }
}
