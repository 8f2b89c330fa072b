/*
 * Drives the polls screens: searching the poll list, answering a poll and reading its results, and
 * an answered poll moving from the pending tab to the completed one. Each test starts with the
 * inherited open helper and checks the shown fragment and its text after every step.
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AppPollSurveyQuestionFragment;
import ws.e2m.main.screens.fragments.AppPollSurveyResultFragment;

/** Polls of Nordic Health Summit (menu 56). */
@RunWith(RobolectricTestRunner.class)
public class PollsTest extends Engage {

    /** The poll search lists the match, a miss "No records to display." alone and, cleared, every poll without it; in the poll
     * found by it, the answer submitted is counted in the results shown next, under the question. */
    @Test
    public void anAnswerIsCountedInTheResults() throws Exception {
        open("Polls");
        // This header button opens the poll search that the typing below fills in.
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        Steps.type(d, "Search polls", "2030");
        // The search rows come back in order, so the match must be the only row.
        assertEquals(Arrays.asList("Care in 2030"), titles(R.id.rv_searchpoll));
        // a miss says so with no rows; cleared, every poll again without the message
        Steps.type(d, "Search polls", "zebra");
        assertEquals(Arrays.asList(), titles(R.id.rv_searchpoll));
        assertTrue(text().contains("No records to display."));
        // An empty term clears the filter, and all three polls return in this order.
        Steps.type(d, "Search polls", "");
        assertEquals(Arrays.asList("Care in 2030", "Keynote warm-up", "Which remote measure matters most?"), titles(R.id.rv_searchpoll));
        assertFalse(text(), text().contains("No records to display."));
        // The search is narrowed again so that the tap below hits the one remaining poll.
        Steps.type(d, "Search polls", "2030");
        tap("Care in 2030");
        assertTrue(shown() instanceof AppPollSurveyQuestionFragment);
        tap("In local clinics");
        click(R.id.btn_submit);
        assertTrue(shown() instanceof AppPollSurveyResultFragment);
        // Each result reads option, newline, percentage; with one vote cast, the chosen option
        // gets 100% and every other option 0%.
        assertTrue(text(), text().contains("In local clinics\nAppCompatTextView: 100%"));
        assertTrue(text().contains("At home\nAppCompatTextView: 0%"));
        TextView question = d.current.findViewById(R.id.tv_question);
        // isShown together with a nonzero size proves the question is actually visible, not just
        // present with its text.
        assertTrue(question.isShown() && question.getHeight() > 0 && question.getWidth() > 0);
        assertEquals("Where will most care happen by 2030?", question.getText().toString());
    }

    /** Pending lists the open polls only (not one whose activation window has passed); an answered poll moves to Completed and opens its results. */
    @Test
    public void pendingHoldsOpenUnansweredPolls() throws Exception {
        open("Polls");
        assertTrue(text().contains("Care in 2030"));
        assertFalse(text().contains("Keynote warm-up"));
        tap("Care in 2030");
        tap("At home");
        click(R.id.btn_submit);
        // Reopening the menu reloads the list, so the answered poll is gone from Pending.
        Steps.open(d, "Polls");
        assertFalse(text().contains("Care in 2030"));
        ((TabLayout) d.current.findViewById(R.id.tab_layout)).getTabAt(1).select();
        d.settle();
        tap("Care in 2030");
        assertTrue(shown() instanceof AppPollSurveyResultFragment);
        // The completed poll opens straight on its results, with the earlier answer counted.
        assertTrue(text(), text().contains("At home\nAppCompatTextView: 100%"));
    }
}
