/*
 * Robolectric tests of the sponsor screens. Each test opens the list through People.open and
 * checks its order, a sponsor's details, the website paths, or the Levels tab with its search.
 * Which screen a tapped sponsor opens depends on the sponsor: one opens a details fragment, the
 * other a WebFragment that carries its site in a URL argument.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.WebFragment;

/** The sponsors (menu 8) by name or by level, and a sponsor's details or website. */
@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

    @Test
    public void sponsorListOpensASponsorsDetails() throws Exception {
        People p = People.open("Sponsors");
        assertEquals(Arrays.asList("Aurora Insurance", "Fjord Pharma"), p.rows(R.id.recycler_view, R.id.tv_name));
        // On sponsor rows the bookmark sits beside the name; on exhibitor rows it sits beside the
        // booth.
        Steps.assertBeside(p.view(R.id.tv_name), p.view(R.id.iv_bookmark));
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Fjord Pharma");
        assertEquals(Sponsor_Details_Fragment_new.class, p.screen().getClass());
        String shown = p.text();
        // Besides the name, the details must show Gold, the level that the Levels tab's search
        // also matches.
        assertTrue(shown, shown.contains("Fjord Pharma") && shown.contains("Gold"));
    }

    @Test
    public void sponsorWithoutDetailPageOpensItsWebsite() throws Exception {
        People p = People.open("Sponsors");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Aurora Insurance");
        // A sponsor without a details page skips it: the web screen opens directly, with its
        // address in the fragment arguments under the key URL.
        assertEquals(WebFragment.class, p.screen().getClass());
        assertEquals("https://aurora.example", p.screen().getArguments().getString("URL"));
    }

    /** The visit-website cell, around the website icon, opens the sponsor's site as the icon does. */
    @Test
    public void visitWebsiteOpensTheSponsorsSite() throws Exception {
        People p = People.open("Sponsors");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Fjord Pharma");
        // Pressing the cell around the icon must show a dialog whose util_tv_browser_url holds the
        // site, and it must be the latest dialog shown.
        Steps.press(p.driver, p.view(R.id.ll_visit_website));
        TextView url = ShadowDialog.getLatestDialog().findViewById(R.id.util_tv_browser_url);
        assertEquals("https://fjordpharma.example", url.getText().toString());
    }

    @Test
    public void levelsTabOrdersSponsorsByLevel() throws Exception {
        People p = People.open("Sponsors");
        TabLayout tabs = p.view(R.id.tab_layout);
        assertEquals("Levels", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // settle runs the work queued by the tab selection before the rows are read.
        p.driver.settle();
        // The Levels tab lists the sponsors in the reverse of the by-name order, so ordering there
        // follows level and not name.
        assertEquals(Arrays.asList("Fjord Pharma", "Aurora Insurance"), p.rows(R.id.recycler_view, R.id.tv_name));
        // The field is located as Sponsor Name, yet "gold" keeps the row by its level, and
        // tv_group shows each remaining row's level heading.
        Steps.type(p.driver, "Sponsor Name", "gold");
        assertEquals(Arrays.asList("Fjord Pharma"), p.rows(R.id.recycler_view, R.id.tv_name));
        assertEquals(Arrays.asList("Gold"), p.rows(R.id.recycler_view, R.id.tv_group));
    }
}
