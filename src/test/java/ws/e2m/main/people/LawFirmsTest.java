/*
 * Walks the law-firm directory from the menu. It covers the list, its search and letter picker, a
 * firm's details and website link, Back after a search, and the Practices tab with its
 * practice-area filter dialog. Each test signs in and enters the event through Steps and reads the
 * screen text after a layout. Dialogs are taken from ShadowDialog.getLatestDialog, so each is read
 * right after the press that opens it.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.LawFirmFragment;
import ws.e2m.main.screens.fragments.LawFirm_Details_Fragment;
import ws.e2m.main.views.Dialogs;

/** The event's law firms (menu 99), fetched on opening, by practice area (filtered), and one firm's details and website. */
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
        View row = ((ListView) d.current.findViewById(R.id.amazlv_lawfirmlist)).getChildAt(0);
        // A row shorter than twice the logo height means the name sits beside the logo rather than
        // below it.
        assertTrue("name beside the logo", row.getHeight() < 2 * row.findViewById(R.id.iv_lawfirmimage).getHeight());
        // Checks the search button against black and the letter button against the given blue
        // background.
        Steps.assertReadable(d.current.findViewById(R.id.btn_search), Color.BLACK);
        Steps.assertReadable(d.current.findViewById(R.id.txt_abc), Color.parseColor("#1F4E79"));
        Steps.type(d, "Search", "sten");
        shown = d.screenText();
        assertTrue(shown, shown.contains("Stenberg Life Science Law") && !shown.contains("Fjeld & Lund Advokater"));
        // The letter button opens a dialog that offers letters and Cancel; picking a letter must
        // close the dialog.
        Steps.press(d, d.current.findViewById(R.id.txt_abc));
        Dialog letters = ShadowDialog.getLatestDialog();
        assertTrue(Dialogs.shownOnCard(letters, "S") && Dialogs.shownOnCard(letters, "Cancel"));
        Dialogs.tap(d, letters, "S");
        assertFalse(letters.isShowing());
        Steps.tap(d, "Stenberg Life Science Law");
        assertEquals(LawFirm_Details_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Stenberg Life Science Law"));
        // The link text is the bare host name; the intent that leaves the app carries it with an
        // https scheme.
        Steps.tap(d, "stenberg.example");
        assertEquals("https://stenberg.example", d.others.get(d.others.size() - 1).getDataString());
    }

    /** Back from a firm found by a search, the cleared search lists every firm again. */
    @Test
    public void backFromASearchedFirmListsAllFirms() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Law Firms");
        Steps.type(d, "Search", "sten");
        Steps.tap(d, "Stenberg Life Science Law");
        // Back from a firm found by the search must clear that search, so both firms are listed
        // again and not only the one searched for.
        d.current.onBackPressed();
        d.settle();
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Fjeld & Lund Advokater") && shown.contains("Stenberg Life Science Law"));
    }

    @Test
    public void practicesTabGroupsFirmsByPracticeArea() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Law Firms");
        // The Practices tab lists practice areas as section headers with their firms beneath them.
        Steps.tap(d, "Practices");
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Health care") && shown.contains("Life sciences")
                && shown.contains("Fjeld & Lund Advokater") && shown.contains("Stenberg Life Science Law"));
        View header = ((ListView) d.current.findViewById(R.id.amazlv_practicelist)).getChildAt(0).findViewById(R.id.header);
        Steps.assertReadable((TextView) header, Color.parseColor("#1F4E79"));

        // the filter: Health care unticked, applied by the dialog's OK
        Steps.press(d, d.current.findViewById(R.id.iv_filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        // Lays the dialog window out so that its ListView creates child rows; before layout,
        // getChildCount would be zero and the loop would click nothing.
        Steps.layout(filter.getWindow().getDecorView(), 1600);
        ListView areas = filter.findViewById(R.id.listView);
        // Only the row whose text equals the area name is clicked, which toggles that one area
        // off; the other areas keep their ticks.
        for (int i = 0; i < areas.getChildCount(); i++) {
            if (((TextView) areas.getChildAt(i)).getText().toString().equals("Health care")) {
                areas.performItemClick(areas.getChildAt(i), i, i);
            }
        }
        // The button with the cancel id is the one labelled OK, and pressing it applies the
        // unticked area.
        Button ok = filter.findViewById(R.id.btn_csdialog_cancel);
        assertEquals("OK", ok.getText().toString());
        Steps.press(d, ok);
        Steps.layout(d);
        shown = d.screenText();
        // The firm listed only under the unticked area disappears, while the other firm stays.
        assertTrue(shown, shown.contains("Stenberg Life Science Law") && !shown.contains("Fjeld & Lund Advokater"));
    }
}
