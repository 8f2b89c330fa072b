/*
 * Checks one-to-one messaging from both ends: a message the sender writes shows under tv_right in
 * their own thread and under tv_left in the recipient's thread after the recipient signs in.
 * openThread is the shared step that goes from the attendee chooser to a thread and asserts both
 * screens, so a caller must already be on the chooser. A second test checks that the send button's
 * clickable state follows whether the typed text holds anything but spaces.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.Message_Attendee_Fragment;

/** 1:1 messages (menu 14): pick an attendee, write to them, read what they wrote. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Opens the thread with the attendee named name from the attendee chooser. */
    static void openThread(Social s, String name) throws Exception {
        // Fails at once if the caller is not on the chooser, rather than searching a list that is
        // not shown.
        assertTrue(s.screen() instanceof Message_Attendee_Fragment);
        s.click(s.row(R.id.rv_attendes_list, R.id.tv_attende_name, name));
        assertTrue(s.screen() instanceof MessageDetail_Fragment);
    }

    /** Anna writes to Omar; the message shows as hers in her thread, and as Anna's in Omar's thread once he signs in. */
    @Test
    public void aMessageSentShowsInBothThreads() throws Exception {
        Social anna = Social.anna("Messages");
        View row = anna.row(R.id.rv_attendes_list, R.id.tv_attende_name, "Omar Haddad");
        // The initials placeholder must sit beside the name in the chooser row, and this is
        // checked before the row is tapped.
        Steps.assertBeside(row.findViewById(R.id.txt_noimg), row.findViewById(R.id.tv_attende_name));
        openThread(anna, "Omar Haddad");
        anna.type(R.id.text, "Coffee at the break?");
        anna.click(R.id.btn_send);
        // tv_right holds the signed-in user's own message; the same text under tv_left further
        // down is how the recipient's side is told apart.
        assertEquals("Coffee at the break?", ((TextView) anna.view(R.id.tv_right)).getText().toString());
        // The second user signs in only after this sign-out; the two sessions are never open at
        // once.
        anna.signOut();

        Social omar = Social.omar("Messages");
        openThread(omar, "Anna Berg");
        assertEquals("Coffee at the break?", ((TextView) omar.view(R.id.tv_left)).getText().toString());
    }

    /** Send stays off until the message has words. */
    @Test
    public void sendIsOffForABlankMessage() throws Exception {
        Social s = Social.anna("Messages");
        openThread(s, "Omar Haddad");
        assertFalse(s.view(R.id.btn_send).isClickable());
        // Three spaces count as blank, so the button must stay off; only a real word such as "Hi"
        // turns it on.
        s.type(R.id.text, "   ");
        assertFalse(s.view(R.id.btn_send).isClickable());
        s.type(R.id.text, "Hi");
        assertTrue(s.view(R.id.btn_send).isClickable());
    }
}
