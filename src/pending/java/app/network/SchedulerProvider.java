package app.network;

import com.lorsatia.app.AAApplication;

import k6.h_2;

import rx.schedulers.Schedulers;

/**
 * IO work runs on AAApplication.EXECUTOR rather than a separate pool.
 */
public class SchedulerProvider {

    public static h_2 getIoScheduler() {
        return Schedulers.from(AAApplication.EXECUTOR);
    }

    public static h_2 getMainThreadScheduler() {
        return m6.a_2.b();
    }
}
