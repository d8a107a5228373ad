/*
 * Emits one fixed value on the first positive request, then completes. The AtomicBoolean flips
 * from false to true only once, so repeated or concurrent requests emit nothing more.
 */
package app.rx.producers;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

public final class ScalarSubscription<T> extends AtomicBoolean implements Producer {
    final Subscriber<? super T> subscriber;
    final T value;

    public ScalarSubscription(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override // rx.Producer
    public void request(long n) {
        // A negative n throws; n of 0 leaves the flag unset, so a later request can still emit.
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        } else if (n != 0 && compareAndSet(false, true)) {
            Subscriber<? super T> subscriber = this.subscriber;
            if (subscriber.isUnsubscribed()) {
                return;
            }
            T t = this.value;
            // A throwing onNext goes to throwOrReport and onCompleted is skipped; the unsubscribe
            // checks around it stop signals to a subscriber that has left.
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
    }
}
