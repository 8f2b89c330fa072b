/*
 * Extends Maps, whose open, tap, pick, text and shown helpers and driver d the tests use
 * unqualified. One test follows a booth number to the floor map. Another fills the way-finding
 * form's source and destination and reads the stored route. A third reaches a place from an agenda
 * session and checks that its name, its find-your-way button and its map are laid out. The last
 * checks that asking for directions without a destination only shows a toast. findMap searches a
 * fragment's view tree for the map view, whose image width shows the downloaded floor plan is
 * loaded.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.main.screens.fragments.ExchangeMap_WayFinder_Fragment;
import ws.e2m.main.screens.fragments.LocationDetails_Fragment;
import ws.e2m.main.screens.fragments.WayFinderForm_Fragment1;
import ws.e2m.main.uielements.FloorMapTouchImageView;

/** At Nordic Health Summit: an exhibitor's booth on the floor map, and a route between two booths. */
@RunWith(RobolectricTestRunner.class)
public class FloorMapsTest extends Maps {

    /** MediTrack's booth number opens Hall A's floor map (downloaded from the server) on booth A12. */
    @Test
    public void exhibitorBoothIsShownOnTheFloorMap() throws Exception {
        open("Exhibitors");
        tap("MediTrack");
        tap("Booth # A12");
        assertTrue(shown() instanceof ExSp_FloorMap_Fragment);
        assertTrue(text(), text().contains("Booth A12"));
        FloorMapTouchImageView map = findMap(shown().getView());
        // The drawable's own width must be 400 pixels, so a map shown with an image of another
        // size fails.
        assertTrue(map.getDrawable().getIntrinsicWidth() == 400);
    }

    /** From the floor map's way finder, Entrance to Booth A12 (picked by taps on the form's rows) gives the stored route and its steps. */
    @Test
    public void routeBetweenTwoBooths() throws Exception {
        open("Floor Maps");
        // The title bar's right button leads to the way finder form, whose rows the taps below
        // fill in.
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        tap("From Your Location");
        pick("Entrance");
        tap("Choose Destination");
        pick("Booth A12");
        tap("Get direction");
        assertTrue(shown() instanceof ExchangeMap_WayFinder_Fragment);
        String screen = text();
        // Both ends of the route appear as chosen; the step texts checked next come from the
        // stored route.
        assertTrue(screen, screen.contains("Entrance") && screen.contains("Booth A12"));
        assertTrue(screen, screen.contains("Go straight in") && screen.contains("Turn left at the aisle"));
    }

    /** The route from a place: the keynote's place (Hall A) shows its name and floor plan with Find your Way on screen, which opens the way-finding form. */
    @Test
    public void findYourWayFromASessionsPlace() throws Exception {
        open("Agenda");
        tap("Opening keynote");
        tap("Hall A");
        assertTrue(shown() instanceof LocationDetails_Fragment);
        Steps.layout(d);
        for (android.view.View v : new android.view.View[]{d.current.findViewById(R.id.tv_location_name),
                d.current.findViewById(R.id.tv_button_find_your_way), findMap(shown().getView())}) {
            // The failure message names the view and its height, so it shows which one collapsed
            // or was hidden.
            assertTrue(v + " " + v.getHeight(), v.isShown() && v.getHeight() > 0);
        }
        // the hall's floor plan, downloaded with the event's data, fills the map
        assertEquals(400, findMap(shown().getView()).getDrawable().getIntrinsicWidth());
        // the hall's other session still to come is listed below the map
        assertTrue(text(), text().contains("Data sharing between regions") && !text().contains("Care closer to home"));
        Steps.press(d, d.current.findViewById(R.id.tv_button_find_your_way));
        assertTrue(shown() instanceof WayFinderForm_Fragment1);
        String form = text();
        // The newline right after Hall A makes this match a line that ends with the place name, so
        // text that continues after Hall A on the same line does not count.
        assertTrue(form, form.contains("Hall A floor") && form.contains("From Your Location") && form.contains(": Hall A\n") && form.contains("Get direction"));
    }

    /** Route rule: without a destination no route is looked for. */
    @Test
    public void routeNeedsADestination() throws Exception {
        open("Floor Maps");
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        // Presses the source row by its id rather than its text; no destination is set before
        // directions are asked for.
        Steps.press(d, d.current.findViewById(R.id.ll_source));
        pick("Entrance");
        Steps.press(d, d.current.findViewById(R.id.ll_get_direction));
        assertEquals(d.current.getString(R.string.pls_enter_destination), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search returning the first FloorMapTouchImageView in v's tree, or null. Callers
     * use the result directly, so a screen without a map fails with a NullPointerException.
     */
    private static FloorMapTouchImageView findMap(android.view.View v) {
        if (v instanceof FloorMapTouchImageView) {
            return (FloorMapTouchImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                FloorMapTouchImageView found = findMap(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
