/*
 * Drives the meetings screens through Robolectric. Each test opens a meeting by its title through
 * the inherited helpers and presses its accept, decline or reschedule control, confirming any
 * dialog that appears. It then goes back and checks the meeting list, the calendar insert or the
 * fragment now shown. The private drawn helper turns a view's painted text into lines, so a test
 * can check what a self-drawn widget shows. The class keeps no state of its own, so each test
 * starts from whatever the base class prepares.
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.Meeting_List_Fragment;
import ws.e2m.main.views.Dialogs;

/** Anna's meetings at Nordic Health Summit (menu 41): Jonas asked her to meet; she asked Omar. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest extends Engage {

    /** My Meetings heads each day of its calendar with the date over the weekday, under a search field whose word reads on its bar; the invitee accepts; the meeting list then shows it confirmed. */
    @Test
    public void acceptedMeetingShowsConfirmed() throws Exception {
        open("My Meetings");
        // Reading what reaches the canvas, rather than child text views, covers a view that paints
        // its labels itself.
        String days = drawn(d.current.findViewById(R.id.weekView));
        // The newlines on both sides make today's weekday, upper-cased (Mon becomes MON), a whole
        // drawn line, so it cannot match inside a longer label.
        assertTrue(days, days.contains("\n" + new SimpleDateFormat("EEE").format(new Date()).toUpperCase() + "\n"));
        EditText search = d.current.findViewById(R.id.edtxt_search);
        // The cast assumes the header background is a plain ColorDrawable; any other drawable
        // throws ClassCastException and fails the test.
        int bar = ((ColorDrawable) d.current.findViewById(R.id.ll_header).getBackground()).getColor();
        // The hint colour may be translucent, so it is first blended over the bar and only then
        // measured against it; 3 is the minimum ratio the test demands.
        assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(search.getCurrentHintTextColor(), bar), bar) >= 3);
        findMeeting("Remote monitoring pilot");
        Steps.press(d, d.current.findViewById(R.id.rl_accept));
        // The accept control only opens a confirmation dialog; the dialog's own accept button is
        // what sends the answer.
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept));
        home().onBackPressed();
        // Settling after going back lets the list screen rebuild before its text is read.
        d.settle();
        assertTrue(shown() instanceof Meeting_List_Fragment);
        assertTrue(text(), text().contains("Remote monitoring pilot"));
        assertTrue(text().contains("CONFIRMED"));
        // the status filter's card: Accepted meetings picked by its chip
        Steps.press(d, d.current.findViewById(R.id.iv_filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(Dialogs.shownOnCard(filter, "Accepted meetings"));
        View accepted = filter.findViewById(R.id.iv_accepted);
        // A zero width or height would mean the chip is not really visible, so the press below
        // would prove nothing.
        assertTrue(accepted.getWidth() > 0 && accepted.getHeight() > 0);
        Steps.press(d, accepted);
        // Picking the chip must both dismiss the dialog and keep the accepted meeting listed.
        assertTrue(text(), !filter.isShowing() && text().contains("Remote monitoring pilot"));
    }

    /** The texts drawn by view, one per line. */
    private String drawn(View view) {
        // Layout first gives the view a real size; a zero width or height would make createBitmap
        // throw.
        layout();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder out = new StringBuilder();
        // Robolectric's shadow canvas records each drawText call instead of rasterising it, and
        // each recorded text becomes one line, in draw order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            out.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        }
        return out.toString();
    }

    /** The accepted meeting goes into the calendar at its time in Oslo, not the device's zone; a remark over 100 characters is refused first. */
    @Test
    public void acceptedMeetingGoesIntoTheCalendarAtItsTime() throws Exception {
        // Both calendar permissions are granted before the flow starts, since the test later looks
        // for an insert into the calendar provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        openMeeting("Remote monitoring pilot");
        Steps.press(d, d.current.findViewById(R.id.rl_accept));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText remark = dialog.findViewById(R.id.desc_edit);
        // A new char array holds only zero chars, and replacing each with 'a' gives 101 letters,
        // one past the 100 limit.
        remark.setText(new String(new char[101]).replace('\0', 'a'));
        Steps.press(d, dialog.findViewById(R.id.tv_accept));
        // String.valueOf turns a missing error into the text null, so the assertion fails with a
        // message rather than a NullPointerException.
        assertEquals("Please keep the remark to 100 characters or fewer.", String.valueOf(remark.getError()));
        remark.setText("See you there");
        Steps.press(d, dialog.findViewById(R.id.tv_accept));
        home().onBackPressed();
        d.settle();
        tap("Remote monitoring pilot");
        assertTrue(text(), shown() instanceof MeetingAttendeeInfoFragment && text().contains("10:00AM - 10:30AM"));
        Steps.press(d, d.current.findViewById(R.id.rl_add_calendar));
        ContentValues entry = null;
        // Every recorded insert is scanned and the last one into the events table wins; if there
        // is none, entry stays null and getAsLong below throws.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(d.current.getContentResolver()).getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                entry = insert.getContentValues();
            }
        }
        // The expected start is tomorrow's date taken in the device zone, then 10:00 on that date
        // in Oslo's zone; in winter that is 09:00 UTC.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar oslo = Calendar.getInstance(TimeZone.getTimeZone("Europe/Oslo"));
        // clear() zeroes the seconds and milliseconds, so both sides compare as exact millisecond
        // values.
        oslo.clear();
        oslo.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 10, 0);
        // Instants are compared, so a start stored at 10:00 in the device zone fails unless the
        // device shares Oslo's offset.
        assertEquals(oslo.getTimeInMillis(), (long) entry.getAsLong(CalendarContract.Events.DTSTART));
    }

    /** Anna cannot accept her own request; once withdrawn it leaves her meeting list. */
    @Test
    public void ownRequestCanOnlyBeWithdrawn() throws Exception {
        openMeeting("Registry data exchange");
        // GONE rather than disabled: for one's own request the accept control takes no space at
        // all.
        assertEquals(View.GONE, d.current.findViewById(R.id.rl_accept).getVisibility());
        Steps.press(d, d.current.findViewById(R.id.rl_decline));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_decline));
        home().onBackPressed();
        d.settle();
        assertTrue(shown() instanceof Meeting_List_Fragment);
        // The other meeting still being listed proves the list loaded, so the missing title is a
        // removal and not an empty list.
        assertTrue(text(), text().contains("Remote monitoring pilot"));
        assertFalse(text().contains("Registry data exchange"));
    }

    /** The reschedule date chooser offers the event's days from today on: the sample event starts today. */
    @Test
    public void rescheduleOffersTheEventDaysFromToday() throws Exception {
        openMeeting("Remote monitoring pilot");
        Steps.press(d, d.current.findViewById(R.id.rl_reschedule));
        assertTrue(shown() instanceof MeetingDateChooserFragment);
        Calendar day = Calendar.getInstance();
        // The date advances after each check, so n = 0, 1, 2 covers today and the next two days.
        for (int n = 0; n < 3; n++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            assertTrue(text(), text().contains(new SimpleDateFormat("EEEE, MMM").format(day.getTime())));
        }
        // After the loop the date is the fourth day, and its weekday-and-month label must be
        // absent, which caps the offered days at three.
        assertFalse(text().contains(new SimpleDateFormat("EEEE, MMM").format(day.getTime())));
    }
}
