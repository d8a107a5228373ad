package app.rx.subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

import rx.exceptions.Exceptions;
import rx.exceptions.MissingBackpressureException;

/**
 * A Subject that multicasts the values, errors and completion it receives
 * to its current subscribers.
 *
 * After this PublishSubject terminates with an error or completion,
 * late subscribers receive only that terminal signal.
 *
 * A subscriber that has no outstanding requests when a value arrives is
 * cancelled and receives an error instead.
 *
 * @param <T> the value type consumed and emitted by this Subject
 */
public final class PublishSubject<T> extends Subject<T, T> {

    final SubjectState<T> state;

    /**
     * Constructs the Subject with the state object as its onSubscribe handler.
     * @param state the subject state containing the subscribers
     */
    protected PublishSubject(SubjectState<T> state) {
        // The same state object serves as the subscribe handler and as the target of every signal.
        super(state);
        this.state = state;
    }

    /**
     * Creates a new, empty PublishSubject
     * @param <T> the value type consumed and emitted by this Subject
     * @return the new PublishSubject
     */
    public static <T> PublishSubject<T> create() {
        return new PublishSubject<T>(new SubjectState<T>());
    }

    /** Signals completion to all current subscribers. */
    @Override
    public void onCompleted() {
        state.onCompleted();
    }

    /** Emits the value to all current subscribers. */
    @Override
    public void onNext(T t) {
        state.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        state.onError(e);
    }

    static final class SubjectState<T> extends AtomicReference<PublishSubscription<T>[]> implements Observable.OnSubscribe<T>, Observer<T> {

        /**
         * Indicates no subscriber has subscribed so far or some subscribers have subscribed
         * but then canceled, but onError or onCompleted hasn't been called yet.
         */
        static final PublishSubscription[] EMPTY = new PublishSubscription[0];

        /**
         * Indicates a terminal state either normally or with an error.
         */
        static final PublishSubscription[] TERMINATED = new PublishSubscription[0];

        /** Holds onError exception if has terminated with onError. */
        Throwable error;

        public SubjectState() {
            lazySet(EMPTY);
        }

        @Override
        public void onCompleted() {
            // Swapping in TERMINATED first makes later add calls fail, so each current subscriber
            // completes exactly once.
            for (PublishSubscription<T> s : getAndSet(TERMINATED)) {
                s.onCompleted();
            }
        }

        /** Subscribes the given subscriber, or sends it the terminal signal if already terminated. */
        @Override
        public void call(Subscriber<? super T> observer) {
            PublishSubscription<T> ps = new PublishSubscription<T>(this, observer);
            // Requests and the setProducer hook happen before the subscriber is listed. If it cancelled
            // meanwhile, its own remove ran too early, so it is removed again here.
            observer.add(ps);
            observer.setProducer(ps);
            if (add(ps)) {
                if (ps.isUnsubscribed()) {
                    remove(ps);
                }
            } else {
                // A failed add means the subject has terminated. The error is assigned before
                // TERMINATED is swapped in, so it is visible here.
                Throwable e = error;
                if (e != null) {
                    observer.onError(e);
                } else {
                    observer.onCompleted();
                }
            }

        }

        boolean add(PublishSubscription<T> ps) {
            for (;;) {
                PublishSubscription<T>[] a = get();
                if (a == TERMINATED) {
                    return false;
                }

                int n = a.length;

                @SuppressWarnings("unchecked")
                PublishSubscription<T>[] b = new PublishSubscription[n + 1];
                System.arraycopy(a, 0, b, 0, n);
                b[n] = ps;

                if (compareAndSet(a, b)) {
                    return true;
                }
            }
        }

        @SuppressWarnings("unchecked")
        void remove(PublishSubscription<T> ps) {
            for (;;) {
                PublishSubscription<T>[] a = get();
                if (a == TERMINATED || a == EMPTY) {
                    return;
                }

                int n = a.length;
                int j = -1;
                for (int i = 0; i < n; i++) {
                    // Matching is by identity. Removing index 1 of 3 copies slot 0, then shifts
                    // slot 2 into slot 1.
                    if (a[i] == ps) {
                        j = i;
                        break;
                    }
                }

                if (j < 0) {
                    return;
                }

                PublishSubscription<T>[] b;

                if (n == 1) {
                    // The last removal reuses the EMPTY sentinel so identity checks stay valid.
                    b = EMPTY;
                } else {
                    b = new PublishSubscription[n - 1];
                    System.arraycopy(a, 0, b, 0, j);
                    System.arraycopy(a, j + 1, b, j, n - j - 1);
                }
                if (compareAndSet(a, b)) {
                    return;
                }
            }
        }

        @Override
        public void onNext(T t) {
            // Iterates a snapshot, so subscribers added during the loop miss this value.
            for (PublishSubscription<T> s : get()) {
                s.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            List<Throwable> errors = null;
            for (PublishSubscription<T> s : getAndSet(TERMINATED)) {
                // A subscriber that throws does not stop delivery to the rest. The errors
                // collected are passed to Exceptions.throwIfAny, which receives null when none were thrown.
                try {
                    s.onError(e);
                } catch (Throwable ex) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>(1);
                    }
                    errors.add(ex);
                }
            }
            Exceptions.throwIfAny(errors);
        }

    }

    static final class PublishSubscription<T>
    extends AtomicLong
    implements Producer, Subscription, Observer<T> {

        final Subscriber<? super T> downstream;

        final SubjectState<T> parent;

        /**
         * The atomic value holds the cumulative requested count and is never decremented;
         * Long.MIN_VALUE marks cancellation. Outstanding demand is requested minus emitted.
         */
        long emitted;

        public PublishSubscription(SubjectState<T> parent, Subscriber<? super T> downstream) {
            this.parent = parent;
            this.downstream = downstream;
        }

        /** Whether this subscription has been cancelled. */
        @Override
        public boolean isUnsubscribed() {
            return get() == Long.MIN_VALUE;
        }

        /**
         * Emit the completion signal unless cancelled.
         */
        @Override
        public void onCompleted() {
            if (get() != Long.MIN_VALUE) {
                downstream.onCompleted();
            }
        }

        /**
         * Emit a value safely if the downstream
         * requests allow or cancel the subscription.
         * @param t the value to emit
         */
        @Override
        public void onNext(T t) {
            long r = get();
            if (r != Long.MIN_VALUE) {
                long e = emitted;
                // With 2 requested and 2 emitted, a third value cancels the subscription and sends
                // an error instead.
                if (r != e) {
                    emitted = e + 1;
                    downstream.onNext(t);
                } else {
                    unsubscribe();
                    downstream.onError(new MissingBackpressureException("PublishSubject: could not emit value due to lack of requests"));
                }
            }
        }

        /**
         * If not already cancelled, emit the onError event.
         * @param e the exception to emit
         */
        @Override
        public void onError(Throwable e) {
            if (get() != Long.MIN_VALUE) {
                downstream.onError(e);
            }
        }

        /** Cancels this subscription and removes it from the parent. */
        @Override
        public void unsubscribe() {
            // getAndSet ensures the parent removal runs only once, even when cancel is called
            // repeatedly.
            if (getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
                parent.remove(this);
            }
        }

        /** Adds n to the requested amount unless cancelled. */
        @Override
        public void request(long n) {
            // The amount is added only when BackpressureUtils.validate accepts n. The loop retries until the new
            // total is swapped in, and quits if cancelled in between.
            if (rx.internal.operators.BackpressureUtils.validate(n)) {
                for (;;) {
                    long r = get();
                    if (r == Long.MIN_VALUE) {
                        return;
                    }
                    long u = rx.internal.operators.BackpressureUtils.addCap(r, n);
                    if (compareAndSet(r, u)) {
                        return;
                    }
                }
            }
        }

    }

}
