package ws.e2m.main.asynctask;

/**
 * Called back when a task has finished and stored its data.
 */
public interface ProcessTask {
    /**
     * Called on the UI thread when the task ends. It carries no result, so callers read stored
     * data.
     */
    void completeTask();
}
