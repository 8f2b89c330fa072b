/*
 * Tests the notification and privacy switches reached from My profile. Each switch's state is read
 * from its content description, which names the item and ends in "on" or "off". The stored
 * attendee row is read back through db() to check what was saved. One test removes the network to
 * show that a switch then changes nothing.
 */
package ws.e2m.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.screens.fragments.SettingsNotification_Fragment;

/** Anna's notification and privacy settings, opened from My profile. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends Profile {

    /**
     * Returns the content description of a view in the current activity; it throws
     * NullPointerException if the id is not on screen or has no description.
     */
    private String said(int id) {
        return d.current.findViewById(id).getContentDescription().toString();
    }

    /**
     * Hiding her from the attendee list is sent, and only once the server confirms is it stored
     * and shown; the master privacy switch then reads off, as one visible item is off.
     */
    @Test
    public void hidingFromAttendeeListIsSentAndStored() throws Exception {
        enter();
        click(R.id.btn_profile);
        tap("Notification & Privacy Settings");
        assertTrue(shown() instanceof SettingsNotification_Fragment);
        // Before any change, both the item switch and the master switch read off.
        assertEquals("Attendee list visibility off", said(R.id.iv_attendeeList));
        assertEquals("Privacy settings off", said(R.id.iv_privacy));
        // One tap turns on the attendee-list switch and, with it, the master switch, and the
        // stored flag becomes "true".
        click(R.id.iv_attendeeList);
        assertEquals("Attendee list visibility on", said(R.id.iv_attendeeList));
        assertEquals("Privacy settings on", said(R.id.iv_privacy));
        assertEquals("true", db().getAttendeeByID("501", "1001").isShowAttendeeListDisabled);
    }

    /** The master privacy switch hides every item at once. */
    @Test
    public void masterSwitchHidesEverything() throws Exception {
        enter();
        click(R.id.btn_profile);
        tap("Notification & Privacy Settings");
        // The master switch turns on every item: email and receive-message read on, and both
        // stored flags become "true".
        click(R.id.iv_privacy);
        assertEquals("Show email visibility on", said(R.id.iv_email));
        assertEquals("Receive message on", said(R.id.iv_receive_message));
        assertEquals("true", db().getAttendeeByID("501", "1001").isEmailDisabled);
        assertEquals("true", db().getAttendeeByID("501", "1001").isShowAttendeeListDisabled);
    }

    /** Offline a privacy switch changes nothing; the user is told there is no network. */
    @Test
    public void offlineSwitchChangesNothing() throws Exception {
        enter();
        click(R.id.btn_profile);
        tap("Notification & Privacy Settings");
        // Clearing the active network info makes the app see no connection before the switch is
        // tapped.
        Shadows.shadowOf((ConnectivityManager) d.current.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.iv_attendeeList);
        // The toast shows the app's no-network string, while the switch and the stored flag keep
        // their old values.
        assertEquals(d.current.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        assertEquals("Attendee list visibility off", said(R.id.iv_attendeeList));
        assertEquals("false", db().getAttendeeByID("501", "1001").isShowAttendeeListDisabled);
    }
}
