/*
 * Robolectric tests on the leader board, recognition and badge games, driven by helpers inherited
 * from Games through the shared driver d. The leader-board test checks scores and the layout of
 * the rank strip, the rows and the achievements. The recognition tests send feedback through
 * recognize and check where it is listed and how it changes the receiver's score. The badge tests
 * feed vCard QR codes through scan, which runs the scanner activity and hands its result back to
 * the activity that launched it. score reads a name's points from the rows that are currently laid
 * out, and loc gives window coordinates so that views in different parents can be compared.
 */
package ws.e2m.main.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qrgen.QRCode;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.GameMessageFragment;
import ws.e2m.main.screens.fragments.Game_QRScan_Fragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.Gamification_Fragment;
import ws.e2m.main.screens.fragments.RecognitionFragment;
import ws.e2m.main.screens.fragments.RecognitionSubmitFragment;

/** At Nordic Health Summit: badge games (menu 42), leader board (menu 18), recognition (menu 60). */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends Games {

    /** The leader board ranks the attendees by score; My achievements lists the actions and badges. */
    @Test
    public void leaderBoardRanksAttendeesAndListsMyAchievements() throws Exception {
        open("Leaderboard");
        assertTrue(shown() instanceof Games_LeaderboardFragment);
        // tvRank shows Anna's score followed by " Points", so her strip total must equal her own
        // leader-board row.
        assertEquals(score("Anna Berg") + " Points", ((TextView) d.current.findViewById(R.id.tvRank)).getText().toString());
        // The returned value is discarded. The call only fails if Omar has no visible row.
        score("Omar Haddad");
        // her own total sits readable in a strip above the list, not lost under it
        TextView rank = d.current.findViewById(R.id.tvRank);
        // Comparing window y values places the strip above the top of the list. getBottom() > 0
        // rules out a strip laid out with no height.
        assertTrue("total above the list", rank.isShown() && rank.getBottom() > 0 && loc(rank)[1] < loc(d.current.findViewById(R.id.lst_leaderboard))[1]);
        // Readability is judged against the strip's own background, which must be a ColorDrawable
        // or the cast throws.
        Steps.assertReadable(rank, ((ColorDrawable) ((View) rank.getParent()).getBackground()).getColor());
        // a row: the initials beside the name, the score readable on its box at the right
        View row = ((ListView) d.current.findViewById(R.id.lst_leaderboard)).getChildAt(0);
        Steps.assertBeside(row.findViewById(R.id.txt_noimg), row.findViewById(R.id.tvName));
        // The score's left edge must lie beyond x = 240 in window coordinates.
        assertTrue("score at the right", loc(row.findViewById(R.id.tvScore))[0] > 240);
        Steps.assertReadable(row.findViewById(R.id.tvScore), ((ColorDrawable) row.findViewById(R.id.ll_points).getBackground()).getColor());
        tab("My achievements");
        String screen = text();
        assertTrue(screen, screen.contains("Answer a poll") && screen.contains("Badge: Summit explorer"));
        ViewGroup actions = d.current.findViewById(R.id.ll_achievment_list);
        // The second row's top is at or below the first row's bottom, so the rows are stacked
        // rather than side by side. The first row's width equals the container's width, so each
        // row spans it.
        assertTrue("one action a row", actions.getChildAt(1).getTop() >= actions.getChildAt(0).getBottom() && actions.getChildAt(0).getWidth() == actions.getWidth());
    }

    /** Anna recognizes Omar; it is listed for everyone and for Omar, and counts on his score. */
    @Test
    public void recognitionGivenIsListedForItsReceiverAndCounts() throws Exception {
        open("Leaderboard");
        // This is read before recognizing so that the later check measures the effect of this one
        // recognition alone.
        int before = score("Omar Haddad");
        menu("Recognition");
        assertTrue(shown() instanceof RecognitionFragment);
        recognize("Omar Haddad", "Thanks for the clear answers");
        // The confirmation comes from the latest dialog's tvMessage, not from a toast.
        assertEquals("You recognized Omar Haddad.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        menu("Recognition");
        assertTrue(text().contains("Thanks for the clear answers"));
        menu("Leaderboard");
        // One recognition adds exactly 5 points. For example, 20 before must read 25 after.
        assertEquals(before + 5, score("Omar Haddad"));

        // Signing in as Omar checks the same recognition from the receiver's side, under My
        // recognitions with the giver's name.
        signOut();
        signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        menu("Recognition");
        tab("My recognitions");
        String screen = text();
        assertTrue(screen, screen.contains("Thanks for the clear answers") && screen.contains("Anna Berg"));
    }

    /** Recognition rule: feedback is required. */
    @Test
    public void recognitionNeedsFeedback() throws Exception {
        open("Recognition");
        // A single space counts as no feedback, so whitespace-only text is rejected just like
        // empty text.
        recognize("Omar Haddad", " ");
        assertEquals("Please enter focused feedback", ShadowToast.getTextOfLatestToast());
    }

    /** Anna opens her badge and hands in a scanned attendee badge: the connection counts. */
    @Test
    public void scannedConnectionCountsForTheBadge() throws Exception {
        open("Badge Games");
        assertTrue(shown() instanceof Gamification_Fragment);
        // Layout runs first so the grid's children have positions to compare.
        layout();
        GridView badges = d.current.findViewById(R.id.grid_view);
        // The first two badges have equal tops, so they share one row.
        assertEquals("badges side by side", badges.getChildAt(0).getTop(), badges.getChildAt(1).getTop());
        tap("Summit explorer");
        assertTrue(shown() instanceof Game_QRScan_Fragment);
        layout();
        View band = shown().getView().findViewById(R.id.include_header);
        TextView title = shown().getView().findViewById(R.id.module_tv);
        // The title's top and bottom both fall within the band's vertical extent, and the band
        // must have a nonzero height.
        assertTrue("badge title on its band", band.getHeight() > 0 && loc(title)[1] >= loc(band)[1] && loc(title)[1] + title.getHeight() <= loc(band)[1] + band.getHeight());
        Steps.assertReadable(title, ((ColorDrawable) band.getBackground()).getColor());
        ImageView qr = shown().getView().findViewById(R.id.img);
        // The drawable's intrinsic width equals the view's width, so the QR is drawn at the box's
        // full width.
        assertTrue("her own QR fills its box", qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() == qr.getWidth());
        // Scanning attendee 1002 counts as one connection out of three, so the message shows 1/3.
        scan("1002");
        assertTrue(shown() instanceof GameMessageFragment);
        assertTrue(text().contains("1/3"));
    }

    /** Badge game rules: one's own badge and the same attendee twice do not count. */
    @Test
    public void ownBadgeAndRepeatsDoNotCount() throws Exception {
        open("Badge Games");
        tap("Summit explorer");
        // The doc comment treats 1001 as her own badge, which is answered with the make_frnd toast
        // rather than progress.
        scan("1001");
        assertEquals(d.current.getString(R.string.make_frnd), ShadowToast.getTextOfLatestToast());
        // The first scan of 1004 counts. Back returns to the scanner fragment, and the second scan
        // of 1004 still shows 1/3, so the repeat added nothing.
        scan("1004");
        d.current.onBackPressed();
        d.settle();
        assertTrue(shown() instanceof Game_QRScan_Fragment);
        scan("1004");
        assertTrue(shown() instanceof GameMessageFragment);
        assertTrue(text().contains("1/3"));
    }

    /** Taps Scan; the camera (a device) shows the scanner the attendee's badge code, and its result comes back. */
    private void scan(String userID) throws Exception {
        // The launching activity is kept because the scanner replaces d.current, and the result
        // must be delivered back to this activity.
        Activity home = d.current;
        // The camera permission is granted on the application before Scan is pressed, so the
        // scanner opens with camera access.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Steps.press(d, d.current.findViewById(R.id.btn_scancard));
        Activity scanner = d.current;
        // The QR carries a vCard with the attendee's UserID and EventID 501. The test requires
        // onPreviewFrame to return true for this frame.
        assertTrue(LocationGameTest.scanner(scanner.getWindow().getDecorView())
                .onPreviewFrame(QRCode.from("BEGIN:VCARD\nVERSION:4.0\nUserID:" + userID + "\nEventID:501\nEND:VCARD").bitmap()));
        d.settle();
        // receiveResult passes the scanner's result code and intent to the launching activity, as
        // if the scanner had finished and returned.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The driver is pointed back at the launching activity by hand, because it still refers to
        // the scanner.
        d.current = home;
        d.settle();
    }

    /** From Recognition's Add new, picks the attendee, taps Recognize on their profile and sends feedback. */
    private void recognize(String name, String feedback) throws Exception {
        Steps.press(d, d.current.findViewById(R.id.img_addRecognition));
        tap(name);
        assertTrue(shown() instanceof AttendesDetail_Fragment);
        tap("Recognize");
        assertTrue(shown() instanceof RecognitionSubmitFragment);
        // Layout runs before typing, so the feedback field and the send button are laid out when
        // they are used.
        layout();
        ((EditText) d.current.findViewById(R.id.etFeedback)).setText(feedback);
        Steps.press(d, d.current.findViewById(R.id.btn_send));
    }

    private static int[] loc(View v) {
        int[] at = new int[2];
        // Window coordinates are used because getTop and getLeft are relative to each view's
        // parent.
        v.getLocationInWindow(at);
        return at;
    }

    /** The score shown on the individual leader board for name. */
    private int score(String name) {
        // Only the rows currently attached to the ListView are searched, so a name outside the
        // laid-out rows is reported as missing.
        layout();
        ListView list = d.current.findViewById(R.id.lst_leaderboard);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the name with the CharSequence without first converting it to
            // a String.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                // The score text must be digits only. Text such as "12 pts" would throw
                // NumberFormatException.
                return Integer.parseInt(((TextView) row.findViewById(R.id.tvScore)).getText().toString());
            }
        }
        // The failure message includes the whole screen's text so a wrong name or list can be
        // seen.
        throw new AssertionError(name + " not on the leader board:\n" + d.screenText());
    }
}
