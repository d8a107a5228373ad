package heap.android.tracking;

/**
 * A listener that takes a long value as an argument.
 */
public interface LongValueListener {
  /**
   * Called with one measured duration. Its unit is not fixed here.
   */
  void onDurationMeasured(long duration);
}
