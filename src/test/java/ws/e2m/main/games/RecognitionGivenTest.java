/*
 * Two Robolectric recognition tests. The first drives the app through the Steps and AppDriver
 * helpers, from entering the event to sending a recognition that then shows in the Recognition
 * list. The second calls the recognition parser directly against the database and checks that a
 * record it cannot store leaves no revision time behind. It needs no screen, only the
 * DataBaseHandler singleton.
 */
package ws.e2m.main.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericRecognitionParser;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.RecognitionSubmitFragment;
import ws.e2m.main.views.Dialogs;

/** At Nordic Health Summit: Anna picks Omar from Recognition's Add new and recognises him from his profile. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionGivenTest {
    /**
     * JUnit applies this rule around each test, so every test here runs with the backend that
     * Steps.ownBackend provides.
     */
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    @Test
    public void anotherAttendeeIsRecognisedFromTheirProfile() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Recognition");
        Steps.press(d, d.current.findViewById(R.id.iv_filter));
        // getLatestDialog returns the most recently shown dialog, so the filter press must be the
        // last thing to open one before this line.
        Dialog badges = ShadowDialog.getLatestDialog();
        assertTrue(Dialogs.shows(badges, "Great question") && Dialogs.shows(badges, "Helpful"));
        // Cancelling closes the badge dialog, so the next press reaches the add-recognition button
        // on the screen beneath it.
        Dialogs.tap(d, badges, "Cancel");
        Steps.press(d, d.current.findViewById(R.id.img_addRecognition));
        Steps.tap(d, "Omar Haddad");
        assertTrue(Steps.shown(d) instanceof AttendesDetail_Fragment);
        Steps.tap(d, "Recognize");
        assertTrue(Steps.shown(d) instanceof RecognitionSubmitFragment);
        Steps.layout(d);
        ((EditText) d.current.findViewById(R.id.etFeedback)).setText("Thanks for the logistics tips");
        Steps.press(d, d.current.findViewById(R.id.btn_send));
        // The confirmation is read from the latest dialog's tvMessage, so the send must have shown
        // that dialog by the time press returns.
        assertEquals("You recognized Omar Haddad.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // Reopening Recognition and laying it out again rebuilds the list, which must now hold the
        // typed message and not the empty-list text.
        Steps.open(d, "Recognition");
        Steps.layout(d);
        String screen = d.screenText();
        assertTrue(screen, screen.contains("Thanks for the logistics tips"));
        assertFalse(screen, screen.contains("No records found."));
    }

    @Test
    public void recognitionsThatAreNotStoredKeepTheOldRevision() {
        DataBaseHandler db = DataBaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // With the Recognition table gone, the parsed record cannot be stored. The test expects
        // that the revision 7 in the JSON is then not recorded as event 501's last update.
        db.ExecuteRequest("DROP TABLE Recognition");
        new GenericRecognitionParser().doParseRecognition(db,
                "{\"Recognitions\":{\"RevisionNo\":\"7\",\"Data\":[{\"ID\":\"9001\",\"EventID\":\"501\",\"Message\":\"Thanks\"}]}}", "501");
        // A null last-update time for RECOGNITION in event 501 shows that no revision was written.
        assertNull(db.getLastUpdateTime("RECOGNITION", "501", null));
    }
}
