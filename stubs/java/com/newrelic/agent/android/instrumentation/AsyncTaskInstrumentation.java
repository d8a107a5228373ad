// Stand-in for the New Relic agent (com.newrelic.agent.android:android-agent), written for this
// project because its POM does not resolve here. Only what the app's code calls. Nothing is sent
// anywhere.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

/** The agent's wrapper around AsyncTask.execute: here it just executes the task. */
public class AsyncTaskInstrumentation {
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
