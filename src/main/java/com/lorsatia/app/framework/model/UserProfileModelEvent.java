/*
 * Carries a profile refresh stage over the event bus. isChanged is only set by success events and
 * stays false with the one-argument constructor.
 */
package com.lorsatia.app.framework.model;

public class UserProfileModelEvent {
    public boolean isChanged;

    public UserProfileModelEvent(EventType type) {
        this.type = type;
    }

    public UserProfileModelEvent(EventType type, boolean isChanged) {
        this.type = type;
        this.isChanged = isChanged;
    }

    public EventType type;

    public enum EventType {
        START_REFRESH_EVENT, REFRESH_SUCCESS_EVENT, REFRESH_FAIL_EVENT
    }

}
