package ws.e2m.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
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

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;
import ws.e2m.main.screens.fragments.TwilioChannelList;
import ws.e2m.main.screens.fragments.TwilioMessageFragment;

/** G3: chat over Twilio (menu 48 with the event's attendee chat option). */
@RunWith(RobolectricTestRunner.class)
public class TwilioChatTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna starts a one-to-one chat with Omar from "+", writes in its channel; Omar reads it in his. */
    @Test
    public void aOneToOneChannelIsOpenedAndItsMessageReadByTheOtherMember() throws Exception {
        Chat anna = Chat.anna("Home").twilio();
        Steps.open(anna.d, "Chat Rooms");
        assertTrue(anna.screen() instanceof TwilioChannelList);
        anna.click(R.id.fab);
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
        // one tap on a person starts the one-to-one chat, which the list then shows
        anna.click(anna.row(R.id.rv_people, R.id.tvName, "Omar Haddad"));
        assertTrue(anna.screen() instanceof TwilioChannelList);
        openFirstChannel(anna);
        assertEquals("Omar", ((TextView) anna.view(R.id.txt_topHeading)).getText().toString());
        anna.type(R.id.et_addnote_detail, "Coffee at ten?");
        anna.click(R.id.btnSend);
        assertTrue(anna.text(), anna.text().contains("Coffee at ten?"));
        anna.signOut();

        Chat omar = Chat.omar("Home").twilio();
        Steps.open(omar.d, "Chat Rooms");
        // the list loads once the chat client has connected (five seconds)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        omar.d.settle();
        assertTrue(omar.text(), omar.text().contains("Coffee at ten?"));
        openFirstChannel(omar);
        assertEquals("Anna", ((TextView) omar.view(R.id.txt_topHeading)).getText().toString());
        assertTrue(omar.text(), omar.text().contains("Coffee at ten?"));
    }

    /** Taps the newest chat of the list: its Twilio channel opens. */
    private static void openFirstChannel(Chat c) throws Exception {
        ViewGroup list = c.view(R.id.rv_mynodes);
        c.click(((SwipeLayout) list.getChildAt(0)).getSurfaceView());
        assertTrue(c.screen() instanceof TwilioMessageFragment);
        assertEquals(Channel.ChannelStatus.JOINED, c.home().currentChannel.getStatus());
    }
}
