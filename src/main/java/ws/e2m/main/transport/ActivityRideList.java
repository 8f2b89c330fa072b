/*
 * Asks for Uber and Lyft ride estimates between the pickup and drop points passed in the intent,
 * and lists one row per offered ride in a shared container. onCreate reads the extras, injects the
 * presenter through the Dagger component and starts both requests with this activity as the view.
 * The two receive methods pair each product or ride type with its time and price entries by id,
 * then append rows. An Uber tap leaves for the Uber app through a deep link, a Lyft tap opens
 * LyftRideConfirmationActivity with the same points and address, and the four error callbacks
 * share one error label.
 */
package ws.e2m.main.transport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.transport.adapters.UberServiceAdapter;
import ws.e2m.main.transport.entities.Location;
import ws.e2m.main.transport.entities.RideAddress;
import ws.e2m.main.transport.entities.lyft.CostEstimate;
import ws.e2m.main.transport.entities.lyft.EtaEstimate;
import ws.e2m.main.transport.entities.lyft.LyftRideEtaAndCostEstimate;
import ws.e2m.main.transport.entities.lyft.RideType;
import ws.e2m.main.transport.entities.uber.Price;
import ws.e2m.main.transport.entities.uber.Product;
import ws.e2m.main.transport.entities.uber.Time;
import ws.e2m.main.transport.entities.uber.UberRideEstimate;
import ws.e2m.main.transport.listeners.LyftItemClickListener;
import ws.e2m.main.transport.listeners.UberItemClickListener;
import ws.e2m.main.transport.network.DaggerRideApiComponent;
import ws.e2m.main.transport.network.RideApiModule;
import ws.e2m.main.transport.network.RideApiPresenter;

/**
 * The Uber and Lyft rides between the "pickup" and "droploc" points, one row each with its pickup
 * time and fare. An Uber row opens the Uber app on that product; a Lyft row opens the Lyft
 * confirmation screen.
 */
public class ActivityRideList extends FragmentActivity implements RideView, UberItemClickListener, LyftItemClickListener {
    /**
     * Set by the inject call in onCreate and null before that call.
     */
    @Inject
    RideApiPresenter rideApiPresenter;
    /**
     * Read from the "pickup" and "droploc" extras; their coordinates feed both requests and both
     * deep links.
     */
    Location pickupLocation, dropLocation;
    RideAddress rideAddress;
    /**
     * Receives the Uber and Lyft rows alike, in the order the answers are handled.
     */
    LinearLayout ll_rides;
    /**
     * Label that showError fills and makes visible.
     */
    TextView texterror;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.misc_ride_list);
        ((TextView) findViewById(R.id.txt_topHeading)).setText("Ride options");
        ll_rides = (LinearLayout) findViewById(R.id.ll_rides);
        texterror = (TextView) findViewById(R.id.texterror);
        // Both points are dereferenced below without a check, so callers must always pass these
        // two extras; the address may be absent.
        pickupLocation = (Location) getIntent().getSerializableExtra("pickup");
        dropLocation = (Location) getIntent().getSerializableExtra("droploc");
        rideAddress = (RideAddress) getIntent().getSerializableExtra("address");

        // Injection has to run before the presenter is used a few lines down; the module gets this
        // activity, and the application's net component supplies the Retrofit.
        DaggerRideApiComponent.builder().rideApiModule(new RideApiModule(this))
                .netComponent(((MyApplication) getApplication()).getNetComponent()).build().inject(this);
        // Coordinates go out as text, since every query parameter of the API interface is a
        // String.
        String startLat = String.valueOf(pickupLocation.getLat()), startLng = String.valueOf(pickupLocation.getLng());
        String endLat = String.valueOf(dropLocation.getLat()), endLng = String.valueOf(dropLocation.getLng());
        // Both requests start here with this activity as the view, and each answer comes back
        // through its own receive method.
        rideApiPresenter.getUberRides(startLat, startLng, endLat, endLng, this);
        rideApiPresenter.getLyftRides(startLat, startLng, endLat, endLng, this);
    }

    @Override
    public void onAllUberRidesReceived(UberRideEstimate priceVector) {
        // Without a product list no row is added; a missing price or time list only leaves that
        // field of each row empty.
        if (priceVector.getProductResponse() == null || priceVector.getProductResponse().getProducts() == null)
            return;
        for (Product product : priceVector.getProductResponse().getProducts()) {
            Price price = null;
            Time time = null;
            // Pairs a price with the product by id; the loop has no break, so if two entries share
            // an id the last one wins, and with no match the price stays null.
            if (priceVector.getPriceEstimates() != null && priceVector.getPriceEstimates().getPrices() != null)
                for (Price p : priceVector.getPriceEstimates().getPrices())
                    if (product.getProductId().equals(p.getProductId()))
                        price = p;
            // Same pairing for the pickup time; a null time leaves the row's ETA field unset.
            if (priceVector.getTimeEstimates() != null && priceVector.getTimeEstimates().getTimes() != null)
                for (Time t : priceVector.getTimeEstimates().getTimes())
                    if (product.getProductId().equals(t.getProductId()))
                        time = t;
            // Inflated against the container for its layout parameters but not attached, so the
            // explicit addView adds it exactly once.
            View row = LayoutInflater.from(this).inflate(R.layout.misc_ride_row, ll_rides, false);
            // The adapter fills the name, pickup minutes and fare, and routes a tap on the row
            // back to onUberItemClicked.
            new UberServiceAdapter(row, product, price, time, this);
            ll_rides.addView(row);
        }
    }

    @Override
    public void onAllLyftRidesReceived(LyftRideEtaAndCostEstimate rideList) {
        // Same pattern as the Uber list, but keyed on the ride type string, with the row filled
        // here and not in an adapter.
        if (rideList.getProductTypeResponse() == null || rideList.getProductTypeResponse().getRideTypes() == null)
            return;
        for (final RideType rideType : rideList.getProductTypeResponse().getRideTypes()) {
            EtaEstimate eta = null;
            CostEstimate cost = null;
            if (rideList.getEtaEstimateResponse() != null && rideList.getEtaEstimateResponse().getEtaEstimates() != null)
                for (EtaEstimate e : rideList.getEtaEstimateResponse().getEtaEstimates())
                    if (rideType.getRideType().equals(e.getRideType()))
                        eta = e;
            if (rideList.getCostEstimateResponse() != null && rideList.getCostEstimateResponse().getCostEstimates() != null)
                for (CostEstimate c : rideList.getCostEstimateResponse().getCostEstimates())
                    if (rideType.getRideType().equals(c.getRideType()))
                        cost = c;
            View row = LayoutInflater.from(this).inflate(R.layout.misc_ride_row, ll_rides, false);
            ((TextView) row.findViewById(R.id.txtName)).setText(rideType.getDisplayName());
            // Seconds become minutes; with integer seconds, 420 reads "7 min" and anything under
            // 60 reads "0 min".
            if (eta != null && eta.getEtaSeconds() != null)
                ((TextView) row.findViewById(R.id.txtETA)).setText((eta.getEtaSeconds() / 60) + " min");
            // Both bounds are needed; each is divided by 100 before the concatenation, because
            // division binds tighter than +, so with whole cents 1250 and 1875 the label reads
            // $12-18.
            if (cost != null && cost.getEstimatedCostCentsMin() != null && cost.getEstimatedCostCentsMax() != null)
                ((TextView) row.findViewById(R.id.txtFare)).setText("$" + cost.getEstimatedCostCentsMin() / 100 + "-" + cost.getEstimatedCostCentsMax() / 100);
            // Final copies are needed because the anonymous click listener can only capture
            // effectively final locals, and eta and cost are reassigned in the loops.
            final EtaEstimate etaEstimate = eta;
            final CostEstimate costEstimate = cost;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLyftItemClicked(rideType, etaEstimate, costEstimate);
                }
            });
            ll_rides.addView(row);
        }
    }

    /**
     * Builds an Uber deep link that preselects the product and fills in both points; price and
     * time are not used.
     */
    @Override
    public void onUberItemClicked(Product product, Price price, Time time) {
        Uri uri = Uri.parse("uber://?action=setPickup&product_id=" + product.getProductId()
                + "&pickup[latitude]=" + pickupLocation.getLat() + "&pickup[longitude]=" + pickupLocation.getLng()
                + "&dropoff[latitude]=" + dropLocation.getLat() + "&dropoff[longitude]=" + dropLocation.getLng());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking for a handler first avoids the exception startActivity throws when no app
        // accepts the link.
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
        else
            Toast.makeText(this, "Uber is not installed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes on the ride type, the possibly null estimates, both points and the possibly null
     * address; the confirmation screen checks the estimates and the address for null.
     */
    @Override
    public void onLyftItemClicked(RideType rideType, EtaEstimate etaEstimate, CostEstimate costEstimate) {
        Intent intent = new Intent(this, LyftRideConfirmationActivity.class);
        intent.putExtra("ridetype", rideType);
        intent.putExtra("eta", etaEstimate);
        intent.putExtra("cost", costEstimate);
        intent.putExtra("pickup", pickupLocation);
        intent.putExtra("droploc", dropLocation);
        intent.putExtra("address", rideAddress);
        startActivity(intent);
    }

    @Override
    public void onTimeoutError() {
        showError("The ride services did not answer in time.");
    }

    @Override
    public void onNoNetwork() {
        showError(getString(R.string.nonet));
    }

    @Override
    public void onNetworkError() {
        showError("The ride services could not be reached.");
    }

    @Override
    public void onUnknownError(String message) {
        showError(message);
    }

    /**
     * Every error path ends here: the last message replaces earlier ones, and rows already added
     * stay visible.
     */
    void showError(String message) {
        texterror.setText(message);
        texterror.setVisibility(View.VISIBLE);
    }
}
