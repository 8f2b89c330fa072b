/*
 * Drives the session Q&A screens: searching sessions, asking a question and upvoting another, the
 * per-day session list with its date strip, and the ask-the-organisers form. The row and votes
 * helpers find a question's row by its exact title and read its vote counter. They fail with the
 * full screen text when no row matches. Because row lays the screen out and searches only attached
 * children, it finds only rows currently on screen.
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AskAQuestion_Fragment;
import ws.e2m.main.screens.fragments.AskEventQA_Fragment;

/** Session Q&A of Nordic Health Summit (menu 57). */
@RunWith(RobolectricTestRunner.class)
public class SessionQATest extends Engage {

    /** The row of the question list showing question. */
    private View row(String question) {
        // Without layout the list has no attached rows and getChildCount is zero.
        layout();
        ListView list = d.current.findViewById(R.id.lv_sessionqa_list);
        // A ListView holds only its visible rows as children, so a question scrolled off screen is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_question_title);
            // Rows without a title view are skipped, and the match is exact and case-sensitive.
            if (title != null && title.getText().toString().equals(question)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no question " + question + " in\n" + text());
    }

    /**
     * Returns the counter as text, for example "0" before an upvote and "1" after.
     */
    private String votes(String question) {
        return ((TextView) row(question).findViewById(R.id.tv_upvote_count)).getText().toString();
    }

    /** The session search lists the match, a miss "No records to display." alone and, cleared, every session without it; a
     * session found by it takes a question, which shows in the session's list; an upvote on Omar's question counts, and a refresh brings the server's count. */
    @Test
    public void askAQuestionAndUpvoteAnother() throws Exception {
        open("Q&A");
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        Steps.type(d, "Search sessions", "keynote");
        assertEquals(Arrays.asList("Opening keynote: Care closer to home"), titles(R.id.rv_searchqa));
        // a miss says so with no rows; cleared, every session again without the message
        Steps.type(d, "Search sessions", "zebra");
        assertEquals(Arrays.asList(), titles(R.id.rv_searchqa));
        assertTrue(text().contains("No records to display."));
        Steps.type(d, "Search sessions", "");
        // Cleared, the search lists all four sessions again.
        assertEquals(4, titles(R.id.rv_searchqa).size());
        assertFalse(text(), text().contains("No records to display."));
        Steps.type(d, "Search sessions", "keynote");
        tap("Opening keynote");
        // After the session is chosen, this second tap leads to the ask form that the next
        // assertion expects.
        tap("Clinical practice");
        assertTrue(shown() instanceof AskAQuestion_Fragment);
        Steps.type(d, "Type your question", "Which clinics joined the pilot?");
        Steps.press(d, d.current.findViewById(R.id.tv_ask));
        // row throws when the title is missing, so this call alone asserts that the new question
        // is listed.
        row("Which clinics joined the pilot?");
        assertEquals("asked by", "Omar Haddad", ((TextView) row("How do you keep remote readings reliable?").findViewById(R.id.tv_postedby)).getText().toString());

        // Pinning the count at 0 first makes the later 1 prove that this one upvote added exactly
        // one.
        assertEquals("0", votes("How do you keep remote readings reliable?"));
        Steps.press(d, row("How do you keep remote readings reliable?").findViewById(R.id.iv_upvote));
        assertEquals("1", votes("How do you keep remote readings reliable?"));
        // The right header button refreshes from the server; the count staying at 1 shows the
        // server kept the vote.
        click(R.id.btn_right);
        assertEquals("1", votes("How do you keep remote readings reliable?"));
        // The zero delta means any dimming of the row fails; the messages say what full opacity
        // stands for here.
        assertEquals("confirmed by the server", 1f, row("How do you keep remote readings reliable?").getAlpha(), 0f);
        assertEquals("stored by the server", 1f, row("Which clinics joined the pilot?").getAlpha(), 0f);
    }

    /** The list holds the sessions that take questions now: not one without Q&A, nor one whose Q&A window has closed. The days head it side by side, readable; tomorrow lists its own. */
    @Test
    public void onlySessionsOpenForQuestionsAreListed() throws Exception {
        open("Q&A");
        String shown = text();
        assertTrue(shown.contains("Opening keynote: Care closer to home"));
        assertFalse(shown.contains("Clinical trials with remote monitoring"));
        assertFalse(shown.contains("Breakfast briefing"));

        View days = d.current.findViewById(R.id.rv_qadates);
        // The strip's bottom at or above the list's top means the two do not overlap vertically.
        assertTrue("days above the sessions", days.getBottom() <= d.current.findViewById(R.id.rv_allqa).getTop());
        // Child 1 of the date strip is the second day, tomorrow.
        TextView tomorrow = ((ViewGroup) days).getChildAt(1).findViewById(R.id.tv_date);
        // The cast assumes a ColorDrawable background; 4.5 is the minimum contrast the test
        // demands for a date against it.
        assertTrue("readable", ColorUtils.calculateContrast(tomorrow.getCurrentTextColor(), ((ColorDrawable) tomorrow.getBackground()).getColor()) >= 4.5);
        // 86400000 ms is one day, so this is tomorrow's label in dd MMM yyyy form.
        tap(new SimpleDateFormat("dd MMM yyyy").format(new Date(System.currentTimeMillis() + 86400000L)));
        assertTrue(text().contains("Panel: Data sharing between regions"));
        // After switching days, today's keynote is gone, so the list shows one day at a time.
        assertFalse(text().contains("Opening keynote"));
    }

    /** A question typed into Ask the Organisers (menu 33) and submitted is posted; the field empties for the next. */
    @Test
    public void askTheOrganisers() throws Exception {
        open("Ask the Organisers");
        assertTrue(shown() instanceof AskEventQA_Fragment);
        Steps.type(d, "Type your question", "Is there parking at the venue?");
        tap("Submit");
        assertEquals("Your question has been posted.", ShadowToast.getTextOfLatestToast());
        // The hint shows again in the screen text, which means the field holds no text.
        assertTrue(text(), text().contains("[Type your question]"));
    }
}
