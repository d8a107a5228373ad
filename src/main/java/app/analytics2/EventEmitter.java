package app.analytics2;

/**
 * Something that emits {@link HeapEvent}s to the listeners registered for their types.
 */
public interface EventEmitter {
    void emit(HeapEvent event);
}
