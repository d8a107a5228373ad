/*
 * Delivers one value once both an offer and a positive request have arrived, in either order. The
 * AtomicInteger state is 0 for neither, 1 for value stored, 2 for requested and 3 for emitted, and
 * compareAndSet makes emission happen at most once.
 */
package app.rx.producers;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

public final class ScalarProducer<T> extends AtomicInteger implements Producer {
    T value;
    final Subscriber<? super T> subscriber;

    public ScalarProducer(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Skips delivery if already unsubscribed, routes an onNext exception through throwOrReport
     * without completing, and rechecks before onCompleted.
     */
    private static <T> void emit(Subscriber<? super T> subscriber, T t) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        try {
            subscriber.onNext(t);
        } catch (Throwable error) {
            Exceptions.throwOrReport(error, subscriber, t);
            return;
        }
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onCompleted();
    }

    /**
     * If a request came first (state 2), emits t at once; otherwise stores it and moves 0 to 1,
     * retrying if a request races in. A second offer is ignored.
     */
    public void offer(T t) {
        do {
            int i = get();
            if (i != 0) {
                if (i == 2 && compareAndSet(2, 3)) {
                    emit(this.subscriber, t);
                }
                return;
            }
            // Written before the CAS so a requester that sees state 1 reads this value.
            this.value = t;
        } while (!compareAndSet(0, 1));
    }

    @Override // rx.Producer
    public void request(long j) {
        if (j < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else if (j != 0) {
            do {
                int i = get();
                if (i != 0) {
                    // Example: offer then request(5) moves 1 to 3 and emits once; later requests
                    // find 3 and return.
                    if (i == 1 && compareAndSet(1, 3)) {
                        emit(this.subscriber, this.value);
                    }
                    return;
                }
            } while (!compareAndSet(0, 2));
        }
    }
}
