/*
 * Holds active and pinned flags that both start false; enable() sets active and returns this.
 */
package app.heap.config;

public class ToggleFlags {
    private boolean active = false;
    private boolean pinned = false;

    public final ToggleFlags enable() {
        active = true;
        return this;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isPinned() {
        return pinned;
    }
}
