/*
 * Robolectric tests that run DataBaseHandler, taken from getInstance on the test application,
 * against the app's own tables. Each test writes model objects through the insert-or-update
 * methods, then reads them back through the query methods. The tests check that a repeated key
 * replaces its row instead of adding one, that event, user and comma-separated id arguments narrow
 * results, and that counts, sorts and missing-row cases return the expected values. setUp must run
 * before each test so that every test starts from only the rows it writes.
 */
package ws.e2m.main.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventSetting;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

/** The store's rules: upsert by key, caller SQL, filters, sorts and counts. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {
    /**
     * Reassigned in setUp before every test and shared by all the test methods.
     */
    private DataBaseHandler db;

    @Before
    public void setUp() {
        db = DataBaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // open runs before deleteAlldata, and the delete clears earlier tests' rows; exact counts
        // such as the three attendees below rely on it.
        db.open();
        db.deleteAlldata();
    }

    /**
     * Every attendee goes into event E1, so E2 stays empty; attendeeName joins the first and last
     * name with one space.
     */
    private static Attendee attendee(String id, String first, String last, String priority) {
        Attendee a = new Attendee();
        a.eventID = "E1";
        a.attendeeID = id;
        a.firstName = first;
        a.lastName = last;
        a.attendeeName = first + " " + last;
        a.PriorityOrder = priority;
        return a;
    }

    @Test
    public void clientSettingsReplaceByKeyAndCallerSqlEmptiesTheTable() {
        ClientData c = new ClientData();
        c.ClientId = "7";
        c.MandatoryUpdate = "false";
        db.insertorupdateTableClientData(new ArrayList<>(Arrays.asList(c)));
        // The same object with ClientId 7 is written again with a changed flag; one row holding
        // "true" proves it replaced the first row.
        c.MandatoryUpdate = "true";
        db.insertorupdateTableClientData(new ArrayList<>(Arrays.asList(c)));
        assertEquals(1, db.getAllClientData(null).size());
        assertEquals("true", db.getAllClientData(null).get(0).MandatoryUpdate);

        // Raw SQL passes straight through ExecuteRequest, tab included, and it must leave the
        // table writable again.
        db.ExecuteRequest("DELETE FROM\t ClientData");
        assertTrue(db.getAllClientData(null).isEmpty());
        db.insertorupdateTableClientData(new ArrayList<>(Arrays.asList(c)));
        // A null id returns every client, while "7" filters to that client.
        assertEquals(1, db.getAllClientData("7").size());
    }

    @Test
    public void attendeesSortByTheCodeFilterByIdsAndCountPerEvent() {
        // The priorities 2, 1 and 3 go to Adams, Young and Brown.
        db.insertorupdateAttendee(new ArrayList<>(Arrays.asList(attendee("1", "Zoe", "Adams", "2"),
                attendee("2", "Adam", "Young", "1"), attendee("3", "Mia", "Brown", "3"))));
        assertEquals(3, db.fetchAttendeesCount("E1", null));
        assertEquals(0, db.fetchAttendeesCount("E2", null));
        // With no id list Adams leads; with ids "3,2" only Brown and Young remain, and Brown
        // leads.
        assertEquals("Adams", db.getAllAttendeeWithSort("E1", null).get(0).lastName);
        assertEquals(2, db.getAllAttendeeWithSort("E1", "3,2").size());
        assertEquals("Brown", db.getAllAttendeeWithSort("E1", "3,2").get(0).lastName);
        assertEquals("2", db.getAllAttendee("E1", "2").get(0).attendeeID);
        assertEquals(1, db.getAllAttendee("E1", "2").size());
        assertEquals(2, db.getAllAttendee("E1", "3,1").size());
        // An empty id string applies no filter, so all three rows come back.
        assertEquals(3, db.getAllAttendee("E1", "").size());
        assertEquals(2, db.getAllOffline50Attendee("E1", 1, 5, "1", null).size());
        // Adding id 2 as the last argument narrows the two rows to one.
        assertEquals(1, db.getAllOffline50Attendee("E1", 1, 5, "1", "2").size());
        assertEquals("2", db.getAttendeeByID("E1", "2").attendeeID);
        // An unknown id yields null rather than an exception.
        assertNull(db.getAttendeeByID("E1", "9"));
    }

    /** The agenda search's speakers (SessionSearchFragment), whose names the parser stores encrypted. */
    @Test
    public void speakersAreSearchedByTheirNamesAsTheyRead() {
        Speaker s = new Speaker();
        s.eventID = "E1";
        s.instanceId = "S1";
        // Names are stored encrypted, so a match on "sofia" or "LINDQ" shows that the search
        // compares decrypted text, ignores case and accepts part of a name.
        s.speakerFirstName = UtilClass.dataEncryption("Sofia");
        s.speakerLastName = UtilClass.dataEncryption("Lindqvist");
        db.insertorupdateSpeaker(new ArrayList<>(Arrays.asList(s)));
        assertEquals("S1", db.getAllOfflineSearchSpeaker("E1", "sofia").get(0).instanceId);
        assertEquals(1, db.getAllOfflineSearchSpeaker("E1", "LINDQ").size());
        assertTrue(db.getAllOfflineSearchSpeaker("E1", "Haddad").isEmpty());
    }

    @Test
    public void bookmarksAddRemoveAndJoinTheirEntities() {
        Speaker s = new Speaker();
        s.eventID = "E1";
        s.instanceId = "S1";
        db.insertorupdateSpeaker(new ArrayList<>(Arrays.asList(s)));
        db.insertBookmark("E1", "3", "S1", "U1");
        // The duplicate bookmark must not show up twice: the id lookup still returns the single
        // "S1".
        db.insertBookmark("E1", "3", "S1", "U1");
        assertTrue(db.getBookmarkByEntityIDInstanceID("E1", "3", "U1", "S1"));
        assertEquals("S1", db.getBookmarkByEntityID("E1", "3", "U1"));
        assertEquals(1, db.getBookmarkSpeaker("E1", "U1", db.getBookmarkByEntityID("E1", "3", "U1")).size());
        // deleteBookmark takes the user before the instance, which is the reverse of
        // insertBookmark's order.
        db.deleteBookmark("E1", "3", "U1", "S1");
        assertFalse(db.getBookmarkByEntityIDInstanceID("E1", "3", "U1", "S1"));
    }

    @Test
    public void eventsSettingsMenusAndLastUpdate() {
        Event e = new Event();
        e.eventID = "E1";
        e.userId = "U1";
        db.insertEvent(e);
        assertEquals(1, db.getAllEvent(null, "U1").size());
        // Events are kept per user, so U2 sees none of U1's events.
        assertTrue(db.getAllEvent(null, "U2").isEmpty());

        EventSetting setting = new EventSetting();
        setting.eventID = "E1";
        setting.instanceId = "1";
        setting.name = "sort";
        setting.value = "2";
        db.insertorupdateEventSettings(new ArrayList<>(Arrays.asList(setting)));
        assertEquals("2", db.getSettingValuebyName("sort", "E1"));
        // A missing setting reads as an empty string, not null.
        assertEquals("", db.getSettingValuebyName("other", "E1"));

        MenuList m = new MenuList();
        m.EventID = "E1";
        m.ID = "45";
        m.Text = "Home";
        m.HeaderCaptionList = "Everything";
        db.insertorupdateMenu(new ArrayList<>(Arrays.asList(m)));
        assertEquals("Everything", db.getHeaderCaptionforList("E1", "45"));
        assertEquals("Home", db.getMenubyID("E1", "45").menuName);
        assertTrue(db.getMenuAvailablity("E1", "45"));

        db.insertLastUpdateTime("EVENT", "2026-01-01", "0", "0");
        // A second write for the same EVENT key replaces the first, so the later date is returned.
        db.insertLastUpdateTime("EVENT", "2026-02-01", "0", "0");
        assertEquals("2026-02-01", db.getLastUpdateTime("EVENT", "0", "0"));
    }
}
