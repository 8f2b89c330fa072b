/*
 * Drives the event list activity: its sort dialog, its search, picking an event, and recovery when
 * the stored event or the login no longer holds. Tests start signed in and read the list through
 * the inherited events and row helpers. A picked event is checked through the server's recorded
 * user actions, the preferences and the local database. The sort test builds the adapter directly
 * from hand-made events and reads its order through order.
 */
package ws.e2m.main.events;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import e2m.backend.BackendServer;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.adapters.EventAdapterForRecyclerView;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventFilter;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EmailLoginActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.util.AppPreferences;

/** Browse, search and sort the event list, and pick an event. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest extends SignedIn {
    private static final String NORDIC = "Nordic Health Summit 2026", HARBOR = "Harbor Tech Expo 2026";

    @Test
    public void searchSortAndPickAnEvent() throws Exception {
        AppDriver d = Steps.anna();
        assertEquals(EventListActivity.class, d.current.getClass());
        RecyclerView list = d.current.findViewById(R.id.rv_event_list);
        // The default order puts HARBOR before NORDIC.
        assertEquals(asList(HARBOR, NORDIC), events(list));

        d.current.findViewById(R.id.ll_btn_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sort_Z_A).performClick();
        d.settle();
        // Sorting Z to A from the settings dialog reverses the two.
        assertEquals(asList(NORDIC, HARBOR), events(list));

        d.current.findViewById(R.id.ll_btn_search).performClick();
        type((EditText) d.current.findViewById(R.id.edtxt_search), "oslo");
        d.settle();
        // The term matches NORDIC by its place, not by its name.
        assertEquals(asList(NORDIC), events(list));

        row(list, R.id.label1, NORDIC).findViewById(R.id.ll_event_box).performClick();
        d.settle();
        assertEquals(DisclaimerActivity.class, d.current.getClass());
        // The pick is sent to the server as a user action with exactly this payload.
        assertTrue(AppDriver.server.userActions.contains("1001|501|0|16"));
        AppPreferences pref = new AppPreferences(d.current);
        // The picked id becomes the current event, its data is saved under the id as key, and its
        // sessions land in the database.
        assertEquals("501", pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));
        assertFalse(pref.LoadPreferences("501").isEmpty());
        assertFalse(DataBaseHandler.getInstance(d.current).getAllSession("501").isEmpty());
    }

    @Test
    public void searchMatchesNameOrPlaceInAnyCaseAndCancelShowsAllAgain() throws Exception {
        AppDriver d = Steps.anna();
        RecyclerView list = d.current.findViewById(R.id.rv_event_list);
        d.current.findViewById(R.id.ll_btn_search).performClick();
        EditText search = d.current.findViewById(R.id.edtxt_search);
        // An upper-case term still finds its event, so case is ignored.
        type(search, "ROTTERDAM");
        d.settle();
        assertEquals(asList(HARBOR), events(list));
        type(search, "summit");
        d.settle();
        assertEquals(asList(NORDIC), events(list));
        type(search, "berlin");
        d.settle();
        // A miss shows the no-records view, not just an empty list.
        assertEquals(View.VISIBLE, d.current.findViewById(R.id.tv_no_records_found).getVisibility());
        d.current.findViewById(R.id.btn_cancel).performClick();
        d.settle();
        // Cancel drops the term and brings both events back in the default order.
        assertEquals(asList(HARBOR, NORDIC), events(list));
        // a pasted word arrives in one change
        d.current.findViewById(R.id.ll_btn_search).performClick();
        search.setText("oslo");
        d.settle();
        assertEquals(asList(NORDIC), events(list));
    }

    @Test
    public void datedEventsComeByStartDateThenUndatedByNameAndNamesSortBothWays() throws Exception {
        // The activity is built only to give the adapter a context.
        EventListActivity screen = Robolectric.buildActivity(EventListActivity.class).setup().get();
        // An event counts as dated only when IsShowDatetime is "true"; Zeta and Delta are undated
        // despite their start strings.
        ArrayList<Event> events = new ArrayList<>(asList(event("Beta", "2026-05-01 09:00:00", "true"),
                event("alpha", "2026-05-01 10:00:00", "true"), event("Gamma", "2026-07-01 09:00:00", "true"),
                event("Zeta", "2026-01-01 09:00:00", "false"), event("Delta", "2026-09-01 09:00:00", "false")));
        // Order 1: dated events by latest start first (Gamma, then alpha at 10:00 before Beta at
        // 09:00 on the same day), then undated events by name.
        assertEquals("Gamma alpha Beta Delta Zeta", order(screen, events, 1));
        // Order 2: dated events by name ignoring case, so alpha comes before Beta, then undated
        // events by name.
        assertEquals("alpha Beta Gamma Delta Zeta", order(screen, events, 2));
        // Order 3: every event A to Z ignoring case, whatever its date.
        assertEquals("alpha Beta Delta Gamma Zeta", order(screen, events, 3));
        // Order 4: every event Z to A.
        assertEquals("Zeta Gamma Delta Beta alpha", order(screen, events, 4));
    }

    private static Event event(String name, String start, String showDate) {
        Event e = new Event();
        e.eventName = name;
        e.startDate = start;
        e.IsShowDatetime = showDate;
        return e;
    }

    private static String order(EventListActivity screen, ArrayList<Event> events, int orderType) {
        // A fresh copy on each call keeps each order check independent of the sorting done in the
        // one before.
        EventAdapterForRecyclerView adapter = new EventAdapterForRecyclerView(screen, 0, true, "",
                new ArrayList<>(events), new ArrayList<EventFilter>(), orderType, null);
        adapter.notifyDataSetInvalidated();
        StringBuilder names = new StringBuilder();
        // Index 0 is skipped, so only the items from 1 on are named, joined by single spaces.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            names.append(i > 1 ? " " : "").append(adapter.getItem(i).eventName);
        }
        return names.toString();
    }

    @Test
    public void aStoredEventNoLongerListedIsForgottenOnTheNextStart() throws Exception {
        AppDriver d = Steps.anna();
        AppPreferences pref = new AppPreferences(d.current);
        // An id the list does not hold is stored as the current event.
        pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "999");
        d = AppDriver.launch();
        assertEquals(EventListActivity.class, d.current.getClass());
        // On the next launch the user is told, and the stored id is reset to an empty string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.curr_event_no_access), ShadowToast.getTextOfLatestToast());
        assertEquals("", pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));
    }

    @Test
    public void pickingAnEventOfflineDownloadsNothing() throws Exception {
        AppDriver d = Steps.anna();
        RecyclerView list = d.current.findViewById(R.id.rv_event_list);
        // A null active network makes the device look offline.
        Shadows.shadowOf((ConnectivityManager) d.current.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The action count is taken before the tap, so any download or log would show as growth.
        int actions = AppDriver.server.userActions.size();
        row(list, R.id.label1, NORDIC).findViewById(R.id.ll_event_box).performClick();
        d.settle();
        assertEquals(EventListActivity.class, d.current.getClass());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        assertEquals(actions, AppDriver.server.userActions.size());
        // Nothing is saved under the event's id.
        assertEquals("", new AppPreferences(d.current).LoadPreferences("501"));
    }

    @Test
    public void refreshingWhenTheServerNoLongerKnowsTheSessionSignsOut() throws Exception {
        AppDriver d = Steps.anna();
        ((SwipeRefreshLayout.OnRefreshListener) d.current).onRefresh();
        d.settle();
        // With the original server, a refresh keeps the list.
        assertEquals(EventListActivity.class, d.current.getClass());
        AppDriver.server.stop();
        // A newly started server replaces the old one and knows nothing of the signed-in session.
        AppDriver.server = BackendServer.start();
        AppDriver.startBackend();
        ((SwipeRefreshLayout.OnRefreshListener) d.current).onRefresh();
        d.settle();
        assertEquals(EmailLoginActivity.class, d.current.getClass());
        // The next refresh signs out: the login screen opens and the stored login id is emptied.
        assertEquals("", new AppPreferences(d.current).LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name()));
    }
}
