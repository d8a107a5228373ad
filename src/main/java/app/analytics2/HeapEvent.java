/*
 * Event object with a type and an optional payload. Each EventType constant also carries its own
 * listener list, and because enum constants exist once per class loader, that list is a shared
 * registry: ListenerRegistration.register adds to it and EventDispatcher.dispatch walks it.
 */
package app.analytics2;

import java.util.ArrayList;
import java.util.List;

public class HeapEvent {
    public enum EventType {
        ACTIVITY_CREATED,
        ACTIVITY_STARTED,
        ACTIVITY_RESUMED,
        ACTIVITY_PAUSED,
        ACTIVITY_STOPPED,
        ACTIVITY_DESTROYED,
        CONFIGURATION_CHANGE_STARTED,
        INIT_COMPLETED,
        APP_FOREGROUNDED,
        APP_BACKGROUNDED,
        ACTIVITY_TRANSITION_STARTED,
        ACTIVITY_TRANSITION_COMPLETED,
        ALERT_DIALOG_NEG_BUTTON_SELECTED,
        ALERT_DIALOG_POS_BUTTON_SELECTED,
        FRAGMENT_TRANSITION_COMPLETED,

        /**
         * Emitted when tracking is enabled.
         */
        TRACKING_ENABLED,

        /**
         * Emitted when tracking is disabled.
         */
        TRACKING_DISABLED,
        ;

        /**
         * Listeners are called in the order they were added; adding the same listener twice makes
         * it receive each event twice.
         */
        List<HeapEventListener> listeners = new ArrayList<>();

        public void addListener(HeapEventListener listener) {
            listeners.add(listener);
        }

        public List<HeapEventListener> getListeners() {
            return listeners;
        }
    }

    private final EventType type;

    /**
     * Stays null unless withPayload is called.
     */
    private Object payload = null;

    private HeapEvent(EventType eventType) {
        this.type = eventType;
    }

    public static HeapEvent of(EventType eventType) {
        return new HeapEvent(eventType);
    }

    public Object getPayload() {
        return payload;
    }

    public EventType getType() {
        return type;
    }

    /**
     * Replaces the payload on this same object and returns it, so it chains after of().
     */
    public HeapEvent withPayload(Object payload) {
        this.payload = payload;
        return this;
    }
}
