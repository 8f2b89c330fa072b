/*
 * Drives the event type filter screen, which the event list starts for a result. openFilter
 * presses the list's filter button and returns the list activity. back hands the filter's result
 * to that list by hand, since Robolectric does not pass results between activities itself, and
 * makes the list current again. The tests then check the stored filter preferences and the event
 * names the list shows.
 */
package ws.e2m.main.events;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.EventFilterActivity;
import ws.e2m.main.util.AppPreferences;

/** Filter the event list by event type (Conference: 501, Exhibition: 502). */
@RunWith(RobolectricTestRunner.class)
public class EventFilterTest extends SignedIn {

    /** Opens the filter screen from the list's filter button. */
    private static Activity openFilter(AppDriver d) throws Exception {
        Activity list = d.current;
        list.findViewById(R.id.ll_filter).performClick();
        d.settle();
        assertEquals(EventFilterActivity.class, d.current.getClass());
        // The list is returned, not the filter, so back can later deliver the result to it.
        return list;
    }

    /** Android hands the filter screen's result back to the list, which is on screen again. */
    private static void back(AppDriver d, Activity list) throws Exception {
        // Both done and cancel must finish the filter before any result is delivered.
        assertTrue(d.current.isFinishing());
        // The intent the list started for a result is taken back so receiveResult can match the
        // request.
        Intent asked = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        // No data intent is passed, so the list has only the result code and whatever the filter
        // stored.
        Shadows.shadowOf(list).receiveResult(asked, Shadows.shadowOf(d.current).getResultCode(), null);
        // Without this the finished filter would stay current.
        d.current = list;
        d.settle();
    }

    private static CompoundButton typeSwitch(AppDriver d, String type) {
        // Finds the filter row whose label equals type and returns that row's switch.
        return row((RecyclerView) d.current.findViewById(R.id.rv_filters), R.id.tv_filter, type).findViewById(R.id.switch_filter);
    }

    @Test
    public void turningExhibitionsOffLeavesTheConference() throws Exception {
        AppDriver d = Steps.anna();
        Activity list = openFilter(d);
        assertEquals(asList("Conference", "Exhibition"), rows((RecyclerView) d.current.findViewById(R.id.rv_filters), R.id.tv_filter));
        Steps.press(d, typeSwitch(d, "Exhibition"));
        d.current.findViewById(R.id.tv_done).performClick();
        back(d, list);
        assertEquals(asList("Nordic Health Summit 2026"), events(list.findViewById(R.id.rv_event_list)));
    }

    @Test
    public void cancelKeepsTheChoicesAndAllTypesOffShowsEveryEvent() throws Exception {
        AppDriver d = Steps.anna();
        Activity list = openFilter(d);
        CompoundButton all = d.current.findViewById(R.id.switch_all_filter);
        // With no type turned off, the all switch starts on.
        assertTrue(all.isChecked());
        typeSwitch(d, "Conference").performClick();
        // Turning any single type off clears the all switch.
        assertFalse(all.isChecked());
        d.current.findViewById(R.id.tv_cancel).performClick();
        back(d, list);
        // Cancel discarded the change, so the conference preference is still true.
        assertTrue(new AppPreferences(list).getBooleanPrefForFilters("Conference"));

        openFilter(d);
        all = d.current.findViewById(R.id.switch_all_filter);
        Steps.press(d, all);
        // Pressing all while it is off turns every type switch off too.
        assertFalse(typeSwitch(d, "Conference").isChecked());
        assertFalse(typeSwitch(d, "Exhibition").isChecked());
        d.current.findViewById(R.id.tv_done).performClick();
        back(d, list);
        assertFalse(new AppPreferences(list).getBooleanPrefForFilters("Exhibition"));
        // With every type off the list shows every event, not none.
        assertEquals(asList("Harbor Tech Expo 2026", "Nordic Health Summit 2026"),
                events(list.findViewById(R.id.rv_event_list)));
    }
}
