/*
 * Drives the social wall through Robolectric to check that a hash tag inside a post is a clickable
 * span that opens a tag search listing every post carrying that tag. The test first adds a post
 * with the tag. It then finds the span on a seeded post's topic by its exact text and fires it
 * directly, because a span inside a TextView cannot be tapped like a separate view.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;

/** Hash tags on the social wall (menu 13). */
@RunWith(RobolectricTestRunner.class)
public class HashTagTest {
    static final String JAZZ = "Jazz at the harbour bar";
    static final String DINNER = "Dinner by the water? #afterhours";

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna posts with #afterhours and taps the tag on Lena's post: both posts are listed. */
    @Test
    public void aHashTagListsItsPosts() throws Exception {
        Social s = Social.anna("Social Wall");
        s.click(R.id.img_create_post);
        s.type(R.id.et_comment, DINNER);
        s.click(R.id.tv_rightButton);

        TextView jazz = s.row(R.id.lv_forumlist, R.id.tv_topic, JAZZ).findViewById(R.id.tv_topic);
        Spanned text = (Spanned) jazz.getText();
        // Every ClickableSpan over the whole topic is checked, and only the one covering exactly
        // "#afterhours" is fired; if none matches, nothing is clicked and the screen check below
        // fails.
        for (ClickableSpan tag : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(tag), text.getSpanEnd(tag)).toString().equals("#afterhours")) {
                tag.onClick(jazz);
            }
        }
        s.driver.settle();
        assertTrue(s.screen() instanceof ForumTagSearch_Fragment);
        // Both the seeded post and the post added above are looked up in the tag search's list.
        s.row(R.id.lv_forumlist, R.id.tv_topic, JAZZ);
        s.row(R.id.lv_forumlist, R.id.tv_topic, DINNER);
    }
}
