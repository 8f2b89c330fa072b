/*
 * Tests the photo wall's grid and the pager opened from it, including liking, commenting, the
 * likers list and sharing. Three shared checks carry the layout rules. openPhoto taps the first
 * grid cell that has an image and requires the pager with the seeded caption. fillsPage checks
 * that the photo on the visible page is scaled to touch the page's width or height. likersInRows
 * checks that every liker row sets the name right of, and level with, its initials. Two tests sign
 * in as two users in turn, so like counts add up across sessions.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.CommentDialog_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;

/** The photo wall (menu 16): browse the photos, like one, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {
    static final String SUNRISE = "Sunrise over the harbour before the keynote";

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Opens the first photo of the grid. */
    static void openPhoto(Social s) throws Exception {
        assertTrue(s.screen() instanceof PhotoWallGrid_Fragment);
        GridView grid = s.view(R.id.grid);
        // Cells without an image view are skipped, and only the first cell that has one is
        // clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image);
            if (image != null) {
                s.click(image);
                break;
            }
        }
        assertTrue(s.screen() instanceof PH_ImagePagerFragment);
        // Only the sunrise caption is checked, so the first image cell must be that photo.
        assertTrue(s.text().contains(SUNRISE));
    }

    /** The photo of the page in view, as drawn: it fills the page's width or height. */
    static void fillsPage(Social s) {
        ViewGroup pager = s.view(R.id.pager);
        View page = pager.getChildAt(0);
        // The page in view is the child whose left edge equals the pager's scroll offset; if no
        // child matches, the loop runs past the last child, getChildAt returns null and getLeft
        // throws.
        for (int i = 1; page.getLeft() != pager.getScrollX(); i++) {
            page = pager.getChildAt(i);
        }
        ImageView photo = page.findViewById(R.id.image);
        // Mapping the drawable's bounds through the image matrix gives the rectangle actually
        // drawn. Example: a 400 by 800 pager showing a photo drawn at 400 by 300 gives max(1.0,
        // 0.375) = 1.0 and passes, while a drawn size of 200 by 150 gives 0.5 and fails.
        RectF shown = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(shown);
        assertEquals(1f, Math.max(shown.width() / pager.getWidth(), shown.height() / pager.getHeight()), 0.01f);
    }

    /** Each liker reads as a row: the name beside (right of, level with) its initials. */
    static void likersInRows(Social s) {
        ViewGroup list = s.view(R.id.ll_like);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Screen locations are used so that views nested in different containers can still be
            // compared.
            int[] name = new int[2], initials = new int[2];
            list.getChildAt(i).findViewById(R.id.tv_attendee_name).getLocationOnScreen(name);
            View noimg = list.getChildAt(i).findViewById(R.id.txt_noimg);
            noimg.getLocationOnScreen(initials);
            // The name must start at or after the initials' right edge, and its top must lie above
            // the initials' bottom. Example: initials at x 16 with width 40 require the name at x
            // 56 or more.
            assertTrue(name[0] >= initials[0] + noimg.getWidth() && name[1] < initials[1] + noimg.getHeight());
        }
    }

    /** Anna opens Omar's photo, likes it and comments; the comments page shows her like and comment. */
    @Test
    public void aPhotoLikedAndCommentedShowsBoth() throws Exception {
        Social s = Social.anna("Photo Wall");
        TextView section = s.view(R.id.tv_section_title);
        assertEquals("All", section.getText().toString());
        // The header's background must be a ColorDrawable or the cast fails; its color is the
        // backdrop the title must be readable against.
        Steps.assertReadable(section, ((ColorDrawable) s.view(R.id.include_list_grid_header).getBackground()).getColor());
        openPhoto(s);
        fillsPage(s);
        assertTrue(s.text().contains("Omar Haddad"));
        Steps.press(s.driver, s.view(R.id.btn_like));
        // The count reads 1 right after one press, so the seeded photo starts with no likes.
        assertEquals("1", ((TextView) s.view(R.id.tv_like_count)).getText().toString());

        Steps.press(s.driver, s.view(R.id.btn_comment));
        assertTrue(s.screen() instanceof CommentDialog_Fragment);
        // After the viewer's own like, the caption on the comments page is phrased from the
        // viewer's side, starting with "You ".
        assertTrue(((TextView) s.view(R.id.tv_count_comment)).getText().toString().startsWith("You "));
        s.type(R.id.ed_add_comments, "What a view!");
        s.click(R.id.btn_send);
        String shown = s.text();
        assertTrue(shown, shown.contains("What a view!") && shown.contains("Anna Berg"));
    }

    /** Omar may like photos but not comment; after his like and Anna's, her comments page says so and lists them both. */
    @Test
    public void twoLikersAreListed() throws Exception {
        Social omar = Social.omar("Photo Wall");
        openPhoto(omar);
        // This user's comment button is GONE, so only the like is open to them.
        assertEquals(View.GONE, omar.view(R.id.btn_comment).getVisibility());
        Steps.press(omar.driver, omar.view(R.id.btn_like));
        omar.signOut();

        Social anna = Social.anna("Photo Wall");
        openPhoto(anna);
        Steps.press(anna.driver, anna.view(R.id.btn_like));
        // A count of 2 means the first user's like outlived the sign-out and was added to this
        // one.
        assertEquals("2", ((TextView) anna.view(R.id.tv_like_count)).getText().toString());
        Steps.press(anna.driver, anna.view(R.id.btn_comment));
        TextView caption = anna.view(R.id.tv_count_comment);
        // The viewer's own like reads as "You" and every other liker is counted, here the 1 other.
        assertEquals("You and 1 Others liked this.", caption.getText().toString());
        // Pressing the likes caption opens the likers dialog.
        Steps.press(anna.driver, caption);
        assertTrue(anna.screen() instanceof LikeDialog_Fragment);
        String shown = anna.text();
        assertTrue(shown, shown.contains("Omar Haddad") && shown.contains("Anna Berg"));
        likersInRows(anna);
    }

    /** The first comment on a photo takes the place of the note that there are none. */
    @Test
    public void aFirstCommentHidesTheEmptyNote() throws Exception {
        Social s = Social.anna("Photo Wall");
        openPhoto(s);
        Steps.press(s.driver, s.view(R.id.btn_comment));
        // isShown requires the note and all of its parents to be visible; after the comment, the
        // note's own visibility must be GONE.
        assertTrue(s.view(R.id.ll_no_result).isShown());
        s.type(R.id.ed_add_comments, "What a view!");
        s.click(R.id.btn_send);
        assertTrue(s.text(), s.text().contains("What a view!"));
        assertEquals(View.GONE, s.view(R.id.ll_no_result).getVisibility());
    }

    /** Share offers the photo on screen as an image, which apps that take images accept. */
    @Test
    public void aSharedPhotoGoesOutAsAnImage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Social s = Social.anna("Photo Wall");
        openPhoto(s);
        Steps.press(s.driver, s.view(R.id.btn_right));
        // The share goes out as a chooser: the last intent recorded in s.driver.others wraps the
        // real send intent in EXTRA_INTENT.
        Intent share = s.driver.others.get(s.driver.others.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
    }
}
