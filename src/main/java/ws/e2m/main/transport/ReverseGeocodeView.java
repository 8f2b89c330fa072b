/*
 * Receives a reverse geocoding result, adding one callback to BaseView's error callbacks.
 */
package ws.e2m.main.transport;

import ws.e2m.main.transport.entities.GeocodeResponse;
import ws.e2m.main.transport.utils.BaseView;

public interface ReverseGeocodeView extends BaseView {

    void onGetAddress(GeocodeResponse response);
}
