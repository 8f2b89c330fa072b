package ws.e2m.main.transport.server_specific;

import retrofit2.Retrofit;

/**
 * The application-wide network component that the ride and map components depend on: it hands
 * them the Retrofit instance.
 */
public interface NetComponent {
    /**
     * Dependent components see only what is exposed here, so without this method they could not
     * inject Retrofit.
     */
    Retrofit retrofit();
}
