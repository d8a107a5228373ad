package app.rx.producers;

import java.util.concurrent.atomic.AtomicBoolean;

import k6.g_2;
import k6.k_2;
import n6.b_2;

/**
 * Emits its single value on the first positive request only; the false-to-true flag makes later or
 * concurrent requests no-ops.
 */
public final class ScalarSubscription<T> extends AtomicBoolean implements g_2 {
    final k_2<? super T> subscriber;
    final T value;

    public ScalarSubscription(k_2<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override // k6.g_2
    public void f(long n) {
        // Negative counts throw; zero keeps the value pending.
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else if (n != 0 && compareAndSet(false, true)) {
            k_2<? super T> subscriber = this.subscriber;
            if (subscriber.a()) {
                return;
            }
            T t = this.value;
            try {
                subscriber.d(t);
            } catch (Throwable error) {
                b_2.g(error, subscriber, t);
                return;
            }
            if (subscriber.a()) {
                return;
            }
            subscriber.b();
        }
    }
}
