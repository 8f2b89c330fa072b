/*
 * Shows the current event's venues on a map, with a slide-up list popup, a button that centres the
 * map on the user's location, and swipe-to-refresh. onCreateView inflates and brands the layout,
 * then onActivityCreated calls initialize. initialize loads the venues from the database, primary
 * ones first, and places a MultiVenueDisplayMapFragment built from that list. Tapping the location
 * button checks the permission and runs callLocatonService, which switches between centring on the
 * user and showing the venues again; isMyLocationClicked holds which state is current. A refresh
 * runs RefreshTask and then repeats initialize and reopens the list, and list_venu and mapFragment
 * are replaced each time.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;
import ws.e2m.main.util.WeatherInfo;

/**
 * To populate the list of venues and to display the map
 *
 */
public class MultiVenueFragment extends Fragment implements ChangeBrand, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cached host activity, set in onCreateView; the location listeners, the adapter and the
     * settings dialog all use it.
     */
    private MainHome_Activity activity;
    private ImageView homebtn, popupbuttondown, popupbuttonUp, iv_popup_loc, iv_popup_loc_select;
    TextView txt_topHeading;
    UtilClass util = UtilClass.getInstance();
    View view;
    private ListView lv_Venulist;
    Bundle savedInstnc;
    ImageLoader imageLoader;
    private RelativeLayout bell_rell;
    private String comingFrom = "", dateTimeStr = "";
    /**
     * Rebuilt by each retriveVenuList call, with primary venues at the front; the map fragment,
     * the list adapter and the item click handler all use this same list.
     */
    private ArrayList<Venue> list_venu;
    private SwipeRefreshLayout swipeLayout;
    FrameLayout fr_popup, fr_myloc;
    public AppPreferences pref;
    /**
     * Request code passed with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    final int Manifest_Permission_ACCESS_Fine_Location = 8001;
    private LinearLayout layoutPopup;
    private DataBaseHandler databaseHandler;
    /*Google Play Services---LocationAPI */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Requested update interval of 5000 ms; the fastest interval below is half of it, 2500 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * The callback, client, request and settings objects are only created in callLocatonService,
     * so stopLocationUpdates does nothing until both the client and the callback exist.
     */
    private LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;
    LocationRequest mLocationRequest;
    SettingsClient mSettingsClient;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * A new instance is made on each initialize; its mGoogleMap field is read directly to enable
     * the location layer and move the camera.
     */
    private MultiVenueDisplayMapFragment mapFragment;

    /**
     * Venue details view added to the popup by displayVenuDetails; opening the list popup removes
     * it again.
     */
    private View lDetailsVenuView;
    private LayoutInflater inflater;
    RelativeLayout rl_imageView;
    /**
     * True once a location has been handled by showLocationonMap; the next location tap then
     * resets the map to the venues and clears the flag.
     */
    boolean isMyLocationClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstnc = savedInstanceState;

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainHome_Activity)getActivity()).adjustFontScale(((MainHome_Activity)getActivity()).getResources().getConfiguration());
        this.inflater        = inflater;
        view                 = inflater.inflate(R.layout.multi_venue, container, false);
        activity             = (MainHome_Activity) getActivity();
        // Swiping the content no longer opens the sliding menu; the home button below toggles it
        // instead.
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        fr_popup             = view.findViewById(R.id.fr_popup);
        fr_myloc             = view.findViewById(R.id.fr_myloc);
        popupbuttonUp        = view.findViewById(R.id.iv_popup_button_up);
        popupbuttonUp.setContentDescription("Popup button up");
        popupbuttondown      = view.findViewById(R.id.iv_popup_button_down);
        popupbuttondown.setContentDescription("Popup button down");
        iv_popup_loc        = view.findViewById(R.id.iv_popup_loc);
        iv_popup_loc.setContentDescription("Select current location");
        iv_popup_loc_select  = view.findViewById(R.id.iv_popup_loc_select);
        layoutPopup          = view.findViewById(R.id.ll_popup_menu);

        fr_popup.setOnClickListener(this);
        fr_myloc.setOnClickListener(this);
        popupbuttondown.setOnClickListener(this);

        Point point = getDeviceWidthheight();
        // On tablets the popup takes half the screen width and the full height, sits below the
        // header and is pinned to the bottom; a 1600 px wide display gives an 800 px popup.
        // onConfigurationChanged repeats this after rotation.
        if(util.isTablet) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.include_header);
            layoutPopup.setLayoutParams(params);
        }
        homebtn = getActivity().findViewById(R.id.btn_home);
        // A static flag decides whether the header's home button is shown.
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.toggle();
            }
        });

        txt_topHeading = getActivity().findViewById(R.id.txt_topHeading);
        bell_rell = getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity)getActivity()).setNotificationStatus();
        RelativeLayout rl_bacground=view.findViewById(R.id.rl_main_map);
        activity.setBackground(rl_bacground);
        imageLoader = ImageLoader.getInstance();
        lv_Venulist = view.findViewById(R.id.lv_venu_list);
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        // The database is opened only for the header caption lookup and closed straight after; the
        // number 28 is passed to it as the string "28".
        databaseHandler.open();

        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(28)));
        databaseHandler.close();

        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        branding(view);
        //----------- Google analytics
        MyApplication.setScreenNameGa(activity,"Venu listing");
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Venues are loaded and the map attached here once per view creation, and again by each
        // refresh.
        initialize();
    }

    public void onPause() {

        super.onPause();
        // Location updates are removed on pause, so the callback cannot move the map while the
        // fragment is not in the foreground.
        bell_rell.setVisibility(View.GONE);
        stopLocationUpdates();
    }

    public void onResume() {

        super.onResume();
        ((MainHome_Activity)getActivity()).setNotificationStatus();
    }

    /** initialize the venu list and display the map
     */
    private void initialize() {

        // Must run before the map fragment is built, because the map is given list_venu.
        retriveVenuList();
        dateTimeStr = util.currentevents.getMapEventDurationDate();

        mapFragment = new MultiVenueDisplayMapFragment(list_venu);

        if (mapFragment != null) {

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rl_imageView, mapFragment,"mapFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The map is added to the activity's fragment manager under the tag "mapFragment", not
            // as a child of this fragment. Each call to initialize, including each refresh, replaces
            // the instance in the same container. commitAllowingStateLoss lets this run after
            // state is saved, for example when a refresh completes late.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void branding(View view) {

        View header=getActivity().findViewById(R.id.include_header);
        header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        TextView tv_popup_title=view.findViewById(R.id.tv_popup_title);
        tv_popup_title.setBackgroundColor(util.currentevents.Branding.getTopBar());
        TextView tv_bottom_title=view.findViewById(R.id.tv_bottom_title);
        tv_bottom_title.setBackgroundColor(util.currentevents.Branding.getTopBar());
        ImageView iv_popup_button_up=view.findViewById(R.id.iv_popup_button_up);
        iv_popup_button_up.setColorFilter(util.currentevents.Branding.getTopBar());
        ImageView  iv_popup_button_down=view.findViewById(R.id.iv_popup_button_down);
        iv_popup_button_down.setColorFilter(util.currentevents.Branding.getTopBar());
    }

    /** handles the result of the runtime location permission request
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested with this code, so only the first result is read; an
        // empty array, as from a cancelled dialog, starts nothing.
        if (permsRequestCode == Manifest_Permission_ACCESS_Fine_Location) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                callLocatonService();
        }
    }


    /**
     * Checks the device location settings first. On success it requests updates, and on failure it
     * either shows the system dialog that can fix the settings or shows a toast.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        // The permission or the attachment may have changed while the check was
                        // running; in either case no updates are requested.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || !isAdded()) {
                            return;
                        }

                        // The success listener was registered with an activity, so it runs on the
                        // main thread and updates are delivered on the main looper.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                                Looper.myLooper());

                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog; its result goes to the activity's
                                    // onActivityResult under request code 1.
                                    rae.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    sie.printStackTrace();
                                }
                                break;
                            // For any other status code nothing happens and the map keeps showing
                            // the venues.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /** to initialize and request for the location updates using Google location api
     */
    void callLocatonService(){


        // The first tap locates the user; the next tap, once isMyLocationClicked is true, goes to
        // the else branch and returns the map to the venues.
        if (!isMyLocationClicked) {
            // Removes updates with the current client and callback before both fields are replaced
            // below.
            stopLocationUpdates();
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            // The last known location arrives asynchronously on the main thread after this method
            // returns. By then the settings client, callback and requests below have been
            // assigned, which startLocationUpdates needs when there is no cached fix.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // GPS location can be null if GPS is switched off
                            if (location != null) {
                                showLocationonMap(location);
                                stopLocationUpdates();
                            } else {
                                startLocationUpdates();
                            }
                        }
                    });

            mSettingsClient = LocationServices.getSettingsClient(activity);

            // Stops after one fix: the first non-null location is shown and the updates are
            // removed at once.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Update UI with location data
                    if(locationResult!=null && locationResult.getLastLocation()!=null){
                        showLocationonMap(locationResult.getLastLocation());
                        stopLocationUpdates();
                    }

                }
            };

            // Asks for high accuracy fixes every 5 s, but no faster than every 2.5 s.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // The settings check is built from the same request, so it tests exactly the accuracy
            // and interval that will be asked for.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
        } else {
            // Shows the venues on the map again, swaps the selected icon back to the plain one,
            // and clears the flag so the next tap locates again.
            mapFragment.displaylocationsOnMap(list_venu);
            iv_popup_loc.setVisibility(View.VISIBLE);
            iv_popup_loc_select.setVisibility(View.GONE);
            isMyLocationClicked = false;
        }
    }

    /**
     * Removal runs asynchronously; the completion listener is empty, so the result is not checked.
     */
    private void stopLocationUpdates() {
        if (mLocationCallback != null && mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }
    }

    /** to show the location on google map
     * @param location - user latitude and longitude
     */
    void showLocationonMap(Location location){

        // Only the first location in each cycle is used, so a last known fix and a later update
        // cannot both move the camera. The flag is set even when the map is not ready yet.
        if (!isMyLocationClicked) {
            isMyLocationClicked = true;
            if (mapFragment != null && mapFragment.mGoogleMap != null) {
                mapFragment.mGoogleMap.setMyLocationEnabled(true);

                if (location != null) {
                    iv_popup_loc.setVisibility(View.GONE);
                    iv_popup_loc_select.setVisibility(View.VISIBLE);
                    CameraPosition.Builder camPosition = new CameraPosition.Builder();
                    // Street-level zoom 15, centred on the fix's latitude and longitude.
                    camPosition.zoom(15);
                    camPosition.target(new LatLng(location.getLatitude(), location.getLongitude()));
                    mapFragment.mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition.build()));
                }
            }
        }
    }

    /** popup up on click, checking for the location services and getting user current location
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fr_myloc:

                // When the helper returns true, the location lookup starts at once. Otherwise
                // callLocatonService runs only from onRequestPermissionsResult, if the grant
                // arrives with code 8001.
                if (UtilClass.checkAndroidRuntimeFragmentPermission(activity,this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest_Permission_ACCESS_Fine_Location, getString(R.string.permission_required), getString(R.string.permission_access_finelocation)))
                    callLocatonService();
                break;

            case R.id.fr_popup:

                // Opens the list popup. Any venue details view added earlier is removed, the list
                // is shown again, and a 1 s slide-up animation plays.
                layoutPopup.setVisibility(View.VISIBLE);
                TextView tv_popup_title = view.findViewById(R.id.tv_popup_title);
                tv_popup_title.setText("Event Location List");
                if(lDetailsVenuView != null)
                    layoutPopup.removeView(lDetailsVenuView);
                lv_Venulist.setVisibility(View.VISIBLE);
                Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                slideUpAnimation.setStartOffset(0);
                slideUpAnimation.setDuration(1000);
                layoutPopup.startAnimation(slideUpAnimation);
                // A new adapter is built on each open, so the list always shows the current
                // list_venu.
                initVenulist();
                break;

            case R.id.iv_popup_button_down:

                // Hides the popup at once and shows the up arrow.
                layoutPopup.setVisibility(View.GONE);
                Animation bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
                bottomDown.setStartOffset(0);
                bottomDown.setDuration(1000);
                popupbuttonUp.setVisibility(View.VISIBLE);
                bottomDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {

                        popupbuttonUp.setVisibility(View.VISIBLE);


                    }
                });

                break;
        }

    }

    /** get all the venues from DB from the current events
     */
    private void retriveVenuList() {

        databaseHandler.open();
        // Venues are read for the current event ID between open and close of the database.
        ArrayList<Venue> lstVenu = databaseHandler.getAllVenue(activity.util.currentevents.eventID);
        list_venu = new ArrayList<>();
        // A null or empty result leaves list_venu as an empty list, and null entries are skipped.
        if (lstVenu != null && !lstVenu.isEmpty()) {

            for (Venue linVenu : lstVenu) {
                if (linVenu != null) {
                    // IsPrimary is compared as the text "true", ignoring case. Each primary venue
                    // is inserted at index 0, so the last one read comes first: A(primary), B,
                    // C(primary) gives C, A, B.
                    if(linVenu.IsPrimary.equalsIgnoreCase("true"))
                        list_venu.add(0,linVenu);
                    else
                        list_venu.add(linVenu);
                }
            }
        }
        databaseHandler.close();
    }

    /**
     * To show list of venues on top of the page
     */
    private void initVenulist() {

        if (list_venu != null) {

            VenuAdapter adp = new VenuAdapter(activity, R.layout.row_venulist, list_venu);
            lv_Venulist.setVisibility(View.VISIBLE);
            lv_Venulist.setAdapter(adp);
            lv_Venulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long id) {

                    // The click position indexes list_venu directly, because that same list backs
                    // the adapter.
                    Venue venuObj = list_venu.get(position);
                    VenuInfoFragment venuinfo = new VenuInfoFragment();
                    Bundle bundle = new Bundle();
                    // Only the venue ID is passed to VenuInfoFragment, under the key "VENUID".
                    bundle.putString("VENUID", venuObj.ID);
                    venuinfo.setArguments(bundle);

                    // Tablets add the info fragment through the tablet helper, and phones replace
                    // the screen with it.
                    if(util.isTablet) {

                        ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), venuinfo, "VenuInfoFragment", false, null, null);
                    }else{
                        util.startFragment(getActivity(),venuinfo,"VenuInfoFragment",false);
                    }
                }

            });

        }
    }

    /** to get devise width
     * @return it returns the width and height
     */
    private Point getDeviceWidthheight() {

        // Returns the display's pixel width and height in the current orientation; the width sets
        // the tablet popup size.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point point = new Point();
        point.x = display.getWidth();
        point.y = display.getHeight();

        return point;
    }

    /**Hadling screen orientation
     * @param newConfig - orientation
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Recomputes the half-width tablet popup after a rotation, since the display width has
        // changed.
        super.onConfigurationChanged(newConfig);
        Point point = getDeviceWidthheight();
        if(util.isTablet) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.include_header);
            layoutPopup.setLayoutParams(params);
        }
    }

    /** array adapter class to display the venue list
     *
     */
    public class VenuAdapter extends ArrayAdapter<Venue> {

        private ArrayList<Venue> objects;
        private MainHome_Activity context;

        public VenuAdapter(MainHome_Activity context, int textViewResourceId, ArrayList<Venue> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no recycled view, a row is inflated and its two text views are cached in a new
            // holder.
            if (null == row) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.row_venulist, parent, false);
                holder.txtVenuname = row.findViewById(R.id.txt_row_1);
                holder.txtAddress = row.findViewById(R.id.txt_row_2);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            Venue selectedEvent = objects.get(position);
            // The name colour is set on every bind, so recycled rows also get the current branding
            // font colour.
            holder.txtVenuname.setTextColor(context.util.currentevents.Branding.getFont());
            holder.txtVenuname.setText(selectedEvent.Venue);
            // The address fields are joined with commas and no spaces, for example "1 Main
            // St,Springfield,12345,USA".
            holder.txtAddress.setText(selectedEvent.Address + "," + selectedEvent.City + "," + selectedEvent.ZipCode + "," + selectedEvent.CountryName);
            return row;
        }

        private class ViewHolder {
            TextView txtVenuname;
            TextView txtAddress;
        }
    }

    /**
     * Turns the popup from the list into venue details. The info layout is inflated, its own
     * header and footer are hidden, and WeatherInfo fills it for the given venue.
     */
    private void displayVenuDetails(Venue venOb){
        TextView tv_popup_title = view.findViewById(R.id.tv_popup_title);
        lv_Venulist.setVisibility(View.GONE);
        tv_popup_title.setText("Venue Info");

        // Stored in a field so that opening the list popup can remove it from layoutPopup again.
        lDetailsVenuView = inflater.inflate(R.layout.fragment_venu_info, null, false);
        layoutPopup.addView(lDetailsVenuView);
        View includeToHide =lDetailsVenuView.findViewById(R.id.include_header);
        includeToHide.setVisibility(View.GONE);
        View footerToHide =lDetailsVenuView.findViewById(R.id.include_footer);
        footerToHide.setVisibility(View.GONE);
        WeatherInfo weatherinfo = new WeatherInfo(activity,lDetailsVenuView,venOb,inflater);
        weatherinfo.getWeatherReaport();
    }

    /**When swipe to refresh calling for webservices
     */
    private void onPageRefresh() {

        // With a network the data is refreshed from the server; without one, only the local data
        // is reloaded.
        if (UtilClass.isNetworkAvailable((MainHome_Activity) getActivity())) {

            try {

                // A swipe has usually already turned the spinner on, so it is only set when it is
                // off.
                if (!swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(true);

                // When the task completes and the fragment is still attached, the spinner stops,
                // the venues and map are rebuilt, and the list popup is reopened through
                // performClick.
                new RefreshTask((MainHome_Activity)getActivity(),new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if(isAdded()) {
                            if (swipeLayout.isRefreshing())
                                swipeLayout.setRefreshing(false);

                            initialize();
                            fr_popup.performClick();
                        }
                    }
                },false,"1").execute();

            } catch (Exception ex) {

                // If starting the task throws, only the spinner is stopped and the screen keeps
                // its current data.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

            }

        } else {

            // With no network, the venues are reloaded from the local database and a toast reports
            // the missing connection.
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);

            initialize();

            Toast.makeText(activity,R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * on Refresh
     */
    @Override
    public void onRefresh() {
        // The swipe gesture and onPageRefresh share one path, so the refresh behaves the same
        // either way.
        onPageRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detach; a missing or inaccessible field is rethrown as a
            // RuntimeException.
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
