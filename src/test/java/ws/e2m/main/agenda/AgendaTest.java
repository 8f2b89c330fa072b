/*
 * Robolectric tests drive the agenda screens through AppDriver, and the @Before method leaves
 * every test on the session list's first day with server state reset. Tests act through small
 * helpers that find views by id or by exact visible text, and they call d.settle() after each
 * action before reading anything back. Lists are read only after layout() measures the window 480
 * by 4000 pixels, so every row is bound to a view. Assertions check the fragment last added, the
 * text on screen, the local database through DataBaseHandler, toasts, and analytics entries
 * captured by ShadowLog.
 */
package ws.e2m.main.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import e2m.backend.Services;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.fragments.AddNote_Fragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.TakeNote_Fragment;

/** The agenda jobs, from sign-in through the agenda opened by a tap on "Agenda". */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    private static final String BREAKFAST = "Breakfast briefing: Nordic health registries";
    /**
     * Driver for the running app; its current field names the foreground activity, which changes
     * as screens open, so the helpers look views up from d.current each time instead of keeping
     * them.
     */
    private AppDriver d;

    /** Anna signs in, picks event 501, accepts its disclaimer and opens the agenda by a tap on its tile. */
    @Before
    public void openAgenda() throws Exception {
        d = AppDriver.launch();
        // no bookmark, note or agenda entry posted by another test carries over
        Services.reset(AppDriver.server);
        // E-mail and password go in on separate steps, each submitted by the same proceed control.
        type(R.id.et_email, "anna.berg@example.com");
        click(R.id.rl_proceed);
        type(R.id.et_password, "Summit#2026");
        click(R.id.rl_proceed);
        tap("Nordic Health Summit 2026");
        click(R.id.txt_proceed);
        Steps.open(d, "Agenda");
    }

    @Test
    public void agendaListsTheFirstDaySortedByTime() throws Exception {
        // top() is the last fragment in the manager's list, so this checks that the session list
        // is the most recently added fragment.
        assertTrue(top() instanceof SessionListFragment);
        assertEquals("Agenda", text(d.current.findViewById(R.id.txt_topHeading)));
        assertEquals(Arrays.asList("By time", "By track", "My agenda"), tabs());
        // each caption, the chosen one and the others, reads on the bar's header colour
        View bar = d.current.findViewById(R.id.tab_layout);
        // Each caption is found by its text inside the bar and checked against the bar's
        // background colour; the cast needs that background to be a ColorDrawable, or the test
        // fails with a ClassCastException.
        for (String tab : tabs()) Steps.assertReadable((TextView) find(bar, tab), ((ColorDrawable) bar.getBackground()).getColor());
        // day(0) is the run day formatted as two-digit day, short month name and four-digit year,
        // the form tv_date must show.
        assertEquals(day(0), text(d.current.findViewById(R.id.tv_date)));
        // the breakfast comes last in the event's data, but first by its time
        assertEquals(Arrays.asList(BREAKFAST, "Opening keynote: Care closer to home", "Clinical trials with remote monitoring"),
                rows(R.id.rv_sessionlist));
        // Times are read from the same rows in the same order as the titles above, so each range
        // pairs with one title.
        assertEquals(Arrays.asList("08:30 AM - 09:15 AM", "09:30 AM - 10:30 AM", "11:00 AM - 12:00 PM"),
                texts(d.current.findViewById(R.id.rv_sessionlist), R.id.tv_Time));
    }

    @Test
    public void dayArrowsStepThroughTheEventDays() throws Exception {
        View back = d.current.findViewById(R.id.img_bkwrd), forward = d.current.findViewById(R.id.img_frwd);
        // On the first day the back arrow is INVISIBLE, so it keeps its space without showing; one
        // step forward makes it VISIBLE.
        assertEquals(View.INVISIBLE, back.getVisibility());
        forward.performClick();
        d.settle();
        assertEquals(day(1), text(d.current.findViewById(R.id.tv_date)));
        assertEquals(Arrays.asList("Panel: Data sharing between regions"), rows(R.id.rv_sessionlist));
        assertEquals(View.VISIBLE, back.getVisibility());
        forward.performClick();
        d.settle();
        assertEquals(Arrays.asList("Workshop: Designing patient apps"), rows(R.id.rv_sessionlist));
        // The third day is the last one, so the forward arrow hides there.
        assertEquals(View.INVISIBLE, forward.getVisibility());
        // One step back from the third day lands on day index 1, so the arrows walk both ways.
        back.performClick();
        d.settle();
        assertEquals(day(1), text(d.current.findViewById(R.id.tv_date)));
    }

    @Test
    public void searchFiltersTheDayByTitleOrLocation() throws Exception {
        // The keynote's title has no "hall", so this match can only come from its location; the
        // capitalised "BREAKFAST" that follows still matches, so matching ignores case.
        Steps.type(d, "Search", "hall");
        assertEquals(Arrays.asList("Opening keynote: Care closer to home"), rows(R.id.rv_sessionlist));
        Steps.type(d, "Search", "BREAKFAST");
        assertEquals(Arrays.asList(BREAKFAST), rows(R.id.rv_sessionlist));
        // a miss after a match: the message alone, not the earlier match under it
        Steps.type(d, "Search", "no such talk");
        assertTrue(screen().contains("No records found."));
        // rows() returns an empty list while the list is not shown, so this holds whether the list
        // is hidden or has no visible row.
        assertEquals(Arrays.asList(), rows(R.id.rv_sessionlist));
        Steps.type(d, "Search", "");
        // Clearing the query brings back all three sessions of the day.
        assertEquals(3, rows(R.id.rv_sessionlist).size());
        // the track tab's search the same
        selectTab("By track");
        Steps.type(d, "Search", "digital");
        // Only one of the two tracks has "digital" in its name.
        assertEquals(Arrays.asList("Digital health"), rows(R.id.lv_track_list));
        Steps.type(d, "Search", "zebra crossing");
        assertTrue(screen().contains("No records found."));
        assertEquals(Arrays.asList(), rows(R.id.lv_track_list));
        Steps.type(d, "Search", "");
        assertEquals(Arrays.asList("Clinical care", "Digital health"), rows(R.id.lv_track_list));
    }

    @Test
    public void trackTabListsTracksAndATracksSessions() throws Exception {
        selectTab("By track");
        assertEquals(Arrays.asList("Clinical care", "Digital health"), rows(R.id.lv_track_list));
        // Tapping a track reuses lv_track_list for that track's sessions and puts the track name
        // in the heading; its two sessions fall on the second and third days, so this view is not
        // limited to the day shown.
        tap("Digital health");
        assertEquals("Digital health", text(d.current.findViewById(R.id.txt_topHeading)));
        assertEquals(Arrays.asList("Panel: Data sharing between regions", "Workshop: Designing patient apps"), rows(R.id.lv_track_list));
    }

    @Test
    public void sessionRowOpensItsDetails() throws Exception {
        tap(BREAKFAST);
        assertTrue(top() instanceof SessionInfo_Fragment);
        String screen = screen();
        assertTrue(screen, screen.contains(BREAKFAST));
        // The details print the day's date, a space and the time range as one string.
        assertTrue(screen, screen.contains(day(0) + " 08:30 AM - 09:15 AM"));
        assertTrue(screen, screen.contains("Foyer"));
        assertTrue(screen, screen.contains("Sofia Lindqvist"));
        // the session's options (its ButtonOptions)
        assertTrue(screen, screen.contains("Add to My Agenda") && screen.contains("Take note") && screen.contains("Bookmark"));
    }

    @Test
    public void bookmarkTogglesOnFromTheListAndOffInTheDetails() throws Exception {
        // row() is called again after the click rather than reusing the earlier row view, so the
        // label is read from whatever view the list holds once it has settled.
        View star = row(BREAKFAST).findViewById(R.id.ll_swap_bookmrk);
        star.performClick();
        d.settle();
        assertEquals("Bookmarked", text(row(BREAKFAST).findViewById(R.id.tv_bookmark)));
        // The bookmark is stored locally under these four ids, the same ones the details' toggle
        // then clears and sets again.
        assertTrue(db().getBookmarkByEntityIDInstanceID("501", "2", "1001", "5105"));
        tap(BREAKFAST);
        tap("Bookmark");
        assertFalse(db().getBookmarkByEntityIDInstanceID("501", "2", "1001", "5105"));
        // the server answers "removed" only for a bookmark it holds: the list's star reached it
        assertTrue(logged("label=Remove Bookmark"));
        tap("Bookmark");
        assertTrue(db().getBookmarkByEntityIDInstanceID("501", "2", "1001", "5105"));
        assertTrue(logged("label=BookMarked"));
    }

    @Test
    public void addedSessionShowsInMyAgendaUntilRemoved() throws Exception {
        tap(BREAKFAST);
        tap("Add to My Agenda");
        // The itinerary row is written at once, and the option's caption switches to its remove
        // form.
        assertTrue(db().isSessionExistsInItinerary("501", "1001", "5105"));
        assertTrue(screen().contains("Remove from My Agenda"));
        // Back leaves the details for the session list, where the tabs can be reached again.
        d.current.onBackPressed();
        d.settle();
        selectTab("My agenda");
        assertTrue(screen().contains(BREAKFAST));
        // The keynote is on the same day but was never added, so My agenda leaves it out.
        assertFalse(screen().contains("Opening keynote"));
        selectTab("By time");
        tap(BREAKFAST);
        // Removing from the details undoes both the database row and the caption.
        tap("Remove from My Agenda");
        assertFalse(db().isSessionExistsInItinerary("501", "1001", "5105"));
        assertTrue(screen().contains("Add to My Agenda"));
    }

    @Test
    public void myAgendaSearchFindsItsSessions() throws Exception {
        tap(BREAKFAST);
        tap("Add to My Agenda");
        d.current.onBackPressed();
        d.settle();
        selectTab("My agenda");
        // The search icon has to be pressed before anything is typed into the field labelled
        // "Search my sessions".
        Steps.press(d, d.current.findViewById(R.id.iv_search));
        Steps.type(d, "Search my sessions", "no such talk");
        String screen = screen();
        assertFalse(screen, screen.contains(BREAKFAST));
        // The message is read from the no_record_display string resource, so the check follows the
        // app's own wording.
        assertTrue(screen, screen.contains(d.current.getString(R.string.no_record_display)));
        // "registries" matches the breakfast title, so a match coming back also removes the
        // message.
        Steps.type(d, "Search my sessions", "registries");
        screen = screen();
        assertTrue(screen, screen.contains(BREAKFAST));
        assertFalse(screen, screen.contains(d.current.getString(R.string.no_record_display)));
    }

    @Test
    public void registrationOutsideItsDateRangeIsRefused() throws Exception {
        // Raw SQL turns capacity checks on for instance 5105 and sets a registration window that
        // the test expects to exclude the current time.
        db().ExecuteRequest("UPDATE Session SET CapacityAvailiablityEnabled='true', CapacityStartDateTime='2026-01-01 00:00:00', "
                + "CapacityEndDateTime='2026-02-01 00:00:00' WHERE InstanceId='5105'");
        tap(BREAKFAST);
        tap("Add to My Agenda");
        // Nothing reaches the itinerary, and the refusal is reported only through the toast.
        assertFalse(db().isSessionExistsInItinerary("501", "1001", "5105"));
        assertEquals("Registration for this session is closed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteTakenOnASessionShowsInMyNotes() throws Exception {
        Steps.open(d, "My Notes");
        // Notes start empty because the server state was reset before sign-in.
        assertTrue(screen().contains("No notes yet."));
        Steps.open(d, "Agenda");
        tap(BREAKFAST);
        tap("Take note");
        assertTrue(top() instanceof AddNote_Fragment);
        // Saving with the note text empty is refused with the pls_enter_note toast and stays on
        // the form.
        d.current.findViewById(R.id.btn_right).performClick();
        assertEquals(d.current.getString(R.string.pls_enter_note), ShadowToast.getTextOfLatestToast());
        type(R.id.et_addnote_detail, "Ask about consent rules");
        click(R.id.btn_right);
        assertTrue(top() instanceof SessionInfo_Fragment);
        // getAllNote returns the notes for this event and session; the first holds the text just
        // typed.
        assertEquals("Ask about consent rules", db().getAllNote("501", "1001", "5105").get(0).description);
        Steps.open(d, "My Notes");
        // the one session with notes opens by itself
        assertTrue(top() instanceof TakeNote_Fragment);
        // Tapping the note opens it in the same form; saving rewrites it, so the count stays at
        // one rather than growing.
        tap("Ask about consent rules");
        type(R.id.et_addnote_detail, "Ask about consent rules and audits");
        click(R.id.btn_right);
        assertTrue(top() instanceof TakeNote_Fragment);
        assertTrue(screen().contains("Ask about consent rules and audits"));
        assertEquals(1, db().getAllNote("501", "1001", "5105").size());
        // deleted by its delete button and the dialog's OK
        tap("Ask about consent rules and audits");
        // btn_right2 deletes; the delete goes through only after the dialog's text_ok is pressed.
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.text_ok));
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof TakeNote_Fragment);
        assertFalse(screen().contains("Ask about consent rules"));
    }

    // ---------------------------------------------------------------- driving

    /** The event's day n (0: its first day, which the backend stand-in makes today) as the agenda shows it. */
    private static String day(int n) {
        // Calendar.getInstance starts from now in the default time zone; adding n days gives, for
        // n = 2, the event's third day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        // No locale is passed, so month names follow the default locale.
        return new SimpleDateFormat("dd MMM yyyy").format(c.getTime());
    }

    /**
     * Sets the text directly, with no click and no settle; callers follow it with click(), which
     * settles.
     */
    private void type(int id, String text) {
        ((EditText) d.current.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view with this id on the current activity and settles.
     */
    private void click(int id) throws Exception {
        d.current.findViewById(id).performClick();
        d.settle();
    }

    /** Taps the visible text as a user would: the nearest view around it that listens for clicks. */
    private void tap(String label) throws Exception {
        // Layout first, so the view tree has sizes and list rows are bound before the text is
        // searched for.
        layout();
        View v = find(d.current.getWindow().getDecorView(), label);
        // Climbs from the matched text toward the root until a view has a click listener or sits
        // directly in an AdapterView; for example, a title in a ListView row with no listeners
        // stops at the row, whose parent is the ListView.
        while (v != null && !v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // A row of an AdapterView is clicked through performItemClick with its position and id,
        // because the list holds the listener, not the row.
        if (!v.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        d.settle();
    }

    /**
     * Depth-first search in child order that returns the first exact text match; a view that is
     * not VISIBLE is skipped with its whole subtree, so hidden screens cannot match.
     */
    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void selectTab(String name) throws Exception {
        TabLayout tabs = d.current.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence caption; every tab with that caption
            // gets selected, and the last one wins.
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        d.settle();
    }

    /** Lays the screen out tall enough for every row of the lists to be bound. */
    private void layout() {
        View decor = d.current.getWindow().getDecorView();
        // Both dimensions are EXACTLY; lists bind only the rows that fit, so the 4000-pixel height
        // gives every row of these short lists a view.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
    }

    /** The agenda row that shows this session. */
    private View row(String title) {
        layout();
        RecyclerView list = d.current.findViewById(R.id.rv_sessionlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches each bound child's tv_Details text and throws an AssertionError rather than
            // returning null, so a missing row fails with its title.
            if (title.equals(text(list.getChildAt(i).findViewById(R.id.tv_Details)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The titles of the list's rows shown (none while the list is out of sight). */
    private List<String> rows(int listId) {
        layout();
        ViewGroup list = d.current.findViewById(listId);
        // isShown needs this view and every ancestor to be visible, so a list hidden behind the
        // "No records found." state reads as empty.
        return list.isShown() ? texts(list, R.id.tv_Details) : new ArrayList<>();
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Children without a view of that id are skipped, as are rows that are not themselves
            // VISIBLE.
            if (t != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private List<String> tabs() {
        TabLayout tabs = d.current.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null caption into "null" instead of throwing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    private String screen() {
        layout();
        return d.screenText();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private Fragment top() {
        List<Fragment> all = ((FragmentActivity) d.current).getSupportFragmentManager().getFragments();
        // Takes the last entry of getFragments as the shown fragment; an empty list throws.
        return all.get(all.size() - 1);
    }

    private DataBaseHandler db() {
        return DataBaseHandler.getInstance(d.current);
    }

    private static boolean logged(String part) {
        // Scans the entries logged under the FirebaseAnalytics tag for the substring and returns
        // true at the first hit.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
