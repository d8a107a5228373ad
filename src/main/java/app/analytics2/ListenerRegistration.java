/*
 * Returns the listener it registered, so registerFor calls can be chained.
 */
package app.analytics2;

public final class ListenerRegistration {
    public static HeapEventListener register(HeapEventListener listener, HeapEvent.EventType eventType) {
        eventType.addListener(listener);
        return listener;
    }
}
