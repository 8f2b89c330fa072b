/*
 * Callback contract for a clicked Lyft list item, handing over the chosen ride type with its ETA
 * and cost estimates.
 */
package ws.e2m.main.transport.listeners;

import ws.e2m.main.transport.entities.lyft.CostEstimate;
import ws.e2m.main.transport.entities.lyft.EtaEstimate;
import ws.e2m.main.transport.entities.lyft.RideType;

public interface LyftItemClickListener {
    void onLyftItemClicked(RideType rideType, EtaEstimate etaEstimate, CostEstimate costEstimate);
}
