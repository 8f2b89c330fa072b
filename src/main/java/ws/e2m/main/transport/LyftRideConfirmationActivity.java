/*
 * Shows one Lyft ride type with its pickup time, distance, prime time and fare between the two
 * addresses, all taken from the extras ActivityRideList sets. onCreate binds the views, reads the
 * extras and fills only the fields whose values are present. A single click handler closes the
 * screen for back and Cancel. For Confirm, it opens a Lyft deep link built from the ride type and
 * the stored points.
 */
package ws.e2m.main.transport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import ws.e2m.main.R;
import ws.e2m.main.transport.entities.Location;
import ws.e2m.main.transport.entities.RideAddress;
import ws.e2m.main.transport.entities.lyft.CostEstimate;
import ws.e2m.main.transport.entities.lyft.EtaEstimate;
import ws.e2m.main.transport.entities.lyft.RideType;

/**
 * Summary of the chosen Lyft ride (type, pickup time, distance, prime time and fare) between the
 * two addresses; Confirm hands the ride to the Lyft app, Cancel and back close the screen.
 */
public class LyftRideConfirmationActivity extends FragmentActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; none of these views may be touched before that call.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.inputPickup)
    TextView inputPickup;
    @BindView(R.id.dropPoint)
    TextView dropPoint;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtETA)
    TextView txtETA;
    @BindView(R.id.imgRide)
    ImageView imgRide;
    @BindView(R.id.lblDist)
    TextView lblDist;
    @BindView(R.id.dist)
    TextView dist;
    @BindView(R.id.lblSurge)
    TextView lblSurge;
    @BindView(R.id.txtSurge)
    TextView txtSurge;
    @BindView(R.id.lblFare)
    TextView lblFare;
    @BindView(R.id.txtFare)
    TextView txtFare;
    @BindView(R.id.address)
    LinearLayout address;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnCon)
    Button btnCon;

    /**
     * Kept as fields because the Confirm click needs the ride type id and both points after
     * onCreate.
     */
    RideType rideType;
    Location pickupLocation, dropLocation;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.misc_lyft_confirmation);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        // The ride type is dereferenced without a check, so it must be present; the eta, cost and
        // address may be null.
        rideType = (RideType) getIntent().getSerializableExtra("ridetype");
        EtaEstimate eta = (EtaEstimate) getIntent().getSerializableExtra("eta");
        CostEstimate cost = (CostEstimate) getIntent().getSerializableExtra("cost");
        pickupLocation = (Location) getIntent().getSerializableExtra("pickup");
        dropLocation = (Location) getIntent().getSerializableExtra("droploc");
        RideAddress rideAddress = (RideAddress) getIntent().getSerializableExtra("address");
        if (rideAddress != null) {
            inputPickup.setText(rideAddress.getPickUpAddress());
            dropPoint.setText(rideAddress.getDropAddress());
        }
        txtName.setText(rideType.getDisplayName());
        // Glide loads the ride type's image into the view asynchronously.
        Glide.with(this).load(rideType.getImageUrl()).into(imgRide);
        // With integer seconds, 300 reads "5 min away".
        if (eta != null && eta.getEtaSeconds() != null)
            txtETA.setText((eta.getEtaSeconds() / 60) + " min away");
        // Each cost field is shown on its own, so a missing distance or fare leaves only that
        // label as the layout has it.
        if (cost != null) {
            if (cost.getEstimatedDistanceMiles() != null)
                dist.setText(cost.getEstimatedDistanceMiles() + " mi");
            txtSurge.setText(cost.getPrimetimePercentage());
            // Cents are divided by 100 before joining the text, so with whole cents 900 and 1400
            // the fare reads $9-14.
            if (cost.getEstimatedCostCentsMin() != null && cost.getEstimatedCostCentsMax() != null)
                txtFare.setText("$" + cost.getEstimatedCostCentsMin() / 100 + "-" + cost.getEstimatedCostCentsMax() / 100);
        }
    }

    @OnClick({R.id.back, R.id.btnCancel, R.id.btnCon})
    public void onViewClicked(View view) {
        // Back and Cancel share this branch, since every id except Confirm finishes the screen.
        if (view.getId() != R.id.btnCon) {
            finish();
            return;
        }
        // Lyft's link names the drop point "destination", where the Uber link uses "dropoff".
        Uri uri = Uri.parse("lyft://ridetype?id=" + rideType.getRideType()
                + "&pickup[latitude]=" + pickupLocation.getLat() + "&pickup[longitude]=" + pickupLocation.getLng()
                + "&destination[latitude]=" + dropLocation.getLat() + "&destination[longitude]=" + dropLocation.getLng());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an app for the lyft scheme, the user gets a toast instead of an exception.
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
        else
            Toast.makeText(this, "Lyft is not installed.", Toast.LENGTH_SHORT).show();
    }
}
