package heap.android.tracking;

import java.util.Random;

/**
 * Generates random non-negative IDs limited to 53 bits.
 */
public class RandomLongSource implements IdSource {

  private final Random random = new Random();
  private final long maxValue;

  public RandomLongSource() {
    // 0x1fffffffffffffL is 53 one-bits in binary
    maxValue = 0x1fffffffffffffL;
  }

  @Override public long nextId() {
    // The mask clears the top 11 bits, so every ID lies in 0 to 2^53 - 1.
    return random.nextLong() & maxValue;
  }
}
