package backoff;

/**
 * How many times a RetryState may retry; RetryLimit caps it at a number of attempts.
 */
public interface RetryPolicy {
}
