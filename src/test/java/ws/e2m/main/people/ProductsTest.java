/*
 * Drives the products screens in Robolectric: the product list, one product's list of exhibitors,
 * and the categories tab with its search. Each test signs in through shared steps and opens the
 * Products menu. It then checks which fragment is shown and what text is on screen, so the results
 * depend on the event data the server returns.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.ExhibitorByProductFragment;
import ws.e2m.main.screens.fragments.ProductListingFragment;

/** The event's products (menu 115) and the exhibitors that show one of them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void aProductListsTheExhibitorsShowingIt() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Products");
        assertEquals(ProductListingFragment.class, Steps.shown(d).getClass());
        Steps.tap(d, "MediTrack Band");
        assertEquals(ExhibitorByProductFragment.class, Steps.shown(d).getClass());
        // The exhibitor screen is laid out before its text is read, and the text is checked only
        // after that.
        Steps.layout(d);
        String shown = d.screenText();
        // The whole screen text is the failure message, so a failing run shows what was visible.
        // The product's exhibitors must appear, and an exhibitor of another product must not.
        assertTrue(shown, shown.contains("MediTrack") && shown.contains("PulseLab") && !shown.contains("CareCloud"));
        Steps.type(d, "Search", "pulse");
        shown = d.screenText();
        // Only the exact text with a leading colon and a trailing newline must be absent, so other
        // places where the name appears on screen do not fail the check.
        assertTrue(shown, shown.contains("PulseLab") && !shown.contains(": MediTrack\n"));
    }

    @Test
    public void categoriesTabFindsProductsByCategoryName() throws Exception {
        People p = People.open("Products");
        TabLayout tabs = p.view(R.id.tab_layout);
        // The second tab is selected directly on the TabLayout, and the driver settles before the
        // category search field is typed into.
        tabs.getTabAt(1).select();
        p.driver.settle();
        Steps.type(p.driver, "Search by Category", "remote");
        String shown = p.text();
        assertTrue(shown, shown.contains("MediTrack Band") && !shown.contains("No records"));
        // The category label and its tag name must sit side by side in the row.
        Steps.assertBeside(p.view(R.id.tv_category), p.view(R.id.tv_tag_name));
    }
}
