package tasks;

/**
 * Holds the Task type: a unit of work handed to a runner.
 */
public class TaskRunner {

    public interface Task {
        void run();
    }
}
