package app.analytics2;

/**
 * Receives the {@link HeapEvent}s of the types it is registered for.
 */
public interface HeapEventListener {
    void onEvent(HeapEvent event);

    /**
     * AlertDialogTracker's version registers itself and returns itself.
     */
    HeapEventListener registerFor(HeapEvent.EventType eventType);
}
