/*
 * Shows a map screen where the pickup point comes from the device's current location and the drop
 * point comes from the launching intent, then opens the ride list with both. onResume shows a
 * progress overlay and asks the GPS and network providers for updates. The first fix stops
 * updates, stores the coordinates, moves the pickup marker and requests a reverse geocode, whose
 * reply fills the pickup text and hides the overlay. Map work depends on mMap, which is set only
 * once the map fragment reports ready. The presenter is injected at the end of onCreate, before
 * onResume registers for any fix.
 */
package ws.e2m.main.transport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.dmoral.toasty.Toasty;

import javax.inject.Inject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.transport.entities.GeocodeResponse;
import ws.e2m.main.transport.entities.Location;
import ws.e2m.main.transport.entities.RideAddress;
import ws.e2m.main.transport.network.DaggerMapApiComponent;
import ws.e2m.main.transport.network.MapApiModule;
import ws.e2m.main.transport.network.MapApiPresenter;

public class RideHomeActivity extends FragmentActivity implements OnMapReadyCallback, ReverseGeocodeView, DialogInterface.OnClickListener{
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolBar)
    RelativeLayout toolBar;
    @BindView(R.id.icon_pickup)
    ImageView iconPickup;

    @BindView(R.id.icon_drop)
    ImageView iconDrop;

    @BindView(R.id.linIcons)
    LinearLayout linIcons;
    @BindView(R.id.inputPickup)
    TextView inputPickup;
    @BindView(R.id.relSearchPickup)
    RelativeLayout relSearchPickup;
    @BindView(R.id.dropPoint)
    TextView dropPoint;
    @BindView(R.id.relContainer)
    RelativeLayout relContainer;
    @BindView(R.id.rideOptions)
    Button rideOptions;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    /**
     * Created empty in onCreate and filled only by the location listener, so its latitude stays
     * null until the first fix.
     */
    Location pickupLocation;

    @BindView(R.id.imgMyLoc)
    ImageView imgMyLoc;
    /**
     * The manager used for every provider check, update request and removal in this class.
     */
    LocationManager locManager;
    GoogleMap mMap;
    private LocationManager locationManager;
    /**
     * Recomputed on each getLocation call; if a provider check throws, the flag keeps its last
     * value.
     */
    private boolean gps_enabled=false;
    private boolean network_enabled=false;

    @BindView(R.id.texterror)
    TextView texterror;
    @BindView(R.id.cancel)
    ImageView cancel;

    @BindView(R.id.relupperdialog)
    RelativeLayout relupperdialog;
    @BindView(R.id.relprogressbar)
    RelativeLayout relprogressbar;
    SupportMapFragment map;
    @Inject
    MapApiPresenter mapApiPresenter;
    String address;
    Location dropLocation;
    /**
     * One listener instance serves both providers, so a single removeUpdates call stops both.
     */
    private LocationListener locListener = new MyLocationListener();


    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_ridehome);
        ButterKnife.bind(this);

        // The map arrives asynchronously through onMapReady, and until then mMap is null.
        map=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        map.getMapAsync(this);

        // Both extras are read from the launching intent: the address text is shown as the drop
        // point, and the drop coordinates are kept for the map and the ride list.
        address=getIntent().getExtras().getString("Address");
        pickupLocation=new Location();
        dropLocation=(Location)getIntent().getExtras().getSerializable("DROPLOC");
        dropPoint.setText(address);

        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initDagger();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay shown here is hidden by the geocode reply, any error callback, any provider
        // callback, or the no-provider branch of getLocation.
        onShowIntermediate();
        getLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates while the screen is paused; onResume registers them again, so each return
        // to the screen looks for a new fix.
        locManager.removeUpdates(locListener);
    }

    void getLocation() {
        try{
            gps_enabled=locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        try{
            network_enabled=locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        // With both providers off, the dialog lets the user open location settings, and returning
        // from there runs onResume and this method again.
        if(!gps_enabled && !network_enabled){
            onHideIntermediate();

            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(RideHomeActivity.this);
            dialog.setTitle("Attention!");
            dialog.setMessage("Sorry, location is not determined. Please enable location providers");
            dialog.setPositiveButton("OK", this);
            dialog.setNeutralButton("Cancel", this);
            dialog.create().show();
        }
        // Both providers may be registered at once with zero minimum time and distance; whichever
        // delivers first wins, because the listener removes itself on the first fix.
        if(gps_enabled){
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }
        if(network_enabled){
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }

    /**
     * Replaces the pickup marker, zooms the camera to level 15 on the fix, and asks the presenter
     * for the address of that point.
     */
    void updateMap(android.location.Location loc){
        LatLng coordinate = new LatLng(loc.getLatitude(), loc.getLongitude());
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 15);
        if (pickup!=null&&pickup.isVisible()){
            pickup.remove();
        }
        // The marker and camera move are skipped if the map is not ready yet.
        if (mMap!=null) {
            pickup=mMap.addMarker(new MarkerOptions()
                    .position(coordinate)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
            mMap.animateCamera(yourLocation);
        }

        // The query is latitude and longitude joined by a comma, so 40.7128 and -74.006 give
        // "40.7128,-74.006", and this activity is passed in to receive the reply.
        mapApiPresenter.getAddress(loc.getLatitude()+","+loc.getLongitude(),this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the marker and camera work in updateMap and the icon handlers.
        mMap=googleMap;
    }

    @Override
    public void onGetAddress(GeocodeResponse response) {
        // Only the first result's formatted address is used as the pickup text.
        onHideIntermediate();
      // The pickup text is only set when at least one result is returned.
      if (!response.getResults().isEmpty()) {
          inputPickup.setText(response.getResults().get(0).getFormattedAddress());
      }
    }


    /**
     * Each error callback only hides the progress overlay and leaves the pickup text as it was.
     */
    @Override
    public void onTimeoutError() {
        onHideIntermediate();
    }

    @Override
    public void onNoNetwork() {
        onHideIntermediate();
    }

    @Override
    public void onNetworkError() {
        onHideIntermediate();
    }

    @Override
    public void onUnknownError(String message) {
        onHideIntermediate();
    }

    public void onShowIntermediate() {
        relprogressbar.setVisibility(View.VISIBLE);
    }

    public void onHideIntermediate() {
        relprogressbar.setVisibility(View.GONE);
    }

    /**
     * Opens ActivityRideList only when both locations have a latitude. The pickup and drop address
     * texts are copied from the screen into a RideAddress, so a pickup whose geocode has not
     * returned yet goes with whatever text the field holds.
     */
    @OnClick(R.id.rideOptions)
    public void onViewClicked() {
        // A missing "DROPLOC" extra leaves dropLocation null, which shows the prompt toast.
        if(pickupLocation!=null&&pickupLocation.getLat()!=null&&dropLocation!=null&&dropLocation.getLat()!=null) {
            Intent intent = new Intent(RideHomeActivity.this, ActivityRideList.class);
            intent.putExtra("pickup", pickupLocation);
            intent.putExtra("droploc", dropLocation);
            RideAddress rideAddress = new RideAddress();
            rideAddress.setPickUpAddress(inputPickup.getText().toString());
            rideAddress.setDropAddress(dropPoint.getText().toString());
            intent.putExtra("address", rideAddress);
            startActivity(intent);
        }else {
            Toasty.info(RideHomeActivity.this, "Please select pick and drop location.", Toast.LENGTH_SHORT, true).show();
        }

    }

    @OnClick(R.id.back)
    public void onBackViewClicked() {
        finish();
    }

    /**
     * Shared with updateMap, which replaces the pickup marker the same way the icon handler does.
     */
    Marker pickup,dropoff;
    @OnClick({R.id.icon_pickup, R.id.icon_drop})
    public void onViewClicked(View view) {
        LatLng coordinate;
        switch (view.getId()) {
            case R.id.icon_drop:

                if (dropLocation!=null){
                    coordinate = new LatLng(dropLocation.getLat(), dropLocation.getLng());
                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 15);
                    if (dropoff!=null&&dropoff.isVisible()){
                        dropoff.remove();
                    }
                    dropoff=mMap.addMarker(new MarkerOptions()
                            .position(coordinate)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.if_drop)));
                    mMap.animateCamera(yourLocation);
                }

                break;
            case R.id.icon_pickup:
                if (pickupLocation!=null&&pickupLocation.getLat()!=null&&pickupLocation.getLng()!=null){
                    // pickupLocation is never null, but before the first fix its coordinates are
                    // null, so nothing is done then.
                    coordinate = new LatLng(pickupLocation.getLat(), pickupLocation.getLng());
                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 15);
                    if (pickup!=null&&pickup.isVisible()){
                        pickup.remove();
                    }
                    pickup=mMap.addMarker(new MarkerOptions()
                            .position(coordinate)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
                    mMap.animateCamera(yourLocation);
                }
                break;
        }
    }

    /**
     * Handles the no-provider dialog: OK opens the system location settings, Cancel shows an error
     * toast, and any other button does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which==AlertDialog.BUTTON_NEUTRAL){
            Toasty.error(this, "Please enable location", Toast.LENGTH_LONG).show();
        }else if (which==AlertDialog.BUTTON_POSITIVE){
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Turns the first non-null fix into the pickup location; the provider disabled, enabled and
     * status callbacks only hide the progress overlay.
     */
    class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(android.location.Location location) {
            if(location!=null)
            {
                // Removed before the update so later fixes from either provider do not move the
                // pickup again until the next onResume.
                locManager.removeUpdates(locListener);
                pickupLocation.setLat(location.getLatitude());
                pickupLocation.setLng(location.getLongitude());
                updateMap(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            onHideIntermediate();
        }

        @Override
        public void onProviderEnabled(String provider) {
            onHideIntermediate();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            onHideIntermediate();
        }
    }

    /**
     * Builds the component from a module given this activity and the application's network
     * component, then fills mapApiPresenter, which updateMap relies on.
     */
    void initDagger() {
        DaggerMapApiComponent.builder().mapApiModule(new MapApiModule(this))
                .netComponent(((MyApplication) getApplication()).getNetComponent()).build().inject(this);
    }
}
