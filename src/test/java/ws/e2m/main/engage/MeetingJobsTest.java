package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qrgen.QRCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.barcodescanner.ZXingScannerView;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.main.screens.fragments.MeetingAttendeeRescheduleFragment;
import ws.e2m.main.screens.fragments.MeetingAttendeeSetupFragment;
import ws.e2m.main.screens.fragments.MeetingQR_CheckIn_Fragment;

/** Meeting jobs at Nordic Health Summit (event 501) as Anna Berg, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest extends Engage {

    /** At the meeting Anna scans Jonas's badge; their confirmed meeting is checked in. */
    @Test
    public void scannedBadgeChecksTheMeetingIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openMeeting("Remote monitoring pilot");
        press(R.id.rl_accept);
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept));
        d.current.onBackPressed();
        d.settle();
        Steps.open(d, "Meeting Check-in");
        assertTrue(shown() instanceof MeetingQR_CheckIn_Fragment);
        Activity home = d.current;
        Steps.press(d, d.current.findViewById(R.id.btn_scancard));
        assertTrue(d.current instanceof BarcodesScannerActivity);
        Activity scanner = d.current;
        ZXingScannerView camera = find((ViewGroup) scanner.getWindow().getDecorView(), ZXingScannerView.class);
        assertTrue(camera.onPreviewFrame(QRCode.from("BEGIN:VCARD\nVERSION:4.0\nUserID:1004\nEventID:501\nEND:VCARD").bitmap()));
        d.settle();
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        d.current = home;
        d.settle();
        assertEquals("Your meeting with Jonas Weber is checked in.", ShadowToast.getTextOfLatestToast());
    }

    /** Anna turns the phone while the check-in scanner is open; the new scanner view still reads Jonas's badge. */
    @Test
    public void scannerReadsABadgeAfterTheScreenTurns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("Meeting Check-in");
        Steps.press(d, d.current.findViewById(R.id.btn_scancard));
        Activity scanner = d.current;
        Configuration turned = new Configuration(scanner.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        scanner.onConfigurationChanged(turned);
        ZXingScannerView camera = find((ViewGroup) scanner.getWindow().getDecorView(), ZXingScannerView.class);
        assertTrue(camera.onPreviewFrame(QRCode.from("BEGIN:VCARD\nVERSION:4.0\nUserID:1004\nEventID:501\nEND:VCARD").bitmap()));
        d.settle();
        assertEquals("1004", shadowOf(scanner).getResultIntent().getStringExtra("USERID"));
    }

    /** Anna asks Omar to meet from his profile, tomorrow at 2 PM in Lounge B (typed, though the place dialog lists the event's places, a row each); she and Omar find her request in My Meetings, where set-up lists the others, not her, and its search finds Omar, or says it found no one and lists no one, online or not. */
    @Test
    public void meetingRequestReachesTheInvitee() throws Exception {
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Attendees");
        tap("Omar Haddad");
        Steps.press(d, d.current.findViewById(R.id.ll_meeting));
        pick(1, "02:00PM - 02:30PM");
        assertTrue(shown() instanceof MeetingAttendeeSetupFragment);
        Steps.type(d, "Title", "Home monitoring logistics");
        press(R.id.ll_location);
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.lv_location);
        assertEquals("Lounge A\nLounge B\n", texts(places));
        assertEquals(places.getChildAt(1).getHeight(), places.getChildAt(1).findViewById(R.id.tv_select).getHeight());
        Steps.typeIn(d, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Place", "Lounge B");
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.iv_done));
        Steps.press(d, d.current.findViewById(R.id.btn_send));
        Steps.open(d, "My Meetings");
        press(R.id.btn_right3);
        String people = texts(d.current.findViewById(R.id.rv_view));
        assertTrue(people, people.contains("Omar Haddad") && !people.contains("Anna Berg"));
        d.settle(); // the list's load-more, set off by laying it out at this size, ends before the search
        Steps.typeIn(d, d.current.findViewById(R.id.viewPager), "Search attendees", "Omar");
        people = people();
        assertTrue(people, people.contains("Omar Haddad") && !people.contains("Jonas Weber"));
        Steps.typeIn(d, d.current.findViewById(R.id.viewPager), "Search attendees", "Nobody");
        TextView none = d.current.findViewById(R.id.viewPager).findViewById(R.id.tv_no_result);
        assertTrue(text(), none.getText().toString().equals("No records found.") && none.isShown() && none.getGlobalVisibleRect(new Rect()));
        assertEquals("", people());
        // offline, a miss after a match says the same and no longer lists Omar under it; cleared, all come back
        Steps.typeIn(d, d.current.findViewById(R.id.viewPager), "Search attendees", "Omar");
        ConnectivityManager network = (ConnectivityManager) d.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Steps.typeIn(d, d.current.findViewById(R.id.viewPager), "Search attendees", "Nobody");
        assertTrue(text(), none.isShown());
        assertEquals("", people());
        Steps.typeIn(d, d.current.findViewById(R.id.viewPager), "Search attendees", "");
        assertTrue(people(), !none.isShown() && people().contains("Omar Haddad") && people().contains("Jonas Weber"));
        shadowOf(network).setActiveNetworkInfo(online);
        home().onBackPressed();
        d.settle();
        findMeeting("Home monitoring logistics");
        home().onBackPressed();
        d.settle();
        home().onBackPressed();
        d.settle();
        Steps.open(d, "All Events");
        Steps.press(d, d.current.findViewById(R.id.ll_btn_logout));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        ((EditText) d.current.findViewById(R.id.et_email)).setText("omar.haddad@example.com");
        Steps.press(d, d.current.findViewById(R.id.rl_proceed));
        ((EditText) d.current.findViewById(R.id.et_pin)).setText("4821");
        Steps.press(d, d.current.findViewById(R.id.rl_proceed));
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "My Meetings");
        findMeeting("Home monitoring logistics");
        assertTrue(text(), text().contains("Anna Berg") && text().contains("02:00PM - 02:30PM") && text().contains("Lounge B"));
        assertTrue(d.current.findViewById(R.id.rl_accept).isShown());
    }

    /** Anna accepts Jonas's request, then moves it to tomorrow and, changing her mind by its day and time, to the event's third day, where her own 2 PM request takes a slot; that day's meetings then show it at the new time. */
    @Test
    public void meetingIsRescheduled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        openMeeting("Remote monitoring pilot");
        press(R.id.rl_accept);
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept));
        home().onBackPressed();
        d.settle();
        tap("Remote monitoring pilot");
        assertTrue(text(), shown() instanceof MeetingAttendeeInfoFragment && text().contains("10:00AM - 10:30AM"));
        press(R.id.rl_reschedule);
        pick(1, "03:00PM - 03:30PM");
        assertTrue(shown() instanceof MeetingAttendeeRescheduleFragment);
        press(R.id.ll_day_time);
        pick(2, "02:30PM - 03:00PM");
        assertTrue(text(), shown() instanceof MeetingAttendeeRescheduleFragment && text().contains("02:30PM - 03:00PM"));
        Steps.press(d, d.current.findViewById(R.id.btn_reschedule));
        String day = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        assertTrue(text(), text().contains("Remote monitoring pilot") && text().contains(day) && text().contains("02:30 PM - 03:00 PM"));
    }

    /** Picks the day so many days from today on the date chooser and the slot among its afternoon slots; the words of each day and slot sit inside its box, the time tabs in a row under their heading, above the slots. */
    private void pick(int days, String slot) throws Exception {
        inBoxes(R.id.row_layout_day);
        tap(new SimpleDateFormat("EEEE, MMM", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L)));
        assertTrue(text(), y(R.id.tv_header) < y(R.id.tv_morning) && y(R.id.tv_morning) == y(R.id.tv_evening) && y(R.id.tv_evening) < y(R.id.row_layout_time));
        tap("Afternoon");
        inBoxes(R.id.row_layout_time);
        tap(slot);
    }

    /** The words of each box in the row stay clear of its border. */
    private void inBoxes(int row) {
        layout();
        ViewGroup boxes = d.current.findViewById(row);
        float border = d.current.getResources().getDimension(R.dimen.stroke_day);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ViewGroup box = (ViewGroup) boxes.getChildAt(i);
            for (int j = 0; j < box.getChildCount(); j++) {
                assertTrue(texts(box), box.getChildAt(j).getLeft() >= border && box.getChildAt(j).getRight() <= box.getWidth() - border);
            }
        }
    }

    /** The y of the view with this id on the screen. */
    private int y(int id) {
        int[] at = new int[2];
        d.current.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    /** Taps the view with this id on the screen as a user would. */
    private void press(int id) throws Exception {
        Steps.press(d, d.current.findViewById(id));
    }

    /** The people the set-up list shows, one per line (none while the list is out of sight). */
    private String people() {
        View list = d.current.findViewById(R.id.rv_view);
        return list.isShown() ? texts(list) : "";
    }

    /** The texts shown within view, one per line. */
    private String texts(View view) {
        layout();
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup && find((ViewGroup) v, type) != null) {
                return find((ViewGroup) v, type);
            }
        }
        return null;
    }
}
