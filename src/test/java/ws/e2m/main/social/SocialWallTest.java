/*
 * Covers the social wall's list of posts: creating, liking, unliking and commenting, refusing
 * blank input, what a user without posting or comment rights sees, and how a mention in a comment
 * is stored. Rows are found with s.row by their topic text in lv_forumlist, and the tests look a
 * row up again after every action instead of reusing a view found earlier. Two seeded posts are
 * assumed, KARI's with no likes or comments and the jazz post by another author. New posts and
 * comments are confirmed with the header's right button.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AddSocialWall_Fragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.PostForumComment_Fragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;

/** The social wall (menu 13): read the posts, post one, like and comment it. */
@RunWith(RobolectricTestRunner.class)
public class SocialWallTest {
    static final String KARI = "Slides from the nursing workshop";
    static final String RUN = "Who joins the morning run? #run";

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** Anna reads Kari's post, posts her own, likes and comments it; the wall and the post's page show it all. */
    @Test
    public void aPostLikedAndCommentedShowsOnTheWall() throws Exception {
        Social s = Social.anna("Social Wall");
        assertTrue(s.screen() instanceof SocialWall_Fragment);
        // The seeded post is only looked up here, before anything is posted.
        s.row(R.id.lv_forumlist, R.id.tv_topic, KARI);

        s.click(R.id.img_create_post);
        s.type(R.id.et_comment, RUN);
        s.click(R.id.tv_rightButton);
        assertTrue(s.screen() instanceof SocialWall_Fragment);
        // The row is found afresh for each of the two clicks, since the like may redraw the list
        // between them.
        s.click(s.row(R.id.lv_forumlist, R.id.tv_topic, RUN).findViewById(R.id.ll_dolike));
        s.click(s.row(R.id.lv_forumlist, R.id.tv_topic, RUN).findViewById(R.id.ll_docomment));
        assertTrue(s.screen() instanceof PostForumComment_Fragment);
        s.type(R.id.et_addnote_detail, "Count me in");
        s.click(R.id.tv_rightButton);

        View mine = s.row(R.id.lv_forumlist, R.id.tv_topic, RUN);
        assertTrue(s.text().contains("Anna Berg"));
        // A single like and a single comment take the singular forms, unlike the "2 Likes" seen
        // further down.
        assertEquals("1 Like", ((TextView) mine.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("1 Comment", ((TextView) mine.findViewById(R.id.tv_comment)).getText().toString());
        s.click(mine.findViewById(R.id.tv_topic));
        assertTrue(s.screen() instanceof ForumDetails_Fragment);
        // On the post's page the post itself appears in lv_comment_list under tv_topic, with the
        // comment text shown on the same page.
        s.row(R.id.lv_comment_list, R.id.tv_topic, RUN);
        assertTrue(s.text().contains("Count me in"));
    }

    /** Lena's post shows her name, taken from the event's attendees. */
    @Test
    public void aPostShowsItsAuthor() throws Exception {
        Social s = Social.anna("Social Wall");
        View lena = s.row(R.id.lv_forumlist, R.id.tv_topic, "Jazz at the harbour bar");
        assertEquals("Lena Ito", ((TextView) lena.findViewById(R.id.tv_name)).getText().toString());
    }

    /** A post needs words or a photo, a comment needs words: blank ones are refused and nothing is posted. */
    @Test
    public void blankPostsAndCommentsAreRefused() throws Exception {
        Social s = Social.anna("Social Wall");
        s.click(R.id.img_create_post);
        s.type(R.id.et_comment, "   ");
        s.click(R.id.tv_rightButton);
        // Staying on the add screen with a toast shows the post was refused; spaces alone count as
        // blank.
        assertTrue(s.screen() instanceof AddSocialWall_Fragment);
        assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());

        // Back is pressed and settled so the wall is showing again before the comment attempt.
        s.home().onBackPressed();
        s.driver.settle();
        s.click(s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.ll_docomment));
        s.type(R.id.et_addnote_detail, " ");
        s.click(R.id.tv_rightButton);
        assertTrue(s.screen() instanceof PostForumComment_Fragment);
        assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());
        s.home().onBackPressed();
        s.driver.settle();
        // Two rows means nothing was added and only the seeded posts remain.
        assertEquals(2, ((android.widget.ListView) s.view(R.id.lv_forumlist)).getCount());
        // A GONE comment count means the seeded post still has no comments; zero is hidden, not
        // shown as "0 Comments".
        assertEquals(View.GONE, s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.tv_comment).getVisibility());
    }

    /** A second tap on like takes the like back, on the server too. */
    @Test
    public void aSecondLikeTakesTheLikeBack() throws Exception {
        Social s = Social.anna("Social Wall");
        s.click(s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.ll_dolike));
        View kari = s.row(R.id.lv_forumlist, R.id.tv_topic, KARI);
        assertEquals("1 Like", ((TextView) kari.findViewById(R.id.tv_like)).getText().toString());
        s.click(kari.findViewById(R.id.ll_dolike));
        // After the second tap the like counter is hidden rather than showing zero.
        assertEquals(View.GONE, s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.tv_like).getVisibility());
        // Reopening the wall reloads it, so a hidden counter there shows the unlike was not only a
        // local change.
        s.open("Social Wall");
        assertEquals(View.GONE, s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.tv_like).getVisibility());
    }

    /** Omar may like but not post or comment; after his like and Anna's, the post's likers list shows them both. */
    @Test
    public void twoLikersAreListed() throws Exception {
        Social omar = Social.omar("Social Wall");
        View kari = omar.row(R.id.lv_forumlist, R.id.tv_topic, KARI);
        // Without posting or comment rights, the create button and the row's comment action are
        // GONE, but the like stays.
        assertEquals(View.GONE, omar.view(R.id.img_create_post).getVisibility());
        assertEquals(View.GONE, kari.findViewById(R.id.ll_docomment).getVisibility());
        Steps.press(omar.driver, kari.findViewById(R.id.ll_dolike));
        omar.signOut();

        Social anna = Social.anna("Social Wall");
        Steps.press(anna.driver, anna.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.ll_dolike));
        TextView likes = anna.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.tv_like);
        // Two likes take the plural form.
        assertEquals("2 Likes", likes.getText().toString());
        Steps.press(anna.driver, likes);
        assertTrue(anna.screen() instanceof LikeDialog_Fragment);
        String shown = anna.text();
        // The likers dialog has its own wording, "2 Like(s)", unlike the wall's "2 Likes".
        assertTrue(shown, shown.contains("2 Like(s)") && shown.contains("Omar Haddad") && shown.contains("Anna Berg"));
    }

    /** A comment naming @Omar_Haddad is posted with Omar (1002) as its mention; one naming nobody is posted too. */
    @Test
    public void commentsNamingSomeoneOrNobodyArePosted() throws Exception {
        Social s = Social.anna("Social Wall");
        // Both comments go through the same steps and each must return to the wall, so a name that
        // matches no attendee does not block posting.
        for (String comment : new String[]{"Thanks @Omar_Haddad", "Thanks @Nobody_Here"}) {
            s.click(s.row(R.id.lv_forumlist, R.id.tv_topic, KARI).findViewById(R.id.ll_docomment));
            s.type(R.id.et_addnote_detail, comment);
            s.click(R.id.tv_rightButton);
            assertTrue(s.screen() instanceof SocialWall_Fragment);
        }
        View kari = s.row(R.id.lv_forumlist, R.id.tv_topic, KARI);
        assertEquals("2 Comments", ((TextView) kari.findViewById(R.id.tv_comment)).getText().toString());
        s.click(kari.findViewById(R.id.tv_topic));
        android.widget.ListView comments = s.view(R.id.lv_comment_list);
        // Stays empty unless a row with exactly the first comment's text is found, in which case
        // the final check fails.
        String mentions = "";
        for (int i = 0; i < comments.getCount(); i++) {
            Object row = comments.getItemAtPosition(i);
            // Items are checked for the Forum type before the cast, and only the first comment's
            // mention is read.
            if (row instanceof ws.e2m.main.models.Forum && "Thanks @Omar_Haddad".equals(((ws.e2m.main.models.Forum) row).comment)) {
                mentions = ((ws.e2m.main.models.Forum) row).mentionBy;
            }
        }
        assertTrue(s.text(), s.text().contains("Thanks @Omar_Haddad") && s.text().contains("Thanks @Nobody_Here"));
        assertEquals("1002", mentions);
    }
}
