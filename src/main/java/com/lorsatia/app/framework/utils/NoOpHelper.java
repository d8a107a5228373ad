package com.lorsatia.app.framework.utils;

import tasks.TaskRunner;

/**
 * Holds one method that takes a task and neither runs nor stores it.
 */
public class NoOpHelper {
    /**
     * Does nothing with the given task.
     */
    public static void ignore(TaskRunner.Task ob) {
    }
}
