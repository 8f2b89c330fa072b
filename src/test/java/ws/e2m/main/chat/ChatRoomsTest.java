package ws.e2m.main.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import ws.e2m.main.screens.MainHome_Activity;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.HashtagMsgsFragment;
import ws.e2m.main.screens.fragments.NodeDetailsForEdits;
import ws.e2m.main.screens.fragments.NodeDetailsFragment;
import ws.e2m.main.screens.fragments.NodeListFragment;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;

/** Chat rooms (menu 48): create a room with a member, write in it, the member reads it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna opens a room with Omar by a tap on his name in "+" and writes twice; Omar finds the room in his list and reads both
     * messages. (The picker hides its checkboxes, so no user can pick members for a named room: "+" makes one-to-one rooms.) */
    @Test
    public void aRoomCreatedIsListedAndItsMessageReadByTheOtherMember() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        assertTrue(anna.screen() instanceof NodeListFragment);
        anna.click(R.id.fab);
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
        Steps.tap(anna.d, "Omar Haddad");
        assertTrue(anna.screen() instanceof NodeDetailsFragment);
        anna.type("Type", "See you at nine");
        Steps.press(anna.d, anna.view(R.id.btnSend));
        anna.type("Type", "Bring the charts");
        Steps.press(anna.d, anna.view(R.id.btnSend));
        String chat = anna.text();
        assertTrue(chat, chat.contains("See you at nine") && chat.contains("Bring the charts") && !chat.contains("Sending"));
        anna.home().onBackPressed();
        anna.d.settle();
        assertTrue(anna.screen() instanceof NodeListFragment);
        anna.row(R.id.rv_mynodes, R.id.tv_nodeName, "Omar");
        anna.signOut();

        Chat omar = Chat.omar("Chat Rooms");
        SwipeLayout room = (SwipeLayout) omar.row(R.id.rv_mynodes, R.id.tv_nodeName, "Anna");
        String posted = ((TextView) room.findViewById(R.id.tv_date)).getText().toString();
        assertTrue(posted, posted.matches("\\d\\d:\\d\\d [AP]M"));
        omar.click(room.getSurfaceView());
        assertTrue(omar.screen() instanceof NodeDetailsFragment);
        omar.type("Type", "On my way");
        Steps.press(omar.d, omar.view(R.id.btnSend));
        inOrder(omar, "See you at nine", "Bring the charts", "On my way");
    }

    /** A tap on a #tag in a message lists the room's messages with that tag; the search above them finds among them. */
    @Test
    public void aHashtagListsItsMessagesAndItsSearchFindsAmongThem() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.openRoomWith("Omar Haddad");
        for (String message : Arrays.asList("See you at nine #rounds", "Lunch at noon", "Bring the charts #rounds")) {
            anna.type("Type", message);
            Steps.press(anna.d, anna.view(R.id.btnSend));
        }
        TextView message = anna.row(R.id.rv_mynodeDetails, R.id.tvMessage, "nine").findViewById(R.id.tvMessage);
        Spanned text = (Spanned) message.getText();
        text.getSpans(text.toString().indexOf("#rounds"), text.length(), ClickableSpan.class)[0].onClick(message);
        anna.d.settle();
        assertTrue(anna.screen() instanceof HashtagMsgsFragment);
        assertEquals(Arrays.asList("See you at nine #rounds", "Bring the charts #rounds"), anna.column(R.id.rv_mynodeDetails, R.id.tvMessage));
        anna.type("Search messages", "charts");
        assertEquals(Arrays.asList("Bring the charts #rounds"), anna.column(R.id.rv_mynodeDetails, R.id.tvMessage));
    }

    /** Anna starts a tag in a room with Omar and picks #afterhours, a tag of the social wall, from the suggestions: it completes her tag. */
    @Test
    public void aHashtagPickedFromTheSuggestionsGoesIntoTheMessage() throws Exception {
        Chat anna = Chat.anna("Social Wall");
        Steps.open(anna.d, "Chat Rooms");
        anna.openRoomWith("Omar Haddad");
        AutoCompleteTextView note = anna.view(R.id.et_addnote_detail);
        note.requestFocus();
        for (char typed : "Jazz tonight? #after".toCharArray()) {
            note.getText().insert(note.getSelectionStart(), String.valueOf(typed));
            anna.d.settle();
        }
        // the suggestions' one row, as the list under the field shows it
        View suggestion = note.getAdapter().getView(0, null, new ListView(anna.home()));
        assertEquals("#afterhours", ((TextView) suggestion.findViewById(android.R.id.text1)).getText().toString());
        anna.click(suggestion);
        assertEquals("Jazz tonight? #afterhours ", note.getText().toString());
    }

    /** The chat shows the texts from the top in the order given under one day header, "Today", each with its time as the app
     * writes it ("03:51 PM"), no raw server date. */
    private static void inOrder(Chat c, String... texts) {
        String chat = c.text();
        assertEquals(chat, Arrays.asList("Today"), c.dayHeaders());
        assertFalse(chat, chat.matches("(?s).*\\d{4}-\\d\\d-\\d\\d.*"));
        for (int i = 1; i < texts.length; i++) {
            assertTrue(chat, chat.indexOf(texts[i - 1]) < chat.indexOf(texts[i]));
        }
        assertEquals(chat, texts.length, chat.split("\\d\\d:\\d\\d [AP]M", -1).length - 1);
    }

    /** A tap on a person in "+" opens a one-to-one room, which the list and the chat name by the other person's first name for
     * each of the two; archived, the Archived list shows it. */
    @Test
    public void aOneToOneRoomMadeByATapIsListedAndOnceArchivedInTheArchivedList() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.click(R.id.fab);
        anna.type("Search by name", "omar");
        assertEquals(1, ((ViewGroup) anna.view(R.id.rv_people)).getChildCount());
        Steps.tap(anna.d, "Omar Haddad");
        assertTrue(anna.screen() instanceof NodeDetailsFragment);
        assertEquals("Omar", ((TextView) anna.view(R.id.txt_topHeading)).getText().toString());
        anna.home().onBackPressed();
        anna.d.settle();
        assertTrue(anna.screen() instanceof NodeListFragment);
        SwipeLayout room = (SwipeLayout) anna.row(R.id.rv_mynodes, R.id.tv_nodeName, "Omar");
        assertEquals("Omar", ((TextView) room.findViewById(R.id.tv_nodeName)).getText().toString());
        room.open();
        Steps.press(anna.d, room.findViewById(R.id.llArchived));
        anna.click(R.id.rl_archiveNode);
        assertEquals("Archived", ((TextView) anna.view(R.id.txt_topHeading)).getText().toString());
        anna.row(R.id.rv_mynodes, R.id.tv_nodeName, "Omar");
        assertFalse(anna.text(), anna.text().contains("No chat rooms yet"));
        anna.home().onBackPressed();
        anna.d.settle();
        anna.signOut();

        Chat omar = Chat.omar("Chat Rooms");
        room = (SwipeLayout) omar.row(R.id.rv_mynodes, R.id.tv_nodeName, "Anna");
        assertEquals("Anna", ((TextView) room.findViewById(R.id.tv_nodeName)).getText().toString());
        omar.click(room.getSurfaceView());
        assertEquals("Anna", ((TextView) omar.view(R.id.txt_topHeading)).getText().toString());
    }

    /** Anna sends a picture to a new room with Omar; Omar, a member, stars and mutes the room, then leaves it. */
    @Test
    public void aFileSentToARoomAndAMemberStarsMutesAndLeavesIt() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.openRoomWith("Omar Haddad");
        assertTrue(anna.screen() instanceof NodeDetailsFragment);
        MainHome_Activity home = anna.home();
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Steps.press(anna.d, anna.view(R.id.iv_sendFile));
        Steps.press(anna.d, ShadowDialog.getLatestDialog().findViewById(R.id.upld_lib));
        // the gallery (a device picker) returns a picture
        File picture = new File(home.getCacheDir(), "ward.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        anna.d.current = home;
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("img_path", picture.getPath()));
        anna.d.settle();
        Steps.typeIn(anna.d, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add a caption", "Bed 4 chart");
        anna.click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        assertTrue(anna.text(), anna.text().contains("Bed 4 chart"));
        anna.signOut();

        Chat omar = Chat.omar("Chat Rooms");
        assertTrue(omar.text(), omar.text().contains("Anna Berg:") && omar.text().contains("Image"));
        swipe(omar, R.id.llStared);
        swipe(omar, R.id.llMute);
        View room = omar.row(R.id.rv_mynodes, R.id.tv_nodeName, "Anna");
        assertEquals("Remove bookmark", ((TextView) room.findViewById(R.id.tvStarred)).getText().toString());
        assertEquals("Unmute", ((TextView) room.findViewById(R.id.tvMute)).getText().toString());
        swipe(omar, R.id.llMore);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("Leave", options.getItemAtPosition(1));
        options.performItemClick(options.getChildAt(1), 1, 1);
        omar.d.settle();
        Steps.open(omar.d, "Chat Rooms");
        assertFalse(omar.text(), omar.text().contains("Anna"));
    }

    /** Anna sends a video from her gallery to a room with Omar and plays it there: the player gets the downloaded file as the app's
     * content, which it may read (a plain path names no scheme that a player takes, and the app's files are its own). */
    @Test
    public void aVideoSentToARoomGoesToThePlayerAsContent() throws Exception {
        Chat anna = sendClip(true);
        Steps.press(anna.d, anna.view(R.id.iv_des_image));
        Intent played = anna.d.others.get(anna.d.others.size() - 1);
        assertTrue(played.toString(), "content".equals(played.getScheme()) && (played.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A video of which the device's decoder makes no thumbnail is sent all the same, and its upload is taken in the room. */
    @Test
    public void aVideoWithNoThumbnailIsSent() throws Exception {
        Chat anna = sendClip(false);
        anna.d.current.onBackPressed();
        anna.d.settle();
        assertTrue(anna.d.screenText(), anna.d.screenText().contains("Video"));
    }

    /** Anna picks a clip from the video gallery (a device picker) in a room with Omar and sends it; the device's decoder finds a frame
     * for the thumbnail only when asked to. */
    private Chat sendClip(boolean frame) throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.openRoomWith("Omar Haddad");
        MainHome_Activity home = anna.home();
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Steps.press(anna.d, anna.view(R.id.iv_sendFile));
        Steps.press(anna.d, ShadowDialog.getLatestDialog().findViewById(R.id.upld_vid));
        File clip = new File(home.getCacheDir(), "ward.mp4");
        Files.copy(new File("stubs/e2m/backend/data/media/nhs26-harbour.mp4").toPath(), clip.toPath());
        if (frame) {
            // its size, length and middle frame, as the device's decoder reads them for the thumbnail
            DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addFrame(source, 1000000, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        }
        anna.d.current = home;
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("video_path", clip.getPath()));
        anna.d.settle();
        anna.click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        return anna;
    }

    /** A tap on the room's name in its chat opens the room's info: its members, and under Starred the message starred there. */
    @Test
    public void aRoomsInfoListsItsMembersAndStarredMessages() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.openRoomWith("Omar Haddad");
        anna.type("Type", "Gate 3 at noon");
        Steps.press(anna.d, anna.view(R.id.btnSend));
        Steps.press(anna.d, anna.row(R.id.rv_mynodeDetails, R.id.tvMessage, "Gate 3 at noon").findViewById(R.id.ivStar));
        Steps.press(anna.d, anna.view(R.id.txt_topHeading));
        assertTrue(anna.screen() instanceof NodeDetailsForEdits);
        assertEquals(Arrays.asList("Anna Berg", "Omar Haddad"), anna.column(R.id.lvPeople, R.id.tvName));
        TabLayout.Tab tab = ((TabLayout) anna.view(R.id.tab)).getTabAt(1);
        assertEquals("Starred", ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).getText().toString());
        Steps.assertReadable(tab.getCustomView().findViewById(R.id.tab_text), ((ColorDrawable) anna.view(R.id.tab).getBackground()).getColor());
        Steps.press(anna.d, tab.view);
        View starred = anna.row(R.id.rv_people, R.id.tvDes, "Gate 3 at noon");
        assertEquals("Anna Berg", ((TextView) starred.findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, ((ViewPager) anna.view(R.id.viewPager)).getCurrentItem());
    }

    /** Swipes the room open and taps one of the buttons it shows. */
    private static void swipe(Chat c, int button) throws Exception {
        SwipeLayout room = (SwipeLayout) c.row(R.id.rv_mynodes, R.id.tv_nodeName, "Anna");
        room.open();
        Steps.press(c.d, room.findViewById(button));
    }

    /** "Next" in "+" with nobody picked: the user is told and stays on the screen. */
    @Test
    public void aRoomNeedsAMember() throws Exception {
        Chat anna = Chat.anna("Chat Rooms");
        anna.click(R.id.fab);
        Steps.tap(anna.d, "Next");
        assertEquals("Please select a participant", ShadowToast.getTextOfLatestToast());
        assertTrue(anna.screen() instanceof SelectPersonGroupFragment);
    }
}
