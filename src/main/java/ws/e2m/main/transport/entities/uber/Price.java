/*
 * Gson model for one entry in PriceEstimates: a low and high fare bound, a preformatted estimate
 * string, distance, duration and surge multiplier, keyed by product_id. It has no setters, and any
 * missing key reads back as null.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {

    @SerializedName("localized_display_name")
    @Expose
    private String localizedDisplayName;
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("product_id")
    @Expose
    private String productId;
    /**
     * Whole numbers, while estimate holds a separate ready-made display string; a low of 8 and a
     * high of 11 give the range 8 to 11 in currency_code units.
     */
    @SerializedName("high_estimate")
    @Expose
    private Integer highEstimate;
    @SerializedName("low_estimate")
    @Expose
    private Integer lowEstimate;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("estimate")
    @Expose
    private String estimate;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    /**
     * The only field left in snake_case, so its getter is getSurge_multiplier().
     */
    @SerializedName("surge_multiplier")
    @Expose
    private Double surge_multiplier;

    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    public Double getDistance() {
        return distance;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getHighEstimate() {
        return highEstimate;
    }

    public Integer getLowEstimate() {
        return lowEstimate;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getSurge_multiplier() {
        return surge_multiplier;
    }
}
