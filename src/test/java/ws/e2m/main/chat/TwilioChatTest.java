/*
 * Checks that on an event using Twilio, chat rooms run over Twilio channels. Anna opens a
 * one-to-one chat with Lena from "+", sends a first message, finds the channel in her list and
 * sends a second in it. Lena then signs in with a one-time code and reads both. openFirstChannel
 * opens the top row of the list and checks that the home activity's current channel is joined. The
 * second sign-in waits for the chat client before the list is read.
 */
package ws.e2m.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.twilio.chat.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.NodeDetailsFragment;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;
import ws.e2m.main.screens.fragments.TwilioChannelList;
import ws.e2m.main.screens.fragments.TwilioMessageFragment;

/** Chat over Twilio (menu 48 with the event's attendee chat option). */
@RunWith(RobolectricTestRunner.class)
public class TwilioChatTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** On the Harbor Tech Expo (event 502, attendee chat option 74) a tap on Lena in "+" opens the one-to-one chat, headed by her
     * first name; Anna's first message there reaches its channel, listed under that name, which takes her next one; Lena reads both in hers, as Anna's. */
    @Test
    public void aOneToOneChannelIsOpenedAndItsMessageReadByTheOtherMember() throws Exception {
        Chat anna = Chat.signedIn(Steps.anna(), "Harbor Tech Expo 2026", "Chat Rooms");
        // On this event the room list is TwilioChannelList, not the node list of the other chat
        // tests.
        assertTrue(anna.screen() instanceof TwilioChannelList);
        anna.click(R.id.fab);
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
        anna.type("Search by name", "Lena");
        Steps.tap(anna.d, "Lena Ito");
        assertTrue(anna.screen() instanceof NodeDetailsFragment);
        // The first message goes out from the node chat screen that "+" opens, before any channel
        // is opened.
        assertEquals("Lena", ((TextView) anna.view(R.id.txt_topHeading)).getText().toString());
        anna.type("Type", "Hello from the booth");
        Steps.press(anna.d, anna.view(R.id.btnSend));
        anna.home().onBackPressed();
        anna.d.settle();
        // The row found by "Lena" must show exactly her first name.
        View row = anna.row(R.id.rv_mynodes, R.id.tv_nodeName, "Lena");
        assertEquals("Lena", ((TextView) row.findViewById(R.id.tv_nodeName)).getText().toString());
        // no photo: her initials stand beside the name, readable on their round background
        TextView initials = row.findViewById(R.id.txt_node_name);
        // With no photo, the first two letters of "Lena" stand in its place.
        assertEquals("Le", initials.getText().toString());
        // The initials must be visible, and their right edge must not pass the name's left edge,
        // so they sit to its left.
        assertTrue("initials beside the name", initials.isShown() && initials.getRight() <= row.findViewById(R.id.tv_nodeName).getLeft());
        // The colour behind the initials is read from their GradientDrawable background.
        Steps.assertReadable(initials, ((GradientDrawable) initials.getBackground()).getColor().getDefaultColor());
        openFirstChannel(anna);
        assertEquals("Lena", ((TextView) anna.view(R.id.txt_topHeading)).getText().toString());
        assertTrue(anna.text(), anna.text().contains("Hello from the booth"));
        anna.type("Type", "Coffee at ten?");
        Steps.press(anna.d, anna.view(R.id.btnSend));
        assertTrue(anna.text(), anna.text().contains("Hello from the booth") && anna.text().contains("Coffee at ten?"));
        anna.signOut();

        AppDriver d = Steps.enterEmail("lena.ito@example.com");
        Steps.click(d, R.id.tv_otp_pass);
        // The code is read from AppDriver.server for Lena's address and typed into the one-time
        // code field.
        Steps.type(d, "one-time code", AppDriver.server.oneTimeCode("lena.ito@example.com"));
        Steps.click(d, R.id.rl_proceed);
        Chat lena = Chat.signedIn(d, "Harbor Tech Expo 2026", "Chat Rooms");
        // the list loads once the chat client has connected (five seconds)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        lena.d.settle();
        // Lena's list already shows Anna's later message, "Coffee at ten?", before the channel is
        // opened.
        assertTrue(lena.text(), lena.text().contains("Coffee at ten?"));
        openFirstChannel(lena);
        assertEquals("Anna", ((TextView) lena.view(R.id.txt_topHeading)).getText().toString());
        assertTrue(lena.text(), lena.text().contains("Hello from the booth") && lena.text().contains("Coffee at ten?"));
        // both are Anna's: the node chat's and the channel's own
        assertEquals(lena.text(), 2, lena.text().split("Anna Berg", -1).length - 1);
    }

    /** Taps the newest chat of the list: its Twilio channel opens. */
    private static void openFirstChannel(Chat c) throws Exception {
        ViewGroup list = c.view(R.id.rv_mynodes);
        // Child 0 of the list is the top row, and the click goes to its surface view.
        c.click(((SwipeLayout) list.getChildAt(0)).getSurfaceView());
        assertTrue(c.screen() instanceof TwilioMessageFragment);
        // The home activity keeps the opened channel in currentChannel, and it must be joined for
        // messages to be read and sent.
        assertEquals(Channel.ChannelStatus.JOINED, c.home().currentChannel.getStatus());
    }
}
