/*
 * Robolectric tests take the signed-in user from the event list's add button to the open-event
 * list. One test ticks an event and joins it. The other narrows the list by search, tries to join
 * with nothing ticked, and cancels. Both tests start with openEvents, which clicks the add button,
 * settles, checks that the open-event screen is current and returns its list. The inherited rows,
 * row and events helpers read the names that a list shows.
 */
package ws.e2m.main.events;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.OpenEventListActivity;

/** Join an open event from the event list's add button. */
@RunWith(RobolectricTestRunner.class)
public class OpenEventListTest extends SignedIn {
    /**
     * These are the two open events in the order the open list shows them. Only DESIGN is joined,
     * and only LOGISTICS survives the search.
     */
    private static final String DESIGN = "Open Design Forum 2026", LOGISTICS = "Logistics Leaders Day 2026";

    /**
     * Call this while the event list is current, because the add button is looked up on d.current.
     * If the button does not lead to the open-event screen, the class assertion fails before any
     * list is returned.
     */
    private static ListView openEvents(AppDriver d) throws Exception {
        d.current.findViewById(R.id.ll_btn_add_event).performClick();
        d.settle();
        assertEquals(OpenEventListActivity.class, d.current.getClass());
        return d.current.findViewById(R.id.lv_open_event_list);
    }

    @Test
    public void joinAnOpenEvent() throws Exception {
        AppDriver d = Steps.anna();
        ListView open = openEvents(d);
        assertEquals(asList(DESIGN, LOGISTICS), rows(open, R.id.tv_event_name));
        // Clicking the checkbox in the Design row marks that event. tv_select_event then joins
        // whatever is marked.
        row(open, R.id.tv_event_name, DESIGN).findViewById(R.id.cb_select).performClick();
        d.current.findViewById(R.id.tv_select_event).performClick();
        d.settle();
        assertEquals(EventListActivity.class, d.current.getClass());
        // The joined event heads the list, followed by the two events Anna already had.
        assertEquals(asList("Open Design Forum 2026", "Harbor Tech Expo 2026", "Nordic Health Summit 2026"),
                events(d.current.findViewById(R.id.rv_event_list)));
    }

    @Test
    public void searchNarrowsTheOpenEventsAndNothingSelectedJoinsNothing() throws Exception {
        AppDriver d = Steps.anna();
        ListView open = openEvents(d);
        d.current.findViewById(R.id.ll_btn_search).performClick();
        ((EditText) d.current.findViewById(R.id.edtxt_search)).setText("HAMBURG");
        d.settle();
        // The search text is in capitals and does not appear in either event name, yet exactly the
        // Logistics row remains.
        assertEquals(asList(LOGISTICS), rows(open, R.id.tv_event_name));
        // With no row ticked, select stays on the open-event screen and only shows a toast.
        d.current.findViewById(R.id.tv_select_event).performClick();
        d.settle();
        assertEquals(OpenEventListActivity.class, d.current.getClass());
        assertEquals("Please select at least one event.", ShadowToast.getTextOfLatestToast());
        // Cancel returns to the event list, and the list still holds only Anna's original two
        // events, so nothing was joined.
        d.current.findViewById(R.id.rl_cancel).performClick();
        d.settle();
        assertEquals(asList("Harbor Tech Expo 2026", "Nordic Health Summit 2026"),
                events(d.current.findViewById(R.id.rv_event_list)));
    }
}
