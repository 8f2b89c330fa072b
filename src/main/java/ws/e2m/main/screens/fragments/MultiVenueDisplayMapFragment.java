/*
 * Shows a list of venues as tinted pins on a Google map and opens a venue detail screen when a
 * pin's info window is tapped. onCreateView starts getMapAsync and reads an optional ADDRESS
 * argument. onMapReady sets up gestures, traffic and the toolbar, then waits for the map to finish
 * loading before displaylocationsOnMap draws the venues. Each marker title joins a display caption
 * and the venue ID with "#_#": the custom info window shows the first part, and onInfoWindowClick
 * passes the second to VenuInfoFragment. Venues come only from the list constructor, so with the
 * no-arg constructor list_venu stays null and no markers are drawn.
 */
package ws.e2m.main.screens.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MultiVenueDisplayMapFragment extends SupportMapFragment implements OnMapReadyCallback, ChangeBrand, GoogleMap.OnInfoWindowClickListener {
    String Latitude = "";
    String Longitude = "";
    String address = "";
    private String[] arr;

    /**
     * The same map object as mMap, assigned in onMapReady and null until then.
     */
    public GoogleMap mGoogleMap;
    private GoogleMap mMap;

    /**
     * Collects every marker position so the camera can fit them all when no primary venue sets
     * latLng.
     */
    private LatLngBounds.Builder mbuilder;

    MainHome_Activity activity;
    ArrayList<Venue> list_venu;

    public MultiVenueDisplayMapFragment(){

    }
    /**
     * Keeps the caller's list reference, not a copy, and reads it only once the map has loaded.
     */
    public MultiVenueDisplayMapFragment(ArrayList<Venue> list_venu){
        this.list_venu = list_venu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // The map arrives later through onMapReady, so the view is returned at once and drawing
        // waits.
        getMapAsync(this);
        activity = (MainHome_Activity) getActivity();
        Bundle gotBundle = getArguments();

        if (gotBundle != null) {
            if (gotBundle.containsKey("ADDRESS")) {
                if (gotBundle.getString("ADDRESS") != null && gotBundle.getString("ADDRESS").length() > 0) {
                    address = gotBundle.getString("ADDRESS");
                }
            }
        }
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        UiSettings uiSettings = mMap.getUiSettings();

        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.isZoomControlsEnabled();
        }
        mGoogleMap = mMap;
        mMap.setTrafficEnabled(true);

        float MacZoomLeval = mMap.getMaxZoomLevel();
        boolean isTraffice = mMap.isTrafficEnabled();

        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Drawing waits for the loaded callback, because the newLatLngBounds update used there
        // throws if the map has not been laid out yet.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (list_venu != null && list_venu.size() > 0) {
                    displaylocationsOnMap(list_venu);
                }
            }
        });
    }

    @Override
    public void branding(View view) {

        // Applies the event's branding to an info-window layout, so the given view must contain
        // rl_info_window, iv_arrow and tv_title.
        RelativeLayout rl_info_window = (RelativeLayout) view.findViewById(R.id.rl_info_window);
        rl_info_window.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        iv_arrow.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void displaylocationsOnMap(ArrayList<Venue> arr) {
        // Removes all earlier markers, so each call redraws the full set.
        mMap.clear();
        mbuilder = new LatLngBounds.Builder();
        LatLng latLng = null;
        if(arr!=null&&!arr.isEmpty()){
            for (int i = 0; i < arr.size(); i++) {
                Venue v = arr.get(i);
                //get iconback color
                int iconBackGroundColor = activity.util.currentevents.Branding.getIconback();
                // A non-blank PinColor such as "#3366CC" overrides the branding icon color, and
                // text that Color.parseColor cannot read throws IllegalArgumentException.
                if (!UtilClass.isNullOrBlank(v.PinColor)) {
                    iconBackGroundColor = Color.parseColor(v.PinColor);
                }

                // A mutable ARGB copy is needed to draw on; drawing it onto itself through a
                // SRC_IN color filter gives opaque pixels the tint color while keeping the pin's
                // shape.
                Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.map_pin_big).copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                ColorFilter filter = new PorterDuffColorFilter(iconBackGroundColor, PorterDuff.Mode.SRC_IN);
                paint.setColorFilter(filter);

                Canvas canvas = new Canvas(bmp1);
                canvas.drawBitmap(bmp1, 0, 0, paint);

                double mlatitude = 0, mlongitude = 0;
                // On NumberFormatException any coordinate not yet parsed stays 0, and the pin is
                // still added.
                try {
                    mlatitude = Double.valueOf(v.Latitude);
                    mlongitude = Double.valueOf(v.Longitude);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LatLng ll = new LatLng(mlatitude, mlongitude);
                // If several venues are primary, the last one in the list sets latLng and so the
                // camera centre.
                if(v.IsPrimary.equalsIgnoreCase("true"))
                    latLng = new LatLng(mlatitude, mlongitude);
                // For venue ID 7 the title becomes caption + "#_#7", and splitting on "#_#" later
                // gives the caption at index 0 and "7" at index 1, so a caption containing "#_#"
                // would shift the ID.
                String inventwindowCaption = v.Venue + "\n" + v.Address + ", " + v.City + ", " + v.ZipCode + ", " + v.CountryName;
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(ll)
                        .icon(BitmapDescriptorFactory.fromBitmap((bmp1)))
                        .title(inventwindowCaption + "#_#" + v.ID)
                );
                // The adapter and click listener are replaced on every pass, and the map keeps
                // only the last of each, which acts the same for all markers.
                mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
                // Only a primary venue whose ToolTipState is "true" opens its info window right
                // away.
                if(v.IsPrimary.equalsIgnoreCase("true")&&v.ToolTipState.equalsIgnoreCase("true"))
                    marker.showInfoWindow();

                mMap.setOnInfoWindowClickListener(this);

                mbuilder.include(ll);
            }
        }

        CameraUpdate center = null;
        // A primary venue centres the camera at zoom 10; otherwise the camera fits every pin with
        // 150 px padding, and LatLngBounds.Builder.build needs at least one included point.
        if(latLng!=null){
            center =
                    CameraUpdateFactory.newLatLngZoom(latLng,10);
        }else{
            center =
                    CameraUpdateFactory.newLatLngBounds(mbuilder.build(), 150);

        }

        mMap.animateCamera(center);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String title = marker.getTitle();
        VenuInfoFragment fragment= new VenuInfoFragment();
        Bundle bundle=new Bundle();
        // Index 1 of the split title is the venue ID, sent as VENUID; tablets open the fragment
        // through startTabletDetailsFragment, and phones through startFragment.
        String divide[]=title.split("#_#");
        bundle.putString("VENUID",divide[1]);
        fragment.setArguments(bundle);
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragment, "VenuInfoFragment", true,true);
        } else {
            activity.util.startFragment(getActivity(), fragment,"VenuInfoFragment", false);
        }
    }

    /**
     * Because getInfoWindow returns null, the map draws its default frame around getInfoContents;
     * one inflated view is reused and refilled for every marker.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View view;

        public CustomInfoWindowAdapter() {
            view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);

        }
        @Override
        public View getInfoContents(Marker marker) {
            String title = marker.getTitle();
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setTextColor(activity.util.currentevents.Branding.getFont());

            ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            iv_arrow.setColorFilter(activity.util.currentevents.Branding.getIconback());

            if (title != null) {
                String divideTitle[] = title.split("#_#");
                tv_title.setText(divideTitle[0]);
            } else {
                tv_title.setText("");
            }
            return view;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Sets Fragment's private mChildFragmentManager to null by reflection; a missing field or
        // refused access makes detaching throw RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
