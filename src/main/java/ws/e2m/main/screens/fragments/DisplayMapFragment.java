/*
 * Shows a single venue pin on a Google map. onCreateView requests the map asynchronously and reads
 * an optional ADDRESS argument; onMapReady stores the map, configures gestures and traffic, and
 * waits for the map to finish loading. Once loaded, a non-empty address is geocoded in the
 * background when the network is available and the resulting coordinates go to displayMap, while
 * an empty address falls back to the current event's "lat,long" venueGeoLocation string.
 * displayMap parses the two strings, replaces any marker with one pin and centres and zooms the
 * camera.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GeocoderTask;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class DisplayMapFragment extends SupportMapFragment implements
        OnMapReadyCallback {
    Activity m_activity;
    String Latitude = "";
    String Longitude = "";
    /**
     * Stays empty unless the ADDRESS argument is present and non-empty; empty selects the
     * venue-location fallback once the map loads.
     */
    String address = "";
    MainHome_Activity activity;
    private String[] arr;
    /**
     * Assigned only in onMapReady; displayMap dereferences it, so it may only run after the map is
     * ready.
     */
    GoogleMap mMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        // The superclass builds the map view; getMapAsync then calls onMapReady later, once the
        // map object exists.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        getMapAsync(this);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        // Cached for the network check, the geocoder task and the tablet zoom choice in
        // displayMap.
        activity = (MainHome_Activity) DisplayMapFragment.this.getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("ADDRESS")) {
                if (bundle.getString("ADDRESS") != null
                        && bundle.getString("ADDRESS").length() > 0) {
                    address = bundle.getString("ADDRESS");
                }
            }
        }
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        UiSettings mapSettings = mMap.getUiSettings();
        if (mapSettings != null) {
            // Enables every gesture: scroll, zoom, tilt and rotate.
            mapSettings.setAllGesturesEnabled(true);
            mapSettings.isZoomControlsEnabled();
        }
        mMap.setTrafficEnabled(true);
        mMap.getMaxZoomLevel();
        mMap.isTrafficEnabled();
        // Hides the my-location button and the map toolbar so only the pin and the map are shown.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // The pin is placed only after the map has finished loading, so the camera move below acts
        // on a drawn map.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {


            @Override
            public void onMapLoaded() {

                if (address != null && address.trim().length() > 0) {
                    // With no network this branch does nothing, and the venue-location fallback is
                    // not tried.
                    if (UtilClass.isNetworkAvailable(activity)) {
                        new GeocoderTask(activity,
                                new CompleteTask() {

                                    @Override
                                    public void completeTask(
                                            Object paramObject) {
                                        // Geocoding finishes later, so the result is dropped if
                                        // the fragment has been removed from its activity in the
                                        // meantime.
                                        if (isAdded()) {
                                            // The instanceof test also rejects null; any result
                                            // that is not an Address leaves the map empty.
                                            if (paramObject != null
                                                    && paramObject instanceof Address) {
                                                Address add = (Address) paramObject;
                                                String[] arr = new String[]{
                                                        String.valueOf(add.getLatitude()),
                                                        String.valueOf(add.getLongitude())};
                                                if (arr.length == 2) {
                                                    displayMap(arr[0], arr[1]);
                                                }
                                            }
                                        }
                                    }
                                }).execute(new String[]{address});

                    }
                } else {
                    // A venue string such as "12.97,77.59" splits into two parts and is shown;
                    // "12.97" or "1,2,3" gives a different count and nothing is drawn.
                    String[] arr = UtilClass.getInstance().currentevents.venueGeoLocation
                            .split(",");
                    if (arr.length == 2) {
                        displayMap(arr[0], arr[1]);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void displayMap(String str_Lat, String str_Long) {
        Double d1, d2;
        try {
            // Any failure, such as "abc" or a null string, falls back to 0.0, so an unparsable
            // pair puts the pin at latitude 0, longitude 0.
            d1 = Double.valueOf(str_Lat);
        } catch (Exception e) {
            d1 = 0.00;
        }
        try {
            d2 = Double.valueOf(str_Long);
        } catch (Exception e) {
            d2 = 0.00;
        }
        LatLng venueLng = new LatLng(d1, d2);
        // Clearing first guarantees the map holds only this one marker even when displayMap runs
        // more than once.
        mMap.clear();
        mMap.addMarker(new MarkerOptions()
                .position(venueLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.imgpindriver)));
        CameraUpdate center = CameraUpdateFactory.newLatLng(venueLng);
        CameraUpdate zoom = null;
        // Tablets get zoom level 12 and phones 14; higher levels show a closer view, so phones see
        // a tighter area around the pin.
        if (activity.util.isTablet) {
            zoom = CameraUpdateFactory.zoomTo(12);
        } else {
            zoom = CameraUpdateFactory.zoomTo(14);
        }
        // The camera jumps to the pin immediately, and only the zoom change is animated.
        mMap.moveCamera(center);
        if (zoom != null) {
            mMap.animateCamera(zoom);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
