/*
 * Drives the ride flow from the venue screen. It reads the address shown there and starts the ride
 * screen directly with that address and the venue point, whose coordinates match the map link
 * VenueTest expects. It then feeds a GPS fix through Robolectric's LocationManager shadow and
 * opens the ride list and one ride's confirmation. The estimates arrive on RxJava threads that
 * settle does not wait for, so waitFor polls the screen between settles.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.transport.ActivityRideList;
import ws.e2m.main.transport.LyftRideConfirmationActivity;
import ws.e2m.main.transport.RideHomeActivity;

/**
 * At Nordic Health Summit: ride estimates to the venue. WeatherInfo keeps its cab button hidden,
 * so the job starts with the intent that button's branch sends (the venue's address and point).
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest extends Maps {

    @Test
    public void rideEstimatesToTheVenueAreListed() throws Exception {
        open("Venue");
        tap("Oslo Congress Centre");
        ws.e2m.main.transport.entities.Location venue = new ws.e2m.main.transport.entities.Location();
        venue.setLat(59.9139);
        venue.setLng(10.7522);
        // Taken from the venue screen, so the intent carries the same address text the user sees.
        String address = ((TextView) d.current.findViewById(R.id.tv_venu_address)).getText().toString();
        LocationManager locations = (LocationManager) d.current.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before the ride screen is started, so the GPS provider is already on when that
        // screen is created.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        d.current.startActivity(new Intent(d.current, RideHomeActivity.class).putExtra("Address", address).putExtra("DROPLOC", venue));
        d.settle();
        assertTrue(d.current instanceof RideHomeActivity);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.9110);
        here.setLongitude(10.7500);
        // Stamped with the current time, so the simulated fix is not dated at the epoch.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        d.settle();
        Steps.press(d, d.current.findViewById(R.id.rideOptions));
        assertTrue(d.current instanceof ActivityRideList);
        // Waits for the option expected last before the list is read, so the contains check sees
        // loaded rows rather than an empty list.
        waitFor("Lyft XL");
        String rides = d.screenText();
        assertTrue(rides, rides.contains("UberX") && rides.contains("Lyft XL"));
        Steps.tap(d, "Lyft XL");
        assertTrue(d.current instanceof LyftRideConfirmationActivity);
        waitFor("8 min away");
        assertTrue(d.screenText(), d.screenText().contains("8 min away"));
    }

    /** The estimates come back on RxJava's threads, which settle does not wait for: waits up to 10 s for text. */
    private void waitFor(String text) throws Exception {
        // Runs at most 100 rounds of 100 ms, about 10 s. If the text never appears, the method
        // returns without failing, and the caller's assertion then fails with the screen text as
        // its message.
        for (int i = 0; i < 100 && !d.screenText().contains(text); i++) {
            Thread.sleep(100);
            d.settle();
            Steps.layout(d);
        }
    }
}
