/*
 * Gson wrapper for the prices JSON array, one Price per element; the list stays null when the key
 * is absent.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceEstimates implements Serializable {

    @SerializedName("prices")
    @Expose
    private List<Price> prices = null;

    public List<Price> getPrices() {
        return prices;
    }

}
