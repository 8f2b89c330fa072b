/*
 * Fetches Uber and Lyft ride options through the ApiService Retrofit interface and delivers the
 * combined results to a RideView. Each single-request method builds an ApiService from the
 * injected Retrofit and returns its Observable without subscribing. getUberRidesInfo and
 * getLyftRidesInfo each zip three of those requests into one estimate object. getUberRides and
 * getLyftRides subscribe to the zipped streams on the IO scheduler and post results to the main
 * thread. No state besides the injected Retrofit and Context is shared between calls.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import ws.e2m.main.transport.RideView;
import ws.e2m.main.transport.entities.lyft.LyftCostEstimateResponse;
import ws.e2m.main.transport.entities.lyft.LyftEtaEstimateResponse;
import ws.e2m.main.transport.entities.lyft.LyftProductTypeResponse;
import ws.e2m.main.transport.entities.lyft.LyftRideEtaAndCostEstimate;
import ws.e2m.main.transport.entities.uber.PriceEstimates;
import ws.e2m.main.transport.entities.uber.ProductResponse;
import ws.e2m.main.transport.entities.uber.TimeEstimates;
import ws.e2m.main.transport.entities.uber.UberRideEstimate;
import ws.e2m.main.transport.server_specific.ApiService;
import ws.e2m.main.transport.utils.CallbackWrapper;

public class RideApiPresenter {
    Retrofit retrofit;
    Context context;

    @Inject
    public RideApiPresenter(Context context, Retrofit retrofit) {
        this.retrofit = retrofit;
        this.context = context;
    }


    public Observable<ProductResponse> getAllUberProduct(String startLat, String startLon) {
        // The service is created per call rather than held in a field, so each request method
        // stands alone.
        ApiService service = retrofit.create(ApiService.class);
        return service.getAllProducts(startLat, startLon);
    }


    /**
     * Start coordinates come first and end coordinates second, each as latitude then longitude
     * strings, passed positionally to getPriceEstimate.
     */
    public Observable<PriceEstimates> getPricesEstimation(String startPointLat, String startPontLon,
                                                          String endPointLat, String endPointLon) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getPriceEstimate(startPointLat, startPontLon, endPointLat, endPointLon);
    }

    public Observable<TimeEstimates> getTimeEstimation(String startPointLat, String startPontLon,
                                                       String endPointLat, String endPointLon) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getTimeEstimate(startPointLat, startPontLon, endPointLat, endPointLon);
    }


    public Observable<LyftCostEstimateResponse> getLyftPricesEstimation(String startPointLat, String startPontLon,
                                                                        String endPointLat, String endPointLon) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getCostEstimate(startPointLat, startPontLon, endPointLat, endPointLon);
    }

    /**
     * Only the start point is used here, unlike the Lyft cost estimate, which also takes the end
     * point.
     */
    public Observable<LyftEtaEstimateResponse> getLyftEtaEstimation(String startPointLat, String startPontLon) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getAllETA(startPointLat, startPontLon);
    }


    public Observable<LyftProductTypeResponse> getAllLftProduct(String startLat, String startLon) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getAvailableRides(startLat, startLon);
    }

    public Observable<UberRideEstimate> getUberRidesInfo(String startPointLat, String startPontLon,
                                                         String endPointLat, String endPointLon) {
        // zip waits until all three requests have emitted and combines their first items. If any
        // one of them errors, the combined Observable errors and no estimate is built. The
        // constructor takes prices, times, then products, which differs from the zip order.
        return Observable.zip(getAllUberProduct(startPointLat, startPontLon),
                getPricesEstimation(startPointLat, startPontLon, endPointLat, endPointLon),
                getTimeEstimation(startPointLat, startPontLon, endPointLat, endPointLon),
                new Func3<ProductResponse, PriceEstimates, TimeEstimates, UberRideEstimate>() {
                    @Override
                    public UberRideEstimate call(ProductResponse productResponse,
                                                 PriceEstimates priceEstimates, TimeEstimates timeEstimates) {
                        return new UberRideEstimate(priceEstimates, timeEstimates, productResponse);
                    }
                });

    }


    public Observable<LyftRideEtaAndCostEstimate> getLyftRidesInfo(String startPointLat, String startPontLon,
                                                                   String endPointLat, String endPointLon) {
        // The zip order is product, ETA, cost, but LyftRideEtaAndCostEstimate receives ETA, cost,
        // then product. The product and ETA requests use only the start point.
        return Observable.zip(getAllLftProduct(startPointLat, startPontLon),
                getLyftEtaEstimation(startPointLat, startPontLon),
                getLyftPricesEstimation(startPointLat, startPontLon, endPointLat, endPointLon),
                new Func3<LyftProductTypeResponse, LyftEtaEstimateResponse, LyftCostEstimateResponse, LyftRideEtaAndCostEstimate>() {
                    @Override
                    public LyftRideEtaAndCostEstimate call(LyftProductTypeResponse lyftProductTypeResponse, LyftEtaEstimateResponse lyftEtaEstimateResponse,
                                                           LyftCostEstimateResponse lyftCostEstimateResponse) {
                        return new LyftRideEtaAndCostEstimate(lyftEtaEstimateResponse, lyftCostEstimateResponse, lyftProductTypeResponse);
                    }
                });

    }


    /**
     * The returned Subscription is not kept, and results reach the caller only through the view
     * callback.
     */
    public void getUberRides(String startPointLat, String startPontLon,
                             String endPointLat, String endPointLon, RideView uberView) {
        // subscribeOn runs the network calls on the IO pool, observeOn moves onSuccess onto the
        // Android main thread so the view can be updated, and unsubscribeOn releases resources on
        // IO.
        getUberRidesInfo(startPointLat, startPontLon, endPointLat, endPointLon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new CallbackWrapper<UberRideEstimate>(uberView) {
                    @Override
                    protected void onSuccess(UberRideEstimate response) {
                        uberView.onAllUberRidesReceived(response);
                    }
                });
    }

    /**
     * Uses the same scheduling as getUberRides, but the zipped Lyft estimate goes to
     * onAllLyftRidesReceived.
     */
    public void getLyftRides(String startPointLat, String startPontLon,
                             String endPointLat, String endPointLon, RideView uberView) {
        getLyftRidesInfo(startPointLat, startPontLon, endPointLat, endPointLon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new CallbackWrapper<LyftRideEtaAndCostEstimate>(uberView) {
                    @Override
                    protected void onSuccess(LyftRideEtaAndCostEstimate response) {
                        uberView.onAllLyftRidesReceived(response);
                    }
                });
    }

}
