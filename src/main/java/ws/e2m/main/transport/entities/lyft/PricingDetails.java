/*
 * Gson model for the pricing_details object of a RideType: fixed charges and per-mile and
 * per-minute rates, each an Integer, plus a currency string. Missing keys read back as null, so
 * unbox only after a null check.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PricingDetails implements Serializable {

    @SerializedName("base_charge")
    @Expose
    private Integer baseCharge;
    @SerializedName("cancel_penalty_amount")
    @Expose
    private Integer cancelPenaltyAmount;
    @SerializedName("cost_minimum")
    @Expose
    private Integer costMinimum;
    /**
     * Integer fields here make Gson parsing fail if the JSON holds a fractional value such as 1.5;
     * unlike CostEstimate, the keys name no unit.
     */
    @SerializedName("cost_per_mile")
    @Expose
    private Integer costPerMile;
    @SerializedName("cost_per_minute")
    @Expose
    private Integer costPerMinute;
    @SerializedName("trust_and_service")
    @Expose
    private Integer trustAndService;
    @SerializedName("currency")
    @Expose
    private String currency;

    public Integer getBaseCharge() {
        return baseCharge;
    }

    public Integer getCostPerMile() {
        return costPerMile;
    }

    public Integer getCostPerMinute() {
        return costPerMinute;
    }

    public Integer getCostMinimum() {
        return costMinimum;
    }

    public Integer getTrustAndService() {
        return trustAndService;
    }

    public String getCurrency() {
        return currency;
    }
    public Integer getCancelPenaltyAmount() {
        return cancelPenaltyAmount;
    }

}
