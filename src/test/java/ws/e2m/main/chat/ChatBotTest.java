/*
 * Drives the assistant screen through Chat and Steps. Each test signs a user in, opens the
 * assistant, types into its "Ask me" field and presses the send button. It then reads the whole
 * screen's text back to check the question and the reply. Every test runs after Steps.freshServer.
 * The organiser test crosses users: Omar schedules an alert and signs out, and Anna's
 * announcements must then list it.
 */
package ws.e2m.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AlertManualTitleDescFragment;
import ws.e2m.main.screens.fragments.AlertScheduleDateTimeChooserFragment;
import ws.e2m.main.screens.fragments.ChatBotFragmentDynamic;
import ws.e2m.main.views.Dialogs;

/** Ask the assistant (menu 50). */
@RunWith(RobolectricTestRunner.class)
public class ChatBotTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna asks about remote monitoring; the assistant names the matching session. */
    @Test
    public void theAssistantAnswersWithTheMatchingSession() throws Exception {
        Chat anna = Chat.anna("Ask the Assistant");
        assertTrue(anna.screen() instanceof ChatBotFragmentDynamic);
        // The three-dot icon opens a dialog of suggested questions, and it must be closed with
        // Cancel before the question field is used.
        Steps.press(anna.d, anna.view(R.id.iv_3dot));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(Dialogs.shownOnCard(help, "What session is next?"));
        Dialogs.tap(anna.d, help, "Cancel");
        // A dialog that is no longer showing proves Cancel dismissed it rather than leaving it
        // open behind the chat.
        assertFalse(help.isShowing());
        anna.type("Ask me", "Anything on remote monitoring?");
        anna.click(R.id.animButton);
        String chat = anna.text();
        // The chat text is passed as the assertion message, so a failure prints the whole
        // conversation.
        assertTrue(chat, chat.contains("Anything on remote monitoring?") && chat.contains("Clinical trials with remote monitoring"));
    }

    /** A blank question is not sent; one that matches nothing gets the assistant's apology. */
    @Test
    public void blankIsNotSentAndAnUnknownQuestionGetsAnApology() throws Exception {
        Chat anna = Chat.anna("Ask the Assistant");
        RecyclerView messages = anna.view(R.id.rv_mynodeDetails);
        // The row count is taken before sending, so the whitespace-only question can be shown to
        // add no row.
        int shown = messages.getAdapter().getItemCount();
        anna.type("Ask me", "   ");
        anna.click(R.id.animButton);
        // Same count as before: the "   " question produced neither a message nor a reply.
        assertEquals(shown, messages.getAdapter().getItemCount());
        anna.type("Ask me", "Zebras?");
        anna.click(R.id.animButton);
        assertTrue(anna.text(), anna.text().contains("Sorry, I found nothing about that."));
    }

    /** Omar, an organiser, asks for an alert and schedules it for the summit's last day; the assistant confirms it and Anna finds it among the announcements. */
    @Test
    public void anOrganiserSchedulesAnAlertThatAttendeesReceive() throws Exception {
        Chat omar = Chat.omar("Ask the Assistant");
        omar.type("Ask me", "I need to send an alert");
        omar.click(R.id.animButton);
        // Choosing "Schedule" instead of sending at once leads to the date chooser.
        Steps.tap(omar.d, "Schedule");
        assertTrue(omar.screen() instanceof AlertScheduleDateTimeChooserFragment);
        RecyclerView days = omar.view(R.id.rvDateList);
        // The chooser offers three days, and index 2, the last one, is the day the alert is
        // scheduled for.
        assertEquals(3, days.getAdapter().getItemCount());
        Steps.press(omar.d, days.getChildAt(2).findViewById(R.id.llOuter));
        omar.click(R.id.btn_submit);
        // The latest toast is the failure message, so a validation toast explains why the form did
        // not open.
        assertTrue(ShadowToast.getTextOfLatestToast(), omar.screen() instanceof AlertManualTitleDescFragment);
        String form = omar.text();
        // The indexOf chain checks that the title field, description field, Back and Submit run
        // from top to bottom. The last contains is needed because a missing title gives -1, which
        // would pass the first comparison.
        assertTrue(form, form.indexOf("[Alert title]") < form.indexOf("[Alert description]") && form.indexOf("[Alert description]") < form.indexOf("Button: Back")
                && form.indexOf("Button: Back") < form.indexOf("Button: Submit") && form.contains("[Alert title]"));
        omar.type("Alert title", "Poster session moved");
        omar.type("Alert description", "The poster session is in hall B.");
        omar.click(R.id.btn_submit);
        assertTrue(omar.screen() instanceof ChatBotFragmentDynamic);
        assertTrue(omar.text(), omar.text().contains("Alert \"Poster session moved\" scheduled for"));
        omar.signOut();

        Chat anna = Chat.anna("Announcements");
        assertTrue(anna.text(), anna.text().contains("Poster session moved"));
    }
}
