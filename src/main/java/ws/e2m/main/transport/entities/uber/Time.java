/*
 * Gson model for one entry in TimeEstimates: a whole-number estimate with display names, keyed by
 * product_id.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Time implements Serializable {

    @SerializedName("localized_display_name")
    @Expose
    private String localizedDisplayName;
    /**
     * An Integer, not a preformatted string as in Price.estimate; an absent key reads as null.
     */
    @SerializedName("estimate")
    @Expose
    private Integer estimate;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("product_id")
    @Expose
    private String productId;

    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductId() {
        return productId;
    }
}
