package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.LawFirmFragment;
import ws.e2m.main.screens.fragments.LawFirm_Details_Fragment;

/** I5: the event's law firms (menu 99), fetched on opening, by practice area, and one firm's details and website. */
@RunWith(RobolectricTestRunner.class)
public class LawFirmsTest {

    @Test
    public void openedListOpensAFirm() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Law Firms");
        assertEquals(LawFirmFragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Fjeld & Lund Advokater") && shown.contains("Stenberg Life Science Law"));
        Steps.tap(d, "Stenberg Life Science Law");
        assertEquals(LawFirm_Details_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Stenberg Life Science Law"));
        Steps.tap(d, "stenberg.example");
        assertEquals("https://stenberg.example", d.others.get(d.others.size() - 1).getDataString());
    }

    @Test
    public void practicesTabGroupsFirmsByPracticeArea() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Law Firms");
        Steps.tap(d, "Practices");
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Health care") && shown.contains("Life sciences")
                && shown.contains("Fjeld & Lund Advokater") && shown.contains("Stenberg Life Science Law"));
    }
}
