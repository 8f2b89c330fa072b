/*
 * Opens Networking with the Bluetooth adapter shadow switched on and checks its four tabs. It
 * covers the All list and its row layout, the search narrowing each tab and clearing back, the
 * around-me tab and one beacon's tab. It also checks that a quick switch away from All and back
 * leaves the All rows unchanged.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.Networking_fragment;

/** Networking (menu 36): the people the event's beacons place near the user. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    /** With Bluetooth on, "Around me" lists the others seen at the venue's beacons; a beacon's own tab, those at it. The search narrows the tab's people. */
    @Test
    public void aroundMeListsThePeopleNearTheBeacons() throws Exception {
        // Switched on before the screen opens, so Bluetooth is already enabled when the screen
        // first checks it.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        People p = People.open("Networking");
        assertEquals(Networking_fragment.class, p.screen().getClass());
        TabLayout tabs = p.view(R.id.networktabs);
        assertEquals(4, tabs.getTabCount());
        // a row: the initials beside the name, and the match share readable on its badge
        View row = ((ViewGroup) p.view(R.id.rv_attendelist)).getChildAt(0);
        Steps.assertBeside(row.findViewById(R.id.txt_noimg), row.findViewById(R.id.tv_attendee_name));
        Steps.assertReadable(row.findViewById(R.id.tv_match), ((ColorDrawable) row.findViewById(R.id.rl_macth).getBackground()).getColor());
        // "All" narrows from the first letter
        Steps.type(p.driver, "Search", "w");
        String shown = p.text();
        assertTrue(shown, shown.contains("Jonas Weber") && !shown.contains("Omar Haddad"));
        // Cleared before the tab switch, so the next tab starts unfiltered.
        Steps.type(p.driver, "Search", "");
        tabs.getTabAt(1).select();
        p.driver.settle();
        // Tabs change the content inside the same fragment instead of opening a new screen.
        assertEquals(Networking_fragment.class, p.screen().getClass());
        shown = p.text();
        assertTrue(shown, shown.contains("Omar Haddad") && shown.contains("Jonas Weber") && shown.contains("Kari Nilsen"));
        // the search narrows the people shown here, and clearing it brings them back
        Steps.type(p.driver, "Search", "weber");
        shown = p.text();
        // A search that finds someone must not also show the empty message beside the result.
        assertTrue(shown, shown.contains("Jonas Weber") && !shown.contains("Omar Haddad") && !shown.contains("No attendees found."));
        Steps.type(p.driver, "Search", "");
        shown = p.text();
        assertTrue(shown, shown.contains("Omar Haddad") && shown.contains("Jonas Weber") && shown.contains("Kari Nilsen"));
        // Tab index 3 belongs to a single beacon and lists only the people seen at that beacon.
        tabs.getTabAt(3).select();
        p.driver.settle();
        shown = p.text();
        assertTrue(shown, shown.contains("Kari Nilsen") && !shown.contains("Omar Haddad"));
    }

    /** Back on "All" before the around-me answers come, the All list stays as it was. */
    @Test
    public void allKeepsItsListAfterAQuickSwitchFromAroundMe() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        People p = People.open("Networking");
        List<String> all = p.rows(R.id.rv_attendelist, R.id.tv_attendee_name);
        TabLayout tabs = p.view(R.id.networktabs);
        // Selects the around-me tab and then All again with no settle in between, so the around-me
        // replies are still pending when All is shown again.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        p.driver.settle();
        // Replies that arrive late for around-me must not replace the rows of the All list.
        assertEquals(all, p.rows(R.id.rv_attendelist, R.id.tv_attendee_name));
    }
}
