/*
 * Gson wrapper for the times JSON array, one Time per element; the list stays null when the key is
 * absent.
 */
package ws.e2m.main.transport.entities.uber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimeEstimates  implements Serializable {

    @SerializedName("times")
    @Expose
    private List<Time> times = null;

    public List<Time> getTimes() {
        return times;
    }

}
