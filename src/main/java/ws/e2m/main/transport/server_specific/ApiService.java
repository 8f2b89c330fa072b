/*
 * Declares the Retrofit GET requests for the ride screens: Uber's products and its price and time
 * estimates, and Lyft's ride types, ETAs and costs. Each returns an RxJava Observable, so nothing
 * goes out until something subscribes. The relative paths resolve against the base URL of the
 * Retrofit that builds the service.
 */
package ws.e2m.main.transport.server_specific;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import ws.e2m.main.transport.entities.lyft.LyftCostEstimateResponse;
import ws.e2m.main.transport.entities.lyft.LyftEtaEstimateResponse;
import ws.e2m.main.transport.entities.lyft.LyftProductTypeResponse;
import ws.e2m.main.transport.entities.uber.PriceEstimates;
import ws.e2m.main.transport.entities.uber.ProductResponse;
import ws.e2m.main.transport.entities.uber.TimeEstimates;

/**
 * The ride providers' requests: products, price and time estimates, ride types, ETA and cost.
 */
public interface ApiService {
    /**
     * Uber products take only the pickup point.
     */
    @GET("products")
    Observable<ProductResponse> getAllProducts(@Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Uber's price and time estimates use names such as start_latitude, while Lyft's cost request
     * below uses start_lat and start_lng for the same values.
     */
    @GET("estimates/price")
    Observable<PriceEstimates> getPriceEstimate(@Query("start_latitude") String startLatitude, @Query("start_longitude") String startLongitude,
                                                @Query("end_latitude") String endLatitude, @Query("end_longitude") String endLongitude);

    @GET("estimates/time")
    Observable<TimeEstimates> getTimeEstimate(@Query("start_latitude") String startLatitude, @Query("start_longitude") String startLongitude,
                                              @Query("end_latitude") String endLatitude, @Query("end_longitude") String endLongitude);

    @GET("cost")
    Observable<LyftCostEstimateResponse> getCostEstimate(@Query("start_lat") String startLatitude, @Query("start_lng") String startLongitude,
                                                         @Query("end_lat") String endLatitude, @Query("end_lng") String endLongitude);

    /**
     * Lyft's ETA and ride type lookups take only the pickup point, as lat and lng.
     */
    @GET("eta")
    Observable<LyftEtaEstimateResponse> getAllETA(@Query("lat") String latitude, @Query("lng") String longitude);

    @GET("ridetypes")
    Observable<LyftProductTypeResponse> getAvailableRides(@Query("lat") String latitude, @Query("lng") String longitude);
}
