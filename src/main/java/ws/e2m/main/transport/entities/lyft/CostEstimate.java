/*
 * Gson model for one cost quote per ride type, mapping snake_case JSON keys to camelCase fields;
 * it has no setters, so it is only read after parsing. Numbers are boxed, so any key missing from
 * the JSON reads back as null, and unboxing it throws NullPointerException.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostEstimate implements Serializable {

    @SerializedName("ride_type")
    @Expose
    private String rideType;
    /**
     * The key names cents as the unit, so a max of 1250 and a min of 900 would show as a 9.00 to
     * 12.50 range in the given currency.
     */
    @SerializedName("estimated_cost_cents_max")
    @Expose
    private Integer estimatedCostCentsMax;
    @SerializedName("estimated_cost_cents_min")
    @Expose
    private Integer estimatedCostCentsMin;
    @SerializedName("estimated_distance_miles")
    @Expose
    private Double estimatedDistanceMiles;
    @SerializedName("estimated_duration_seconds")
    @Expose
    private Integer estimatedDurationSeconds;
    /**
     * Declared Object, so Gson fills it with whatever JSON shape arrives: a String, a Double, a
     * LinkedTreeMap, a List or null.
     */
    @SerializedName("primetime_confirmation_token")
    @Expose
    private Object primetimeConfirmationToken;
    @SerializedName("is_valid_estimate")
    @Expose
    private Boolean isValidEstimate;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    @SerializedName("primetime_percentage")
    @Expose
    private String primetimePercentage;
    @SerializedName("price_quote_id")
    @Expose
    private String priceQuoteId;
    @SerializedName("cost_token")
    @Expose
    private Object costToken;
    @SerializedName("can_request_ride")
    @Expose
    private Boolean canRequestRide;
    @SerializedName("currency")
    @Expose
    private String currency;

    public String getRideType() {
        return rideType;
    }

    public Integer getEstimatedDurationSeconds() {
        return estimatedDurationSeconds;
    }

    public Double getEstimatedDistanceMiles() {
        return estimatedDistanceMiles;
    }

    public String getPriceQuoteId() {
        return priceQuoteId;
    }

    public Integer getEstimatedCostCentsMax() {
        return estimatedCostCentsMax;
    }

    public String getPrimetimePercentage() {
        return primetimePercentage;
    }

    /**
     * The getter drops the is prefix of the field and returns null, not false, when the key was
     * absent.
     */
    public Boolean getValidEstimate() {
        return isValidEstimate;
    }

    public String getCurrency() {
        return currency;
    }

    public Object getCostToken() {
        return costToken;
    }

    public Integer getEstimatedCostCentsMin() {
        return estimatedCostCentsMin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Object getPrimetimeConfirmationToken() {
        return primetimeConfirmationToken;
    }

    public Boolean getCanRequestRide() {
        return canRequestRide;
    }
}
