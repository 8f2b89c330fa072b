/*
 * Gson wrapper for the eta_estimates array plus a timezone string; the list stays null when the
 * key is absent, so callers must check before iterating.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ws.e2m.main.transport.utils.BaseResponse;

public class LyftEtaEstimateResponse extends BaseResponse implements Serializable {

    @SerializedName("eta_estimates")
    @Expose
    private List<EtaEstimate> etaEstimates = null;
    /**
     * Raw string, not parsed into a time zone object.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public List<EtaEstimate> getEtaEstimates() {
        return etaEstimates;
    }

    public String getTimezone() {
        return timezone;
    }

}
