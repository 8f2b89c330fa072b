/*
 * Gson model for the price_details object of a Product: base, minimum, per-minute and per-distance
 * rates as Doubles, the distance unit, a cancellation fee and a list of ServiceFee entries. Any
 * missing key reads back as null.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceDetails implements Serializable {

    @SerializedName("base")
    @Expose
    private Double base;
    /**
     * The rate is per distance_unit, so 1.5 here over 10 units comes to 15.0.
     */
    @SerializedName("cost_per_distance")
    @Expose
    private Double costPerDistance;
    @SerializedName("minimum")
    @Expose
    private Double minimum;
    @SerializedName("distance_unit")
    @Expose
    private String distanceUnit;
    @SerializedName("cost_per_minute")
    @Expose
    private Double costPerMinute;
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("service_fees")
    @Expose
    private List<ServiceFee> serviceFees = null;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;
    @SerializedName("cancellation_fee")
    @Expose
    private Double cancellationFee;

    public List<ServiceFee> getServiceFees() {
        return serviceFees;
    }

    public Double getCostPerMinute() {
        return costPerMinute;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public Double getMinimum() {
        return minimum;
    }

    public Double getCostPerDistance() {
        return costPerDistance;
    }

    public Double getBase() {
        return base;
    }

    public Double getCancellationFee() {
        return cancellationFee;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
