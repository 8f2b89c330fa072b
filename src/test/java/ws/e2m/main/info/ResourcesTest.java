/*
 * Checks the Resources categories with their file counts and badge contrast, opens Presentations,
 * and bookmarks the keynote document by its row icon. bookmarked() reads the local bookmark table;
 * deleting that table before reopening the category shows that the list restores the bookmark from
 * the server. The second test taps the icon twice and checks that both the table and the icon's
 * spoken description end unbookmarked, also after reopening.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.fragments.Etc_Fragment;

/** The event's documents by category (menu 27), one category's documents, and a bookmark on one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ResourcesTest {
    /**
     * Caption used to find the document's row; bookmarked() looks the bookmark up by fixed IDs,
     * not by this text.
     */
    private static final String KEYNOTE = "Opening keynote slides";

    @Test
    public void bookmarksADocumentOfACategory() throws Exception {
        Info i = new Info("Resources");
        // the categories on top (the Downloads of QR codes follow below)
        assertEquals(Arrays.asList("Presentations", "Guides", "Session recordings"), i.rows(R.id.lv_me_list, R.id.tv_caption).subList(0, 3));
        assertEquals(Arrays.asList("2 Files", "1 File", "2 Files"), i.rows(R.id.lv_me_list, R.id.tv_updatedate).subList(0, 3));
        // the folder's file count stands out from its badge
        Steps.assertReadable(i.row(R.id.lv_me_list, R.id.tv_caption, "Presentations").findViewById(R.id.tv_badge1), i.home().util.currentevents.Branding.getTopBar());
        i.click(i.row(R.id.lv_me_list, R.id.tv_caption, "Presentations"));
        assertTrue(i.screen() instanceof Etc_Fragment);
        assertEquals("Presentations (2)", i.heading());
        assertEquals(Arrays.asList(KEYNOTE, "Remote monitoring trial results"), i.rows(R.id.lv_maps_list, R.id.tv_caption));

        // a document's name stands on one line with its bookmark
        assertTrue(i.row(R.id.lv_maps_list, R.id.tv_caption, KEYNOTE).findViewById(R.id.tv_caption).getTop() < bookmarkIcon(i).getBottom());
        i.click(i.row(R.id.lv_maps_list, R.id.tv_caption, KEYNOTE).findViewById(R.id.id_imgview1));
        assertTrue(bookmarked(i));
        // Once bookmarked, the icon's description is the removal message, so a screen reader
        // announces what the next tap does.
        assertEquals(i.d.current.getString(R.string.talkback_bookmark_message_removed), bookmarkIcon(i).getContentDescription());
        // the server keeps it: with the phone's copy gone, the category's list fetches it back
        DataBaseHandler.getInstance(i.d.current).getWritableDatabase().execSQL("DELETE FROM Bookmark");
        reopenPresentations(i);
        assertTrue(bookmarked(i));
    }

    @Test
    public void aSecondTapRemovesTheBookmark() throws Exception {
        Info i = new Info("Resources");
        i.click(i.row(R.id.lv_me_list, R.id.tv_caption, "Presentations"));
        i.click(bookmarkIcon(i));
        i.click(bookmarkIcon(i));
        assertFalse(bookmarked(i));
        assertEquals(i.d.current.getString(R.string.talkback_bookmark_message_added), bookmarkIcon(i).getContentDescription());
        reopenPresentations(i);
        assertFalse(bookmarked(i));
    }

    private static void reopenPresentations(Info i) throws Exception {
        i.menu("Resources");
        i.click(i.row(R.id.lv_me_list, R.id.tv_caption, "Presentations"));
    }

    private static View bookmarkIcon(Info i) {
        return i.row(R.id.lv_maps_list, R.id.tv_caption, KEYNOTE).findViewById(R.id.id_imgview1);
    }

    private static boolean bookmarked(Info i) {
        // The fixed IDs and the signed-in user's ID select one bookmark row; true means that row
        // exists locally.
        return DataBaseHandler.getInstance(i.d.current).getBookmarkByEntityIDInstanceID("501", "8", i.home().util.user.userID, "9511");
    }
}
