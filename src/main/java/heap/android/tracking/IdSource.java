package heap.android.tracking;

/**
 * A source of numeric IDs.
 */
public interface IdSource {
  long nextId();
}
