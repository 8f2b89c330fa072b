/*
 * Gson model for one product entry: its product_id, display text, image, capacity, group, flags
 * for shared, cash and upfront fares, and nested PriceDetails. It has no setters, so it is only
 * read after parsing.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("shared")
    @Expose
    private Boolean shared;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    /**
     * Boxed, so an absent capacity reads as null; compare with null before unboxing to an int.
     */
    @SerializedName("capacity")
    @Expose
    private Integer capacity;
    @SerializedName("cash_enabled")
    @Expose
    private Boolean cashEnabled;
    @SerializedName("product_group")
    @Expose
    private String productGroup;
    /**
     * Same key as in Price and Time, so it can link a product to its fare and time entries.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("price_details")
    @Expose
    private PriceDetails priceDetails;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * This and the other Boolean flags return null, not false, when the key is missing, so test
     * with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("upfront_fare_enabled")
    @Expose
    private Boolean upfrontFareEnabled;

    public Boolean getUpfrontFareEnabled() {
        return upfrontFareEnabled;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public String getProductId() {
        return productId;
    }

    public PriceDetails getPriceDetails() {
        return priceDetails;
    }

    public String getImage() {
        return image;
    }

    public Boolean getCashEnabled() {
        return cashEnabled;
    }

    public Boolean getShared() {
        return shared;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public String getDescription() {
        return description;
    }
}
