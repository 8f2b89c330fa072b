package ws.e2m.main.asynctask;

/**
 * Called back with the result of a task, usually the parser that read the server's answer.
 */
public interface CompleteTask<T> {
    /**
     * The tasks call this from onPostExecute, so it runs on the UI thread.
     */
    void completeTask(T result);
}
