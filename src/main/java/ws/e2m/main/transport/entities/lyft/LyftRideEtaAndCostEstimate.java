/*
 * Bundles separate ETA, cost and ride type responses into one BaseResponse so they can be handed
 * on as a unit; the constructor sets all three fields and nothing changes them. None is checked,
 * so each getter can return null.
 */
package ws.e2m.main.transport.entities.lyft;

import ws.e2m.main.transport.utils.BaseResponse;

public class LyftRideEtaAndCostEstimate extends BaseResponse {

    private LyftEtaEstimateResponse etaEstimateResponse;
    private LyftCostEstimateResponse costEstimateResponse;
    private LyftProductTypeResponse productTypeResponse;

    public LyftRideEtaAndCostEstimate(LyftEtaEstimateResponse etaEstimateResponse, LyftCostEstimateResponse costEstimateResponse, LyftProductTypeResponse productTypeResponse) {
        this.etaEstimateResponse = etaEstimateResponse;
        this.costEstimateResponse = costEstimateResponse;
        this.productTypeResponse = productTypeResponse;
    }

    public LyftEtaEstimateResponse getEtaEstimateResponse() {
        return etaEstimateResponse;
    }

    public LyftCostEstimateResponse getCostEstimateResponse() {
        return costEstimateResponse;
    }

    public LyftProductTypeResponse getProductTypeResponse() {
        return productTypeResponse;
    }
}
