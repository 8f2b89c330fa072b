/*
 * Seeds the app's local database with one event (E1), a default menu entry with ID 28 and two
 * venues, sets that event and a user as current, and builds MainHome_Activity. The test then reads
 * the map fragment tagged "mapFragment" and checks that its camera sits on the primary venue and
 * that the screen shows that venue's name and address.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import ws.e2m.main.AppDriver;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MultiVenueDisplayMapFragment;
import ws.e2m.main.util.UtilClass;

/** The venue screen (menu 28): every venue pinned, the camera on the primary venue with its info window open. */
@RunWith(RobolectricTestRunner.class)
public class VenueMapTest {
    /**
     * Every venue belongs to event E1 and shares one address; ToolTipState copies the primary
     * flag, so only the primary venue's tooltip state is "true".
     */
    private static Venue venue(String id, String name, String lat, String lng, String primary) {
        Venue v = new Venue();
        v.eventID = "E1";
        v.ID = id;
        v.Venue = name;
        v.Address = "1 Main St";
        v.City = "Pune";
        v.ZipCode = "411001";
        v.CountryName = "India";
        v.Latitude = lat;
        v.Longitude = lng;
        v.IsPrimary = primary;
        v.ToolTipState = primary;
        return v;
    }

    @Test
    public void venueMenuPinsVenuesAndCentresOnThePrimary() throws Exception {
        AppDriver.startBackend();
        DataBaseHandler db = DataBaseHandler.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // Empties the store before seeding, so rows from an earlier test do not join these.
        db.deleteAlldata();
        Event event = new Event();
        event.eventID = "E1";
        event.eventName = "Expo";
        db.insertEvent(event);
        MenuList menu = new MenuList();
        menu.EventID = "E1";
        menu.ID = "28";
        menu.Text = "Venue";
        menu.HeaderCaptionList = "Venues";
        menu.IsDefaultMenu = "true";
        db.insertorupdateMenu(Collections.singletonList(menu));
        // Hall B comes first but is not primary, so the camera checks below show that the primary
        // flag, not list order, picks the centre.
        db.insertOrUpdateVenue(Arrays.asList(venue("1", "Hall B", "18.60", "73.80", "false"),
                venue("2", "Hall A", "18.52", "73.85", "true")));
        db.close();
        // Set before the activity is built, so it starts with E1 as the current event and U1 as
        // the user.
        UtilClass util = UtilClass.getInstance();
        util.currentevents = event;
        util.user = new ProfileUser();
        util.user.userID = "U1";

        AppDriver driver = new AppDriver();
        driver.current = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        driver.settle();

        MultiVenueDisplayMapFragment map = (MultiVenueDisplayMapFragment) ((MainHome_Activity) driver.current)
                .getSupportFragmentManager().findFragmentByTag("mapFragment");
        CameraPosition camera = map.mGoogleMap.getCameraPosition();
        // Hall A's coordinates, given as the strings "18.52" and "73.85"; the 1e-9 tolerance
        // allows for rounding when they are parsed.
        assertEquals(18.52, camera.target.latitude, 1e-9);
        assertEquals(73.85, camera.target.longitude, 1e-9);
        assertEquals(10f, camera.zoom, 0f);
        // Expects the name, a newline, then address, city, zip code and country joined by ", ",
        // all taken from the venue("2", ...) fields.
        assertTrue(driver.screenText(), driver.screenText().contains("Hall A\n1 Main St, Pune, 411001, India"));
    }
}
