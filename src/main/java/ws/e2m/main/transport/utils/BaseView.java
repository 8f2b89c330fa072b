package ws.e2m.main.transport.utils;

/**
 * Error callbacks every ride/map screen gets from CallbackWrapper.
 */
public interface BaseView {

    void onTimeoutError();

    void onNoNetwork();

    void onNetworkError();

    /**
     * Gets the HTTP status message or the exception's message, which may be null.
     */
    void onUnknownError(String message);
}
