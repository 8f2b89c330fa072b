/*
 * Gson model for one named fee amount inside PriceDetails' service fee list; it can also be built
 * directly with the constructor, which stores both values as given.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceFee implements Serializable {

    @SerializedName("fee")
    @Expose
    private Double fee;
    @SerializedName("name")
    @Expose
    private String name;

    public ServiceFee(Double fee, String name) {
        this.fee = fee;
        this.name = name;
    }
}
