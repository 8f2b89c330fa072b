/*
 * Gson model for one ride type's ETA entry, keyed by ride_type; it has no setters, and each field
 * stays null when its key is missing.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EtaEstimate implements Serializable {

    /**
     * Whole seconds per the key, so 300 would display as 5 minutes.
     */
    @SerializedName("eta_seconds")
    @Expose
    private Integer etaSeconds;
    @SerializedName("is_valid_estimate")
    @Expose
    private Boolean isValidEstimate;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("ride_type")
    @Expose
    private String rideType;

    public String getDisplayName() {
        return displayName;
    }

    public String getRideType() {
        return rideType;
    }

    public Integer getEtaSeconds() {
        return etaSeconds;
    }

    public Boolean getValidEstimate() {
        return isValidEstimate;
    }
}
