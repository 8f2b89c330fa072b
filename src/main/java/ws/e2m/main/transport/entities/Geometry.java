/*
 * Gson model for a JSON object whose location key maps to a Location; the field stays null when
 * that key is absent.
 */
package ws.e2m.main.transport.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Geometry implements Serializable {
    @SerializedName("location")
    @Expose
    private Location location;

    public Location getLocation() {
        return location;
    }
}
