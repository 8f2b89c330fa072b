package ws.e2m.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.CreateNodeFragment;
import ws.e2m.main.screens.fragments.NodeDetailsFragment;
import ws.e2m.main.screens.fragments.NodeListFragment;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;

/** G2: chat rooms (menu 48): create a room with a member, write in it, the member reads it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna opens a room with Omar from the "+" button, names it and writes; Omar finds the room in his list and reads it. */
    @Test
    public void aRoomCreatedIsListedAndItsMessageReadByTheOtherMember() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        assertTrue(anna.screen() instanceof NodeListFragment);
        anna.click(R.id.fab);
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
        anna.click(anna.row(R.id.rv_people, R.id.tvName, "Omar Haddad").findViewById(R.id.chkSelected));
        anna.click(R.id.tv_rightButton);
        assertTrue(anna.screen() instanceof CreateNodeFragment);
        anna.type(R.id.et_node_name, "Ward rounds");
        anna.click(R.id.btn_submit);
        assertTrue(anna.screen() instanceof NodeDetailsFragment);
        anna.type(R.id.et_addnote_detail, "See you at nine");
        anna.click(R.id.btnSend);
        String chat = anna.text();
        assertTrue(chat, chat.contains("Ward rounds") && chat.contains("See you at nine") && !chat.contains("Sending"));
        anna.home().onBackPressed();
        anna.d.settle();
        assertTrue(anna.screen() instanceof NodeListFragment);
        anna.row(R.id.rv_mynodes, R.id.tv_nodeName, "Ward rounds");
        anna.signOut();

        Chat omar = Chat.omar("Chat Rooms");
        omar.click(((SwipeLayout) omar.row(R.id.rv_mynodes, R.id.tv_nodeName, "Ward rounds")).getSurfaceView());
        assertTrue(omar.screen() instanceof NodeDetailsFragment);
        assertTrue(omar.text(), omar.text().contains("See you at nine"));
    }

    /** A room needs at least one member picked and a name; the user is told and stays on the screen. */
    @Test
    public void aRoomNeedsAMemberAndAName() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.click(R.id.fab);
        anna.click(R.id.tv_rightButton);
        assertEquals("Please select a participant", ShadowToast.getTextOfLatestToast());
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
        anna.click(anna.row(R.id.rv_people, R.id.tvName, "Omar Haddad").findViewById(R.id.chkSelected));
        anna.click(R.id.tv_rightButton);
        anna.type(R.id.et_node_name, "  ");
        anna.click(R.id.btn_submit);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(anna.screen() instanceof CreateNodeFragment);
    }
}
