/*
 * Supplies RxJava schedulers: one backed by the app's shared executor, which also runs OkHttp
 * calls in ApiClient, and Android's main thread.
 */
package app.network;

import com.lorsatia.app.AAApplication;

import rx.Scheduler;

import rx.schedulers.Schedulers;

public class SchedulerProvider {

    public static Scheduler getIoScheduler() {
        return Schedulers.from(AAApplication.EXECUTOR);
    }

    public static Scheduler getMainThreadScheduler() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
