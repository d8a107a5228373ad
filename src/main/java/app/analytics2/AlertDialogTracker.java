/*
 * Keeps a reference to the most recently started Activity and uses it to show a two-button
 * AlertDialog, turning each button press into an event that carries the caller's tag. onEvent is
 * the only writer of the activity field, so showDialog can only succeed after registerFor has
 * subscribed the tracker to ACTIVITY_STARTED and such an event has arrived. Button events go
 * through emit to every listener of the button's event type.
 */
package app.analytics2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogTracker implements EventEmitter, HeapEventListener {
    private Activity activity = null;

    /**
     * Any Throwable from emitting goes to HeapCrashGuard.disableOnError instead of escaping into
     * the dialog's click handling; ThreadDeath is rethrown so the thread can still stop.
     */
    private void onNegativeButton(Object tag, DialogInterface dialog, int which) {
        try {
            this.emit(HeapEvent.of(HeapEvent.EventType.ALERT_DIALOG_NEG_BUTTON_SELECTED).withPayload(tag));
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t2) {
            DebugUtils.ignoreThrowable(t2);
            HeapCrashGuard.disableOnError(t2);
        }
    }

    private void onPositiveButton(Object tag, DialogInterface dialog, int whichButton) {
        try {
            this.emit(HeapEvent.of(HeapEvent.EventType.ALERT_DIALOG_POS_BUTTON_SELECTED).withPayload(tag));
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t2) {
            DebugUtils.ignoreThrowable(t2);
            HeapCrashGuard.disableOnError(t2);
        }
    }

    @Override
    public void emit(HeapEvent event) {
        EventDispatcher.dispatch(this, event);
    }

    public static AlertDialogTracker INSTANCE = new AlertDialogTracker();

    @Override
    public void onEvent(HeapEvent event) {
        Activity act = (Activity) event.getPayload();
        switch (event.getType()) {
            case ACTIVITY_STARTED:
                this.activity = act;
                break;
            case ACTIVITY_STOPPED:
                // Clears only when the stopped activity is the tracked one: if B starts before A's
                // stop arrives, B stays tracked.
                if (this.activity == act) {
                    this.activity = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public HeapEventListener registerFor(HeapEvent.EventType type) {
        return ListenerRegistration.register(this, type);
    }

    /**
     * Returns false and shows nothing when no activity is tracked; otherwise both buttons report
     * the same tag.
     */
    public boolean showDialog(String message, String negativeButtonText, String positiveButtonText, Object tag) {
        if (this.activity == null) {
            return false;
        }
        AlertDialogTracker self = this;

        new AlertDialog.Builder(this.activity).setMessage(message).setNegativeButton(
                negativeButtonText,
                (dialog, which) -> self.onNegativeButton(tag, dialog, which)).setPositiveButton(positiveButtonText,
                (dialog, which) -> self.onPositiveButton(tag, dialog, which)).create().show();

        return true;
    }


}
