package ws.e2m.main.twiliochat;

/**
 * Result of an asynchronous chat step: onSuccess with its value, or onError with a message.
 */
public interface TaskCompletionListener<T, E> {

    /**
     * T is the result type, E the error type; the chat code here uses String messages.
     */
    void onSuccess(T t);

    void onError(E error);
}
