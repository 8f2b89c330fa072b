/*
 * Pairs one UberRideEstimate with one LyftRideEtaAndCostEstimate in a single BaseResponse so both
 * sets of quotes travel together; both fields are set once and never changed.
 */
package ws.e2m.main.transport.entities;

import java.io.Serializable;

import ws.e2m.main.transport.entities.lyft.LyftRideEtaAndCostEstimate;
import ws.e2m.main.transport.entities.uber.UberRideEstimate;
import ws.e2m.main.transport.utils.BaseResponse;

public class AllAvailableRides extends BaseResponse implements Serializable {
    private UberRideEstimate uberRideEstimate;
    private LyftRideEtaAndCostEstimate lyftRideEtaAndCostEstimate;

    /**
     * Neither argument is checked, so either getter can return null and callers must test for it.
     */
    public AllAvailableRides(UberRideEstimate uberRideEstimate, LyftRideEtaAndCostEstimate lyftRideEtaAndCostEstimate) {
        this.uberRideEstimate = uberRideEstimate;
        this.lyftRideEtaAndCostEstimate = lyftRideEtaAndCostEstimate;
    }

    public UberRideEstimate getUberRideEstimate() {
        return uberRideEstimate;
    }

    public LyftRideEtaAndCostEstimate getLyftRideEtaAndCostEstimate() {
        return lyftRideEtaAndCostEstimate;
    }

}
