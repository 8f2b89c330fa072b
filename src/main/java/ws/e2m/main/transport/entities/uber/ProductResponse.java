package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Uber's products at a point. Null when the JSON has no "products" key.
 */
public class ProductResponse implements Serializable {

    /**
     * Gson fills this by reflection; the list may be empty when the JSON array is.
     */
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public List<Product> getProducts() {
        return products;
    }
}
