/*
 * Drives the voting screens from the Voting menu into either the session list or the paper list,
 * and for one session follows its poll from question to result. After each navigation a test
 * checks the fragment class, and then the screen text for what is listed or counted.
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.screens.fragments.AppPollSurveyQuestionFragment;
import ws.e2m.main.screens.fragments.AppPollSurveyResultFragment;
import ws.e2m.main.screens.fragments.Voting_ASME_Session_Fragment;

/** Voting (menu 52): sessions open for voting, each with its session poll. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest extends Engage {

    /** Anna votes on the remote-trials session: its one session poll opens and counts her vote. */
    @Test
    public void aSessionVoteIsCounted() throws Exception {
        open("Voting");
        assertTrue(text(), text().contains("Scan to vote"));
        tap("Vote on a session");
        assertTrue(shown() instanceof Voting_ASME_Session_Fragment);
        // The keynote is absent, so this list holds only the sessions open for voting.
        assertFalse(text().contains("Opening keynote"));
        tap("Clinical trials with remote monitoring");
        assertTrue(shown() instanceof AppPollSurveyQuestionFragment);
        assertTrue(text(), text().contains("Which remote measure matters most to you?"));
        tap("Heart rhythm");
        click(R.id.btn_submit);
        assertTrue(shown() instanceof AppPollSurveyResultFragment);
        // One vote on one option gives that option 100%.
        assertTrue(text(), text().contains("Heart rhythm\nAppCompatTextView: 100%"));
    }

    /** Paper voting lists only the sessions whose papers are open for voting. */
    @Test
    public void paperVotingListsItsSessions() throws Exception {
        open("Voting");
        tap("Vote on a paper");
        assertTrue(shown() instanceof Voting_ASME_Session_Fragment);
        assertTrue(text(), text().contains("Panel: Data sharing between regions"));
        // The remote-trials session is open for session votes yet missing here, so the two lists
        // are filtered separately.
        assertFalse(text().contains("Clinical trials with remote monitoring"));
    }
}
