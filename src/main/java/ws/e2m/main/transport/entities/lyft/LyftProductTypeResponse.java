/*
 * Wraps the ride_types JSON array as RideType objects, parsed by Gson or built through the
 * constructor; the list reference is stored as given, so null or empty passes through.
 */
package ws.e2m.main.transport.entities.lyft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ws.e2m.main.transport.utils.BaseResponse;

public class LyftProductTypeResponse extends BaseResponse implements Serializable {

    @SerializedName("ride_types")
    @Expose
    private List<RideType> rideTypes = null;

    public LyftProductTypeResponse(List<RideType> rideTypes) {
        this.rideTypes = rideTypes;
    }

    public List<RideType> getRideTypes() {
        return rideTypes;
    }

}
