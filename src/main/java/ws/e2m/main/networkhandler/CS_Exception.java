package ws.e2m.main.networkhandler;

/**
 * Thrown by HttpManager when a request cannot be sent or the server answers with an error status.
 */
public class CS_Exception extends Exception {

    public CS_Exception(String message) {
        super(message);
    }

    public CS_Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
