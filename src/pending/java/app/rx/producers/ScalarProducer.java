package app.rx.producers;

import java.util.concurrent.atomic.AtomicInteger;

import k6.g_2;
import k6.k_2;
import n6.b_2;

/**
 * State lives in the inherited int: 0 idle, 1 value stored before any request, 2 request seen
 * before any value, 3 emitted. Only the caller whose CAS moves the state into 3 calls emit, so the
 * value goes out at most once.
 */
public final class ScalarProducer<T> extends AtomicInteger implements g_2 {
    T value;
    final k_2<? super T> subscriber;

    public ScalarProducer(k_2<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    private static <T> void emit(k_2<? super T> subscriber, T t) {
        if (subscriber.a()) {
            return;
        }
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

    public void offer(T t) {
        do {
            int i = get();
            if (i != 0) {
                if (i == 2 && compareAndSet(2, 3)) {
                    emit(this.subscriber, t);
                }
                return;
            }
            // The value is written before the CAS publishes state 1, so whoever later sees 1 reads
            // it set.
            this.value = t;
        } while (!compareAndSet(0, 1));
    }

    @Override // k6.g_2
    public void f(long j) {
        // A zero request leaves the state unchanged.
        if (j < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else if (j != 0) {
            do {
                int i = get();
                if (i != 0) {
                    if (i == 1 && compareAndSet(1, 3)) {
                        emit(this.subscriber, this.value);
                    }
                    return;
                }
            } while (!compareAndSet(0, 2));
        }
    }
}
