package backoff;

/**
 * Retry schedule computation.
 */
public interface Backoff {
  /**
   * Delay before the given attempt, counted from zero by RetryState.
   */
  long computeDelay(int attempt);
}
