/*
 * Covers the mark-safe screen from both sides. An attendee marks herself safe and starts a request
 * for help. An organiser sees the response counts, writes to those yet to respond, and then logs
 * out. The attendee signs back in and finds the message in her inbox, so the message reaches her
 * through the server after the accounts change.
 */
package ws.e2m.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AttendeeMarkSafeFragment;
import ws.e2m.main.screens.fragments.MarkAsSafeFragment;
import ws.e2m.main.screens.fragments.NeedAssistanceFragment;

/** At Nordic Health Summit: Anna marks herself safe; Omar, an organiser, sees the counts and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MarkSafeTest extends Profile {

    /** The mark is stored and confirmed on the screen at once; asking for help is offered. */
    @Test
    public void markingSafeIsConfirmed() throws Exception {
        enter();
        Steps.open(d, "Mark Safe");
        assertTrue(text(), shown() instanceof MarkAsSafeFragment);
        // The confirmation is absent before the tap, which shows that the tap is what brings it.
        assertFalse(text(), text().contains("marked yourself as safe"));
        assertTrue(d.current.findViewById(R.id.btn_need_assistance).isShown());
        Steps.press(d, d.current.findViewById(R.id.iv_mark_safe));
        // The mark is stored at once as the string "true" on the attendee row for event 501 and
        // user 1001.
        assertEquals("true", db().getAttendeeByID("501", "1001").isMarkSafe);
        assertTrue(text(), text().contains("You have marked yourself as safe"));
        // asking for help: the form is for "Myself" until a tap on that row picks someone else
        click(R.id.btn_need_assistance);
        tap("Myself");
        assertTrue(shown() instanceof AttendeeMarkSafeFragment);
    }

    /** The organiser sees who has not answered yet and sends them a message. */
    @Test
    public void organiserBroadcastsToThoseYetToRespond() throws Exception {
        // The organiser's account signs in with a PIN field rather than a password field.
        d = Steps.signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Mark Safe");
        // The container with the safe and unsafe counts is shown for this organiser account.
        assertTrue(d.current.findViewById(R.id.ll_admin_safe_unsafe_container).isShown());
        String counts = text();
        assertTrue(counts, counts.contains("attendees yet to respond"));
        // Tapping the unsafe entry opens the list of attendees yet to respond, and its right
        // button opens the message form.
        Steps.press(d, d.current.findViewById(R.id.rl_unsafe_attendee));
        assertTrue(shown() instanceof AttendeeMarkSafeFragment);
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        assertTrue(shown() instanceof NeedAssistanceFragment);
        Steps.type(d, "Short description", "Fire drill");
        Steps.type(d, "Tell us what help you need", "Please meet at the main entrance.");
        // Sending the message returns to the mark-safe screen.
        Steps.press(d, d.current.findViewById(R.id.tv_rightButton));
        assertTrue(shown() instanceof MarkAsSafeFragment);
        // Anna has not answered yet: the message is in her inbox, from Omar
        click(R.id.btn_home);
        // Logout goes through the side menu's Settings, then Logout, using tapExact on the menu
        // frame, and is confirmed with the dialog's yes.
        Steps.tapExact(d, R.id.menu_frame, "Settings");
        Steps.tapExact(d, R.id.menu_frame, "Logout");
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        // enter() is the same entry the first test uses for the attendee.
        enter();
        Steps.open(d, "Messages");
        tap("Omar Haddad");
        // The message joins the short description and the details with a colon and a space.
        assertTrue(text(), text().contains("Fire drill: Please meet at the main entrance."));
    }
}
