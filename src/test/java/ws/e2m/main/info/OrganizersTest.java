/*
 * Opens the organizers menu and checks the list's order, place lines and row layout. An organizer
 * with sessions opens a session list titled with their name, while one without shows a toast and
 * stays on the list. Search matches by name or company in any letter case and shows a visible
 * no-result message when nothing matches.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.OrganizerFragment;
import ws.e2m.main.screens.fragments.OrganizerSessionList_Fragment;

/** The event's organizers (menu 46) in their order, searched, and the sessions one of them runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class OrganizersTest {

    @Test
    public void organizerOpensTheSessionsTheyRun() throws Exception {
        Info i = new Info("Organizers");
        assertEquals("Organizers", i.heading());
        assertEquals(Arrays.asList("Dr. Ingrid Solberg", "Mikko Virtanen"), i.rows(R.id.rv_organizer, R.id.tv_organizerName));
        // Rows come in the same order as the names above, so each place belongs to the organizer
        // at the same index.
        assertEquals(Arrays.asList("Oslo, Norway", "Finland"), i.rows(R.id.rv_organizer, R.id.tv_organizerCountry));
        // a row is the name over company and place, no blank lines
        View row = i.row(R.id.rv_organizer, R.id.tv_organizerName, "Dr. Ingrid Solberg"), name = row.findViewById(R.id.tv_organizerName);
        // The name must sit above the company, and the row must be shorter than five name heights.
        // An empty line left for a missing field would push the row past that bound.
        assertTrue(name.getTop() < row.findViewById(R.id.tv_organizerCompany).getTop() && row.getHeight() < 5 * name.getHeight());
        i.click(row);
        assertTrue(i.screen() instanceof OrganizerSessionList_Fragment);
        assertEquals("Dr. Ingrid Solberg", i.heading());
        assertTrue(i.d.screenText(), i.d.screenText().contains("Panel: Data sharing between regions"));
    }

    @Test
    public void organizerWithoutSessionsStaysOnTheList() throws Exception {
        Info i = new Info("Organizers");
        i.click(i.row(R.id.rv_organizer, R.id.tv_organizerName, "Mikko Virtanen"));
        assertEquals("No session associated with this organizer", ShadowToast.getTextOfLatestToast());
        assertTrue(i.screen() instanceof OrganizerFragment);
    }

    @Test
    public void searchMatchesNameOrCompanyAndSaysWhenNothingDoes() throws Exception {
        Info i = new Info("Organizers");
        // The query matches neither name, so this result comes from the company field.
        Steps.type(i.d, "Search organizers", "hospital");
        assertEquals(Collections.singletonList("Mikko Virtanen"), i.rows(R.id.rv_organizer, R.id.tv_organizerName));
        // Upper-case input finds a name written in mixed case, so the search ignores letter case.
        Steps.type(i.d, "Search organizers", "SOLB");
        assertEquals(Collections.singletonList("Dr. Ingrid Solberg"), i.rows(R.id.rv_organizer, R.id.tv_organizerName));
        Steps.type(i.d, "Search organizers", "Tartu");
        assertEquals(Collections.emptyList(), i.rows(R.id.rv_organizer, R.id.tv_organizerName));
        assertTrue(i.d.screenText(), i.d.screenText().contains("No records found."));
        // A height above zero shows the message is laid out and visible, not just present in the
        // screen's text.
        assertTrue(i.screen().getView().findViewById(R.id.tv_no_result).getHeight() > 0);
    }
}
