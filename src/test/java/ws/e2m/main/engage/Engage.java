package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.rules.TestRule;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MeetingAttendeeInfoFragment;

/**
 * Each test runs against a backend stand-in of its own (answers, questions and meeting replies are
 * stored there) and enters Nordic Health Summit 2026 (event 501) as Anna Berg from the start.
 */
public abstract class Engage {
    /**
     * A fresh backend per test, so answers, questions and meeting replies from one test never
     * reach another.
     */
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();
    /**
     * Set by open(), or by a test that signs in on its own. It is null before that.
     */
    AppDriver d;

    /** Signs in, picks the event, agrees to its disclaimer and taps the feature by its caption (home tile, More or side menu). */
    void open(String caption) throws Exception {
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, caption);
    }

    /** Opens My Meetings and the meeting with this title through its search. */
    void openMeeting(String title) throws Exception {
        open("My Meetings");
        findMeeting(title);
    }

    /** On My Meetings, types the title into the search, which lists that meeting alone, and opens it. */
    void findMeeting(String title) throws Exception {
        Steps.press(d, d.current.findViewById(R.id.edtxt_search));
        Steps.type(d, "Search meetings", title);
        // Exactly one row, so the tap below cannot open a meeting with a similar title.
        assertEquals(text(), 1, ((ListView) d.current.findViewById(R.id.lv_search_view)).getChildCount());
        tap(title);
        assertTrue(shown() instanceof MeetingAttendeeInfoFragment);
    }

    /** The titles of the rows of list listId shown (none while the list is out of sight), as the poll and Q&A searches list them. */
    List<String> titles(int listId) {
        // Laid out first so isShown and the children reflect the current state.
        layout();
        ViewGroup list = d.current.findViewById(listId);
        List<String> shown = new ArrayList<>();
        // isShown is in the loop condition, so a hidden list yields no titles even if it keeps its
        // rows.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return shown;
    }

    MainHome_Activity home() {
        // Valid only while the driver's current activity is the home screen.
        return (MainHome_Activity) d.current;
    }

    /** The screen shown in the content area. */
    Fragment shown() {
        return Steps.shown(d);
    }

    String text() {
        layout();
        return d.screenText();
    }

    void tap(String text) throws Exception {
        Steps.tap(d, text);
    }

    void click(int id) throws Exception {
        Steps.click(d, id);
    }

    void layout() {
        Steps.layout(d);
    }
}
