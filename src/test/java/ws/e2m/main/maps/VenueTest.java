/*
 * Opens the venue from its menu and checks that the details fragment shows the address, the
 * weather, the floor text and the bare temperature. It then clicks the directions icon and expects
 * a geo URI carrying the venue point, the same coordinates that RideTest sends to the ride screen.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ws.e2m.main.R;
import ws.e2m.main.screens.fragments.VenuInfoFragment;

/** At Nordic Health Summit: the venue's details with the weather there, and directions to it. */
@RunWith(RobolectricTestRunner.class)
public class VenueTest extends Maps {

    @Test
    public void venueShowsItsWeatherAndGivesDirections() throws Exception {
        open("Venue");
        tap("Oslo Congress Centre");
        assertTrue(shown() instanceof VenuInfoFragment);
        String screen = text();
        assertTrue(screen, screen.contains("Youngs gate 21,Oslo,0181,Norway") && screen.contains("LIGHT RAIN") && screen.contains("Hall A floor"));
        // Compared exactly, so this view must hold the number alone, with no unit attached.
        assertEquals("4", ((android.widget.TextView) d.current.findViewById(R.id.tv_weather_tempreture)).getText().toString());
        View directions = d.current.findViewById(R.id.iv_venu_action_direction_back);
        assertTrue(directions.isShown());
        directions.performClick();
        Intent maps = Shadows.shadowOf(d.current).getNextStartedActivity();
        // In a geo URI, 0,0 is the map position and the query after q= is the place to search for;
        // here that query is the venue's latitude and longitude with six decimals each.
        assertEquals("geo:0,0?q=59.913900,10.752200", maps.getData().toString());
    }
}
