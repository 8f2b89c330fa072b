/*
 * Gson wrapper for the cost_estimates JSON array, one CostEstimate per element; the list is null,
 * not empty, when the key is absent, so check it before iterating.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ws.e2m.main.transport.utils.BaseResponse;

public class LyftCostEstimateResponse extends BaseResponse implements Serializable {

    @SerializedName("cost_estimates")
    @Expose
    private List<CostEstimate> costEstimates = null;

    public List<CostEstimate> getCostEstimates() {
        return costEstimates;
    }

}
