/*
 * Gson model for one ride type: its ride_type code, display name, seat count, image URL and nested
 * PricingDetails. It shares the ride_type key with CostEstimate and EtaEstimate, which is the
 * field a caller can match the three lists on.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideType implements Serializable {

    @SerializedName("seats")
    @Expose
    private Integer seats;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("ride_type")
    @Expose
    private String rideType;
    @SerializedName("pricing_details")
    @Expose
    private PricingDetails pricingDetails;
    @SerializedName("display_name")
    @Expose
    private String displayName;

    public String getRideType() {
        return rideType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PricingDetails getPricingDetails() {
        return pricingDetails;
    }

    public Integer getSeats() {
        return seats;
    }


}
