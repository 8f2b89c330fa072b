/*
 * Robolectric tests of the exhibitor screens. Each test starts from People.open or People.signedIn
 * and reads rows, views and screen text through the People helper. They cover the list's order and
 * layout, the details screen, the Website and Contacts actions, and the Categories tab with its
 * per-category list and search. The last tests enter a second event and check that its tags and
 * category map are added without removing the first event's. Those checks read the DataBaseHandler
 * singleton and its readable SQLite database directly.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.fragments.ExhibitorFragment;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;

/** The exhibitors (menu 7) by name or by category, and an exhibitor's details. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    @Test
    public void exhibitorListOpensAnExhibitorsDetails() throws Exception {
        People p = People.open("Exhibitors");
        // The expected list fixes both which exhibitors show and in what order.
        assertEquals(Arrays.asList("MediTrack", "CareCloud", "PulseLab"), p.rows(R.id.recycler_view, R.id.tv_name));
        // getTextSize returns pixels, so this compares the rendered sizes: the name must be drawn
        // larger than the booth.
        assertTrue(((TextView) p.view(R.id.tv_name)).getTextSize() > ((TextView) p.view(R.id.tv_booth)).getTextSize());
        Steps.assertBeside(p.view(R.id.tv_booth), p.view(R.id.iv_bookmark));
        p.tapRow(R.id.recycler_view, R.id.tv_name, "CareCloud");
        // Comparing exact classes rather than using instanceof means a subclass of the details
        // fragment would also fail.
        assertEquals(Exhibitor_Sponsor_Details_Fragment_new.class, p.screen().getClass());
        String shown = p.text();
        // One text snapshot is checked for all four fragments and passed as the message, so a
        // failure prints the whole screen.
        assertTrue(shown, shown.contains("CareCloud") && shown.contains("Booth # B04") && shown.contains("Services")
                && shown.contains("Country: Denmark"));
    }

    @Test
    public void websiteWordOpensTheExhibitorsSite() throws Exception {
        People p = People.open("Exhibitors");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "MediTrack");
        String shown = p.text();
        // This exhibitor's details must not show a Resources section.
        assertTrue(shown, !shown.contains("Resources"));
        Steps.tapExact(p.driver, 0, "Website");
        // The website intent is taken as the last entry of the driver's others list, so it must be
        // the newest intent recorded there.
        Intent site = p.driver.others.get(p.driver.others.size() - 1);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://meditrack.example", site.getDataString());
        assertEquals("Bookmark", ((TextView) p.view(R.id.tv_icon)).getText().toString());
    }

    @Test
    public void contactsWordAddsTheExhibitorsContact() throws Exception {
        People p = People.open("Exhibitors");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "MediTrack");
        // Both contact permissions are granted after the details open and before the tap, so the
        // Contacts tap can end in the Contact added toast.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Steps.tapExact(p.driver, 0, "Contacts");
        assertEquals("Contact added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesTabGroupsExhibitorsByCategory() throws Exception {
        People p = People.open("Exhibitors");
        TabLayout tabs = p.view(R.id.tab_layout);
        // Tab 1 must be Categories; the tests that use the list without selecting a tab read the
        // by-name list.
        assertEquals("Categories", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // settle runs the work queued by the tab change, so the category rows are in the recycler
        // view before they are read.
        p.driver.settle();
        // Category rows reuse tv_name, so rows here returns category names, not exhibitor names.
        assertEquals(Arrays.asList("Products", "Services"), p.rows(R.id.recycler_view, R.id.tv_name));
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Products");
        // A tapped category opens another ExhibitorFragment, holding only that category's two
        // exhibitors.
        assertEquals(ExhibitorFragment.class, p.screen().getClass());
        assertEquals(Arrays.asList("MediTrack", "PulseLab"), p.rows(R.id.recycler_view, R.id.tv_name));
        // The search narrows only within the chosen category, and a lower-case term still matches
        // a capitalised name.
        Steps.type(p.driver, "Search", "pulse");
        assertEquals(Arrays.asList("PulseLab"), p.rows(R.id.recycler_view, R.id.tv_name));
    }

    /** Entering Harbor Tech Expo (event 502) stores its exhibitor tag and keeps the Nordic Health Summit's (501). */
    @Test
    public void anotherEventsTagsLeaveThisEventsTags() throws Exception {
        People p = People.signedIn();
        Steps.open(p.driver, "All Events");
        Steps.enterEvent(p.driver, "Harbor Tech");
        DataBaseHandler db = DataBaseHandler.getInstance(p.driver.current);
        assertEquals("Port automation", db.getAllExhibitorTags("502").get(0).value);
        // Event 501 still has exactly one tag after 502's tags were stored, so storing one event's
        // tags does not clear another's.
        assertEquals(1, db.getAllExhibitorTags("501").size());
    }

    /** Entering Harbor Tech Expo (event 502) stores its exhibitors' category map and keeps the Nordic Health Summit's (501). */
    @Test
    public void anotherEventsCategoryMapLeavesThisEventsMap() throws Exception {
        People p = People.signedIn();
        Steps.open(p.driver, "All Events");
        Steps.enterEvent(p.driver, "Harbor Tech");
        SQLiteDatabase db = DataBaseHandler.getInstance(p.driver.current).getReadableDatabase();
        // queryNumEntries counts the map rows for the given ExhibitorID. One row each for 6401 and
        // 5401 shows that both events' mappings are present after the second entry.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "ExhibitorTaxonomyMap", "ExhibitorID=?", new String[]{"6401"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "ExhibitorTaxonomyMap", "ExhibitorID=?", new String[]{"5401"}));
    }

    @Test
    public void searchMatchesNameOrBooth() throws Exception {
        People p = People.open("Exhibitors");
        Steps.type(p.driver, "Search", "pulse");
        assertEquals(Arrays.asList("PulseLab"), p.rows(R.id.recycler_view, R.id.tv_name));
        // "a1" matches no name, yet two rows remain, which the test name attributes to the booth
        // field; both searches match regardless of case.
        Steps.type(p.driver, "Search", "a1");
        assertEquals(Arrays.asList("MediTrack", "PulseLab"), p.rows(R.id.recycler_view, R.id.tv_name));
    }
}
