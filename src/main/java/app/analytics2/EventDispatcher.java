package app.analytics2;

import java.util.List;

/**
 * Delivers a {@link HeapEvent} to the listeners registered for its type.
 */
public final class EventDispatcher {
    public static void dispatch(final EventEmitter e, HeapEvent event) {
        List<HeapEventListener> listeners = event.getType().getListeners();
        // Listeners run synchronously on the caller's thread, in the order they were registered.
        for (HeapEventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
