/*
 * Bundles a PriceEstimates, a TimeEstimates and a ProductResponse into one BaseResponse. The price
 * and time parts can be replaced later through setters, while the product part is fixed at
 * construction.
 */
package ws.e2m.main.transport.entities.uber;

import java.io.Serializable;

import ws.e2m.main.transport.utils.BaseResponse;

public class UberRideEstimate extends BaseResponse implements Serializable {
    private PriceEstimates priceEstimates;
    private TimeEstimates timeEstimates;
    private ProductResponse productResponse;

    /**
     * No argument is checked, so each getter can return null.
     */
    public UberRideEstimate(PriceEstimates priceEstimates, TimeEstimates timeEstimates, ProductResponse productResponse) {
        this.priceEstimates = priceEstimates;
        this.timeEstimates = timeEstimates;
        this.productResponse = productResponse;
    }

    public PriceEstimates getPriceEstimates() {
        return priceEstimates;
    }

    public void setPriceEstimates(PriceEstimates priceEstimates) {
        this.priceEstimates = priceEstimates;
    }

    public TimeEstimates getTimeEstimates() {
        return timeEstimates;
    }

    public void setTimeEstimates(TimeEstimates timeEstimates) {
        this.timeEstimates = timeEstimates;
    }

    public ProductResponse getProductResponse() {
        return productResponse;
    }
}
