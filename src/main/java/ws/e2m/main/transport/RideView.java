/*
 * Receives ride estimates from two services, Lyft ETA and cost estimates and Uber price estimates,
 * alongside BaseView's callbacks.
 */
package ws.e2m.main.transport;

import ws.e2m.main.transport.entities.lyft.LyftRideEtaAndCostEstimate;
import ws.e2m.main.transport.entities.uber.UberRideEstimate;
import ws.e2m.main.transport.utils.BaseView;

public interface RideView extends BaseView {

    void onAllLyftRidesReceived(LyftRideEtaAndCostEstimate rideList);

    void onAllUberRidesReceived(UberRideEstimate priceVector);
}
