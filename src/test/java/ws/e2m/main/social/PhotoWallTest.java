package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.CommentDialog_Fragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;

/** E2: the photo wall (menu 16): browse the photos, like one, comment on it. */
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
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image);
            if (image != null) {
                s.click(image);
                break;
            }
        }
        assertTrue(s.screen() instanceof PH_ImagePagerFragment);
        assertTrue(s.text().contains(SUNRISE));
    }

    /** E2: Anna opens Omar's photo, likes it and comments; the comments page shows her like and comment. */
    @Test
    public void aPhotoLikedAndCommentedShowsBoth() throws Exception {
        Social s = Social.anna("Photo Wall");
        openPhoto(s);
        assertTrue(s.text().contains("Omar Haddad"));
        s.click(R.id.btn_like);
        assertEquals("1", ((TextView) s.view(R.id.tv_like_count)).getText().toString());

        s.click(R.id.btn_comment);
        assertTrue(s.screen() instanceof CommentDialog_Fragment);
        assertTrue(((TextView) s.view(R.id.tv_count_comment)).getText().toString().startsWith("You "));
        s.type(R.id.ed_add_comments, "What a view!");
        s.click(R.id.btn_send);
        String shown = s.text();
        assertTrue(shown, shown.contains("What a view!") && shown.contains("Anna Berg"));
    }

    /** Without the photo wall's privileges Omar sees the photos but no like or comment buttons. */
    @Test
    public void withoutPrivilegesPhotosCanOnlyBeViewed() throws Exception {
        Social s = Social.omar("Photo Wall");
        openPhoto(s);
        assertEquals(View.GONE, s.view(R.id.btn_like).getVisibility());
        assertEquals(View.GONE, s.view(R.id.btn_comment).getVisibility());
    }
}
