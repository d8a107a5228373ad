/*
 * Computes a retry delay as baseDelay times multiplier to the power attempt, truncated to long;
 * base 100, multiplier 2 and attempt 3 give 800.
 */
package backoff;

/**
 * Exponential backoff algorithm.
 */
public class ExponentialBackoff implements Backoff {
  private final long baseDelay;
  private final int multiplier;

  public ExponentialBackoff(long baseDelay, int multiplier) {
    this.baseDelay = baseDelay;
    this.multiplier = multiplier;
  }

  @Override
  public long computeDelay(int attempt) {
    return (long) (baseDelay * Math.pow(multiplier, attempt));
  }
}
