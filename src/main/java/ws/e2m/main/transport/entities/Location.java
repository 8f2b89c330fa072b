package ws.e2m.main.transport.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point as the geocoder's "location" object gives it; also passed between the ride screens.
 * Both values stay null until set.
 */
public class Location implements Serializable {
    /**
     * Boxed so an absent coordinate stays null; code that unboxes or formats it needs it set.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    /**
     * Null until set or parsed.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
