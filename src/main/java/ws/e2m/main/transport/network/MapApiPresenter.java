/*
 * Presenter that keeps the injected Context and Retrofit for later requests. The @Inject
 * constructor is the one called by both the component and MapApiPresenter_Factory.
 */
package ws.e2m.main.transport.network;

import android.content.Context;

import javax.inject.Inject;

import retrofit2.Retrofit;

import ws.e2m.main.transport.ReverseGeocodeView;

public class MapApiPresenter {
    Retrofit retrofit;
    Context context;

    @Inject
    public MapApiPresenter(Context context, Retrofit retrofit) {
        this.retrofit = retrofit;
        this.context = context;
    }

    public void getAddress(String latLon, ReverseGeocodeView view) {
    }

}
