package app.rx.subject;

import rx.Observable;
import rx.Observer;

/**
 * Represents an Observer and an Observable at the same time, allowing
 * multicasting events from a single source to multiple child Observers.
 *
 * @param <T> the type of items received
 * @param <R> the type of items emitted to the downstream
 */
public abstract class Subject<T, R> extends Observable<R> implements Observer<T> {

    /**
     * Constructs a Subject by passing the given onSubscribe handler
     * to the super constructor.
     * @param onSubscribe the onSubscribe handler
     */
    protected Subject(Observable.OnSubscribe<R> onSubscribe) {
        // The handler goes straight to the base class; this class adds no state of its own.
        super(onSubscribe);
    }
}
