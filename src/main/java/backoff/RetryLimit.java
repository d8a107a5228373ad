/*
 * Stores a maximum attempt count given at construction and defines no other behavior.
 */
package backoff;

public class RetryLimit implements RetryPolicy {
  private final int maxAttempts;

  public RetryLimit(int maxAttempts) {
    this.maxAttempts = maxAttempts;
  }

}
