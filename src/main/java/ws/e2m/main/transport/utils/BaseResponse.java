package ws.e2m.main.transport.utils;

/**
 * Common base of the ride services' responses.
 */
public class BaseResponse {
}
