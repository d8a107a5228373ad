/*
 * Pairs an attempt counter with a backoff and a policy. All fields are final, so next() and
 * reset() return new instances rather than changing this one. currentDelay() asks the backoff for
 * the delay at the current attempt.
 */
package backoff;

/**
 * Holds the current state of a retry policy.
 */
public class RetryState {
  private final int attempt;
  private final RetryPolicy policy;
  private final Backoff backoff;

  public RetryState(Backoff backoff, RetryPolicy policy) {
    this(0, backoff, policy);
  }

  public long currentDelay() {
    return backoff.computeDelay(attempt);
  }

  public RetryState reset() {
    return new RetryState(backoff, policy);
  }

  public RetryState next() {
    return new RetryState(attempt + 1, backoff, policy);
  }

  public RetryState(int attempt, Backoff backoff, RetryPolicy policy) {
    this.attempt = attempt;
    this.backoff = backoff;
    this.policy = policy;
  }
}
