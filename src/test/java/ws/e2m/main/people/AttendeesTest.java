/*
 * Tests the attendee directory through the People helper, which opens a menu and reads a list's
 * rows as the texts of one child view per row. The tests cover list order and search, which
 * profile a tap opens, the Groups and Matches tabs with the back steps each one adds, and a sort
 * and name format set through settings. Each test builds its own People before reading anything.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AttendeeFragment;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.GroupedAttendeFragment;
import ws.e2m.main.screens.fragments.HomeScreenGridFragment;
import ws.e2m.main.screens.fragments.MatcheAttendesList_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;

/** The attendee directory (menu 12) and an attendee's profile. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

    @Test
    public void directoryListsTheAttendeesAndSearchFindsOne() throws Exception {
        People p = People.open("Attendees");
        // the event sorts attendees by last name
        assertEquals(Arrays.asList("Anna Berg", "Omar Haddad", "Lena Ito", "Kari Nilsen", "Jonas Weber"), p.rows(R.id.recycler_view, R.id.tv_name));
        // the initials beside the name, no blank filter square (the list never uses it) beside the search
        View row = ((ViewGroup) p.view(R.id.recycler_view)).getChildAt(0);
        Steps.assertBeside(row.findViewById(R.id.tv_initial), row.findViewById(R.id.tv_name));
        assertFalse(p.view(R.id.iv_filter).isShown());
        SearchView search = p.view(R.id.vw_search);
        // The query matches an attendee whose shown name does not contain it, so the search also
        // looks at more than the name. Passing false only changes the text and does not submit the
        // query.
        search.setQuery("bergen", false);
        // Settles so that the filtered rows are on screen before they are read.
        p.driver.settle();
        assertEquals(Arrays.asList("Kari Nilsen"), p.rows(R.id.recycler_view, R.id.tv_name));
        // An empty query brings back all five rows, so filtering can be undone.
        search.setQuery("", false);
        p.driver.settle();
        assertEquals(5, p.rows(R.id.recycler_view, R.id.tv_name).size());
    }

    @Test
    public void tappingAnAttendeeOpensTheirProfile() throws Exception {
        People p = People.open("Attendees");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Omar Haddad");
        // Compared by exact class, so a subclass or the user's own profile screen would fail here.
        assertEquals(AttendesDetail_Fragment.class, p.screen().getClass());
        String shown = p.text();
        assertTrue(shown, shown.contains("Omar Haddad") && shown.contains("Operations Manager") && shown.contains("Haddad Logistics"));
    }

    @Test
    public void tappingOneselfOpensOwnProfile() throws Exception {
        People p = People.open("Attendees");
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Anna Berg");
        // The user's own row leads to MyProfileFragment instead of the detail screen that other
        // attendees open.
        assertEquals(MyProfileFragment.class, p.screen().getClass());
    }

    /** Opened from the home grid, switching tabs keeps the list open; a profile opened from it goes back to it, then home. */
    @Test
    public void groupsTabListsTheGroupsAndSwitchingTabsKeepsTheList() throws Exception {
        People p = People.open("Attendees");
        TabLayout tabs = p.view(R.id.tab_layout);
        assertEquals("Groups", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        p.driver.settle();
        // The Groups tab is shown inside the same AttendeeFragment rather than on a new screen,
        // which is why Back can later return to this list.
        assertEquals(AttendeeFragment.class, p.screen().getClass());
        assertEquals(Arrays.asList("Delegates"), p.rows(R.id.recycler_view, android.R.id.text1));
        // Switches back to the first tab before tapping, so the detail screen opens over the list
        // tab.
        tabs.getTabAt(0).select();
        p.driver.settle();
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Omar Haddad");
        assertEquals(AttendesDetail_Fragment.class, p.screen().getClass());
        // The first Back returns from the detail screen to the list. The second leaves for the
        // home grid, which proves that switching tabs added no back step.
        p.home().onBackPressed();
        p.driver.settle();
        assertEquals(AttendeeFragment.class, p.screen().getClass());
        p.home().onBackPressed();
        p.driver.settle();
        assertEquals(HomeScreenGridFragment.class, p.screen().getClass());
    }

    /** A group's only entry opened by a tap is not opened again when Back returns to the groups. */
    @Test
    public void backFromAGroupReturnsToTheGroups() throws Exception {
        People p = People.open("Attendees");
        TabLayout tabs = p.view(R.id.tab_layout);
        tabs.getTabAt(1).select();
        p.driver.settle();
        // Group rows hold their name in android.R.id.text1, not in tv_name as the attendee rows
        // do.
        p.tapRow(R.id.recycler_view, android.R.id.text1, "Delegates");
        // Searches inside the group: a query with no match shows the empty message, and a
        // last-name query narrows the list to one member.
        Steps.type(p.driver, "Search attendees", "nobody");
        assertTrue(p.text(), p.text().contains("No records found."));
        Steps.type(p.driver, "Search attendees", "weber");
        assertTrue(p.text(), p.text().contains("Jonas Weber") && !p.text().contains("Omar Haddad"));
        Steps.tap(p.driver, "Jonas Weber");
        assertEquals(AttendesDetail_Fragment.class, p.screen().getClass());
        // The first Back goes from the profile to the group and the second from the group to the
        // Groups tab. That tab must still list its one group and must not open it again.
        p.home().onBackPressed();
        p.driver.settle();
        assertEquals(GroupedAttendeFragment.class, p.screen().getClass());
        p.home().onBackPressed();
        p.driver.settle();
        assertEquals(AttendeeFragment.class, p.screen().getClass());
        assertEquals(Arrays.asList("Delegates"), p.rows(R.id.recycler_view, android.R.id.text1));
    }

    /** With matching on, the "Matches" tab lists the attendees sharing Anna's interests, best first (Kari shares none);
     * a match's own "Matches" tab lists their interests. */
    @Test
    public void matchesTabListsTheAttendeesSharingInterests() throws Exception {
        People p = People.open("Attendees");
        TabLayout tabs = p.view(R.id.tab_layout);
        assertEquals("Matches", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        p.driver.settle();
        String shown = p.text();
        // indexOf returns -1 for a missing name. So, with the first name present, this comparison
        // also proves the second name is shown, and shown after the first.
        assertTrue(shown, shown.indexOf("Jonas Weber") < shown.indexOf("Omar Haddad") && shown.contains("Jonas Weber") && !shown.contains("Kari Nilsen"));
        View row = ((ViewGroup) p.view(R.id.recycler_view)).getChildAt(0);
        // Readability is checked against the badge's solid color, which requires the badge
        // background to be a ColorDrawable.
        Steps.assertReadable(row.findViewById(R.id.tv_match), ((ColorDrawable) row.findViewById(R.id.rl_macth).getBackground()).getColor());
        p.tapRow(R.id.recycler_view, R.id.tv_name, "Jonas Weber");
        // Opens the interests tab on the match's own profile.
        p.click(p.view(R.id.btnCategory));
        shown = p.text();
        assertTrue(shown, shown.contains("Interests") && shown.contains("Home care") && shown.contains("Clinical research") && shown.contains("Data privacy"));
        // the section header heads its first row, readable on its bar
        TextView header = p.view(R.id.amazlv_attendelist).findViewById(R.id.header);
        View first = ((View) header.getParent()).findViewById(R.id.child);
        // Window coordinates of the header and of the first child; index 1 holds the y value.
        int[] at = new int[2], firstAt = new int[2];
        header.getLocationInWindow(at);
        first.getLocationInWindow(firstAt);
        // If the header's bottom edge is at or above the first row's top, the header heads that
        // row without overlapping it.
        assertTrue(header.isShown() && at[1] + header.getHeight() <= firstAt[1]);
        Steps.assertReadable(header, ((ColorDrawable) header.getBackground()).getColor());
        // Tapping an interest lists the attendees who share it, so the attendee who shares no
        // interests must be absent.
        p.tapRow(R.id.amazlv_attendelist, R.id.child, "Home care");
        assertEquals(MatcheAttendesList_Fragment.class, p.screen().getClass());
        shown = p.text();
        assertTrue(shown, shown.contains("\"Home care\"") && shown.contains("Omar Haddad") && !shown.contains("Kari Nilsen"));
        Steps.type(p.driver, "Search attendees", "haddad");
        assertTrue(p.text(), p.text().contains("Omar Haddad") && !p.text().contains("Jonas Weber"));
        // the initials sit beside the name, no blank button above the search
        row = ((ViewGroup) p.view(R.id.lv_attendes_group_list)).getChildAt(0);
        // The height of 48 is measured in pixels here, not in dp.
        assertTrue(row.findViewById(R.id.txt_noimg).getHeight() >= 48);
        Steps.assertBeside(row.findViewById(R.id.txt_noimg), row.findViewById(R.id.tv_attendee_name));
        assertFalse(p.view(R.id.btn_search).isShown());
        Steps.type(p.driver, "Search attendees", "nobody");
        // The empty message must replace the rows, not appear next to a stale row.
        assertTrue(p.text(), p.text().contains("No records found.") && !p.text().contains("Omar Haddad"));
    }

    @Test
    public void settingsSortByFirstNameShowingLastNameFirstAndSearchMissShowsNoRecord() throws Exception {
        // Both settings are stored before the menu is entered, so the list is built already sorted
        // and formatted. The test name says these values mean sorting by first name and showing
        // the last name first.
        People p = People.signedIn().setting("settings_sortinggrouping_attendees_sortby", "2")
                .setting("Settings_SortingGrouping_Attendees_NameDisplayFormat", "1").menu("Attendees");
        assertEquals(Arrays.asList("Berg Anna", "Weber Jonas", "Nilsen Kari", "Ito Lena", "Haddad Omar"), p.rows(R.id.recycler_view, R.id.tv_name));
        SearchView search = p.view(R.id.vw_search);
        search.setQuery("nobody here", false);
        p.driver.settle();
        // A miss hides the list entirely and shows the no-record panel, instead of leaving an
        // empty list on screen.
        assertEquals(View.VISIBLE, p.view(R.id.rl_no_record).getVisibility());
        assertEquals(View.GONE, p.view(R.id.recycler_view).getVisibility());
    }
}
