/*
 * Checks the event's speaker list: its default order, its order under the first-name setting,
 * opening a speaker's details, a search over several fields, and a row whose stored name is a
 * single word. Every list check goes through People.rows with the list id and the name view id,
 * which give back the names in display order. Comparing whole lists therefore checks both which
 * rows show and their order.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.util.UtilClass;

/** The speakers of the event (menu 6) and a speaker's details. */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    @Test
    public void speakerListOpensASpeakersDetailsWithHerSessions() throws Exception {
        People p = People.open("Speakers");
        // the event sorts speakers by last name
        assertEquals(Arrays.asList("Ms. Sofia Lindqvist", "Dr. Ingrid Solheim", "Prof. Mikael Virtanen"),
                p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
        // The row is found by its name text inside the list, and tapping it opens the detail
        // fragment.
        p.tapRow(R.id.amazlv_speakerlist, R.id.tv_speaker_name, "Ms. Sofia Lindqvist");
        assertEquals(SpeakerDetail_Fragment.class, p.screen().getClass());
        String shown = p.text();
        // The detail screen shows the speaker's organisation, designation and email, then her
        // sessions.
        assertTrue(shown, shown.contains("Region Stockholm") && shown.contains("Head of Data")
                && shown.contains("sofia.lindqvist@example.org"));
        assertTrue(shown, shown.contains("Clinical trials with remote monitoring") && shown.contains("Panel: Data sharing between regions"));
    }

    @Test
    public void firstNameSettingSortsByFirstName() throws Exception {
        // The sort setting is written before the menu opens, so the list is built with it; with
        // the value "2" the expected order is by first name.
        People p = People.signedIn().setting("settings_sortinggrouping_speakers_sortby", "2").menu("Speakers");
        assertEquals(Arrays.asList("Dr. Ingrid Solheim", "Prof. Mikael Virtanen", "Ms. Sofia Lindqvist"),
                p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
    }

    /** A speaker whose name is one word (a later event-data download sends Sofia's as "Sofia") is listed like the others. */
    @Test
    public void aSpeakerNamedInOneWordIsListed() throws Exception {
        People p = People.signedIn();
        // The stored name of speaker 5203 in event 501 is overwritten after sign-in and before the
        // Speakers menu opens, so the list reads the changed value. The value goes through
        // UtilClass.dataEncryption, the same form the app stores, and the ids are bound as
        // parameters. The expected list is unchanged, so the shown name and the sort order do not
        // depend on SpeakerName having more than one word.
        DataBaseHandler.getInstance(p.driver.current).getWritableDatabase().execSQL(
                "UPDATE Speaker SET SpeakerName=? WHERE EventID=? AND SpeakerID=?", new Object[]{UtilClass.dataEncryption("Sofia"), "501", "5203"});
        p.menu("Speakers");
        assertEquals(Arrays.asList("Ms. Sofia Lindqvist", "Dr. Ingrid Solheim", "Prof. Mikael Virtanen"),
                p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
    }

    @Test
    public void searchMatchesNameCompanyOrDesignationAndSaysWhenNothingDoes() throws Exception {
        People p = People.open("Speakers");
        // Text is set straight on the search field, and each change is checked with no settle in
        // between, so the filter applies as the text changes.
        EditText search = p.view(R.id.edtxt_search);
        search.setText("helsinki");
        assertEquals(Arrays.asList("Prof. Mikael Virtanen"), p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
        // Upper-case "DATA" still finds a designation written "Data", so the match ignores case.
        search.setText("DATA");
        assertEquals(Arrays.asList("Ms. Sofia Lindqvist"), p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
        search.setText("ingrid");
        assertEquals(Arrays.asList("Dr. Ingrid Solheim"), p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name));
        search.setText("cardiology");
        // With no match, the no-result panel takes the list's place: the panel is visible and the
        // list is GONE, not just empty.
        assertEquals(View.VISIBLE, p.view(R.id.ll_no_result).getVisibility());
        assertEquals(View.GONE, p.view(R.id.amazlv_speakerlist).getVisibility());
        // Clearing the text brings back all three speakers.
        search.setText("");
        assertEquals(3, p.rows(R.id.amazlv_speakerlist, R.id.tv_speaker_name).size());
    }
}
