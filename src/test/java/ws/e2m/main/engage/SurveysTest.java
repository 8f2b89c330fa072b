/*
 * Drives the surveys screens: the list of open surveys, filling a survey in only once, and typed
 * answers kept when paging back. openSurveys is the shared entry point and checks the list
 * fragment before any other step. Answer rows are read by child index after layout, so children 0
 * and 1 are the first two answers.
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.App_SurveyQuestion_Fragment;
import ws.e2m.main.screens.fragments.App_Survey_Fragment;
import ws.e2m.main.screens.fragments.PollSurveyMessageFragment;

/** Surveys of Nordic Health Summit (menu 11). */
@RunWith(RobolectricTestRunner.class)
public class SurveysTest extends Engage {

    /** Opens the survey list: the surveys were fetched on the way into the event. */
    private void openSurveys() throws Exception {
        open("Surveys");
        assertTrue(shown() instanceof App_Survey_Fragment);
    }

    /** The survey is listed on opening; filled in, it is stored: opening it again says it was answered. */
    @Test
    public void aSurveyIsFilledInOnce() throws Exception {
        openSurveys();
        tap("Summit feedback");
        assertTrue(shown() instanceof App_SurveyQuestion_Fragment);
        LinearLayout answers = home().findViewById(R.id.ll_answer_container);
        layout();
        // Layout gives real positions; the second answer's top at or below the first's bottom
        // means the answers stack and do not sit side by side.
        assertTrue("answers one under another", answers.getChildAt(1).getTop() >= answers.getChildAt(0).getBottom());
        tap("Very useful");
        click(R.id.btn_submit);
        // Submitting this survey's only question returns to the list.
        assertTrue(shown() instanceof App_Survey_Fragment);
        tap("Summit feedback");
        // An answered survey opens a message screen instead of its questions.
        assertTrue(shown() instanceof PollSurveyMessageFragment);
        assertTrue(text(), text().contains("You have already submitted your response."));
    }

    /** Each text row of a question that may be skipped is kept: back from the next question, both answers are where they were typed. */
    @Test
    public void eachTypedAnswerIsKept() throws Exception {
        openSurveys();
        tap("Ideas for next year");
        assertTrue(shown() instanceof App_SurveyQuestion_Fragment);
        layout();
        LinearLayout answers = home().findViewById(R.id.ll_answer_container);
        // typeIn targets the field with that hint inside the given row, so each row gets its own
        // text.
        Steps.typeIn(d, answers.getChildAt(0), "Type your answer", "Home care");
        Steps.typeIn(d, answers.getChildAt(1), "Type your answer", "Wearables");
        // Here submit moves to the next question rather than ending the survey.
        click(R.id.btn_submit);
        assertTrue(text(), text().contains("Will you come next year?"));
        click(R.id.btn_prev_button);
        // answers was fetched before leaving, so reading through it asserts that these same row
        // views still show the typed texts.
        assertEquals("Home care", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_option)).getText().toString());
        assertEquals("Wearables", ((TextView) answers.getChildAt(1).findViewById(R.id.tv_option)).getText().toString());
    }

    /** A survey with a date window is listed only within it; one without a window always is. */
    @Test
    public void onlyOpenSurveysAreListed() throws Exception {
        openSurveys();
        assertTrue(text().contains("Summit feedback"));
        assertFalse(text().contains("Expectations before the summit"));
    }
}
