package ws.e2m.main.transport.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reverse geocode answer: the matching addresses, best first. Null when the JSON has no "results".
 */
public class GeocodeResponse implements Serializable {
    @SerializedName("results")
    @Expose
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    /**
     * Only formatted_address is read; Gson ignores the other keys of each result.
     */
    public static class Result implements Serializable {
        @SerializedName("formatted_address")
        @Expose
        private String formattedAddress;

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }
}
