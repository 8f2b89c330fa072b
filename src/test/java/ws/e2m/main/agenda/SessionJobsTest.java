/*
 * Drives the app's agenda, speaker and session screens under Robolectric with the ownBackend rule
 * in force, and each test signs in afresh. Results are checked through views, dialogs, toasts, the
 * content resolver's recorded inserts, outgoing intents and the local database. The helpers build
 * on one another: open signs in and enters the event, session opens the agenda and steps forward
 * to a day before tapping a title, and breakfastInMyAgenda adds one session and switches to the My
 * agenda tab. All interaction goes through the shared driver d, whose current activity is read
 * again after each settle. Where Robolectric does not hand back an activity result or a permission
 * callback, the test delivers it itself.
 */
package ws.e2m.main.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qrgen.QRCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.barcodescanner.ZXingScannerView;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.fragments.RateFragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SessionOnlineAttendee_Fragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;

/** Session jobs at Nordic Health Summit 2026 (event 501; the first at Harbor Tech Expo, 502), as Anna Berg, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Set up by Steps for every test in the class before any test body runs.
     */
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();
    /**
     * Shared driver: open and agendaOpensWithoutAMeetingConfiguration assign a fresh one per test.
     * Its current field is the activity that lookups use, and its others list collects intents
     * that the app starts, read here from the last entry.
     */
    private AppDriver d;

    /** Signs in, enters the event and taps the feature's tile or More entry. */
    private void open(String caption) throws Exception {
        // Each call signs in again and replaces d, so helpers that call open discard any earlier
        // driver.
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, caption);
    }

    /** Adds the first day's breakfast briefing to My agenda and shows the My agenda tab. */
    private void breakfastInMyAgenda() throws Exception {
        session(0, "Breakfast briefing: Nordic health registries");
        Steps.tap(d, "Add to My Agenda");
        // Back returns from the session detail to the agenda screen, and settle lets pending work
        // finish before the tab lookup.
        d.current.onBackPressed();
        d.settle();
        ((TabLayout) d.current.findViewById(R.id.tab_layout)).getTabAt(2).select();
        d.settle();
    }

    /** Opens the agenda and the session of that day (0 the first) with this title. */
    private void session(int day, String title) throws Exception {
        open("Agenda");
        for (int i = 0; i < day; i++) {
            // Each press of img_frwd moves the agenda one day forward, so day 2 needs two presses.
            Steps.press(d, d.current.findViewById(R.id.img_frwd));
        }
        Steps.tap(d, title);
    }

    /** Harbor Tech Expo (event 502) stores no meeting configuration; its agenda opens on its first day's talks. */
    @Test
    public void agendaOpensWithoutAMeetingConfiguration() throws Exception {
        // Uses Steps directly instead of open because open always enters the other event.
        d = Steps.anna();
        Steps.enterEvent(d, "Harbor Tech");
        Steps.open(d, "Agenda");
        assertTrue(Steps.shown(d) instanceof SessionListFragment);
        // Passing the screen text as the message shows what was listed when the check fails.
        assertTrue(text(), text().contains("Autonomous cranes in practice") && text().contains("Port digital twins"));
    }

    /** A speaker's bookmark shows and keeps her as bookmarked. */
    @Test
    public void speakerCanBeBookmarked() throws Exception {
        open("Speakers");
        Steps.tap(d, "Sofia Lindqvist");
        assertTrue(Steps.shown(d) instanceof SpeakerDetail_Fragment);
        ImageView icon = d.current.findViewById(R.id.iv_bkmrk);
        TextView label = d.current.findViewById(R.id.tv_bkmrk);
        assertTrue(icon.isShown() && icon.getDrawable() instanceof BitmapDrawable);
        assertEquals("Bookmark", label.getText().toString());
        // The bitmap is kept so the check after the press can compare pixels with sameAs and prove
        // the icon image really changed.
        Bitmap before = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        Steps.press(d, icon);
        assertEquals("Bookmarked", label.getText().toString());
        assertTrue(icon.isShown());
        assertFalse(before.sameAs(((BitmapDrawable) icon.getDrawable()).getBitmap()));
        // Checks that the bookmark was written to the local database, not only shown on screen.
        assertTrue(db().getBookmarkByEntityIDInstanceID("501", "3", "1001", "5203"));
    }

    /** The full panel offers its wait list; joining puts it in Anna's agenda, and she can leave it again. */
    @Test
    public void fullSessionOffersItsWaitList() throws Exception {
        session(1, "Panel: Data sharing between regions");
        Steps.tap(d, "Join the wait list");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation text is read from the latest dialog's tv_message view, and tv_yes
        // accepts it.
        assertEquals("This session is full. Join its wait list?", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        Steps.press(d, ask.findViewById(R.id.tv_yes));
        // Joining the wait list is asserted to create an itinerary entry for session 5103 in event
        // 501.
        assertTrue(db().isSessionExistsInItinerary("501", "1001", "5103"));
        Steps.tap(d, "Leave the wait list");
        assertFalse(db().isSessionExistsInItinerary("501", "1001", "5103"));
        // Lays the screen out again so the button label read next reflects the state after
        // leaving.
        Steps.layout(d);
        assertTrue(d.screenText().contains("Join the wait list"));
    }

    /** The calendar entry starts and ends when the session does. */
    @Test
    public void calendarEntryHasTheSessionsTime() throws Exception {
        // Calendar permissions are granted on the application shadow before the tap that writes
        // the event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        session(0, "Opening keynote: Care closer to home");
        Steps.tap(d, "Add to calendar");
        ContentValues entry = null;
        // Scans every insert recorded by the shadow resolver, and the last one to the Events URI
        // wins if there are several.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(d.current.getContentResolver()).getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                entry = insert.getContentValues();
            }
        }
        assertNotNull(entry);
        assertEquals("Opening keynote: Care closer to home", entry.getAsString(CalendarContract.Events.TITLE));
        // The expected date comes from the stored session, so the test does not hard-code the day.
        Session keynote = db().getSessionByID("501", "5101");
        // 9:30 to 10:30 in Oslo, which the sample gives as UTC+1
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Formatting in UTC keeps the expected strings independent of the test machine's zone. For
        // example, 9:30 at UTC+1 becomes 08:30 and 10:30 becomes 09:30.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(keynote.startDate + " 08:30", utc.format(new Date(entry.getAsLong(CalendarContract.Events.DTSTART))));
        assertEquals(keynote.startDate + " 09:30", utc.format(new Date(entry.getAsLong(CalendarContract.Events.DTEND))));
    }

    /** A session in My agenda goes into the calendar, from its row's swipe button, at its time. */
    @Test
    public void myAgendaRowAddsTheSessionToTheCalendarAtItsTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        breakfastInMyAgenda();
        // Takes the first row of the My agenda list, which the test expects to be the breakfast
        // briefing it just added. open() reveals the swipe buttons so the calendar button can be
        // pressed.
        SwipeLayout row = ((ViewGroup) d.current.findViewById(R.id.rv_myagenda)).getChildAt(0).findViewById(R.id.swipe);
        row.open();
        Steps.press(d, row.findViewById(R.id.ll_swap_addCalendar));
        ContentValues entry = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(d.current.getContentResolver()).getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                entry = insert.getContentValues();
            }
        }
        assertNotNull(entry);
        // 8:30 to 9:15 in Oslo, which the sample gives as UTC+1
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Same UTC arithmetic as the keynote: 8:30 and 9:15 at UTC+1 give 07:30 and 08:15, on the
        // date stored for session 5105.
        String day = db().getSessionByID("501", "5105").startDate;
        assertEquals(day + " 07:30", utc.format(new Date(entry.getAsLong(CalendarContract.Events.DTSTART))));
        assertEquals(day + " 08:15", utc.format(new Date(entry.getAsLong(CalendarContract.Events.DTEND))));
    }

    /** On the trials talk "Check in" shows Anna's QR code for the session. */
    @Test
    public void checkInShowsMyCodeForTheSession() throws Exception {
        session(0, "Clinical trials with remote monitoring");
        Steps.tap(d, "Check in");
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.offerImageView)).getDrawable()).getBitmap();
        // Reads the dialog's image into an ARGB pixel array so ZXing can decode the QR code from
        // it.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded payload must name session 5102 and event 501. The text is the failure
        // message.
        assertTrue(text, text.contains("SessionID:5102") && text.contains("EventID:501"));
    }

    /** The workshop checks in by scanning its code, once it is in My agenda; its check-ins then list Anna. */
    @Test
    public void checkInScansTheSessionsCodeOnceInMyAgenda() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        session(2, "Workshop: Designing patient apps");
        Steps.tap(d, "Check in");
        // Before the session is in My agenda, tapping Check in only shows this toast and opens no
        // scanner.
        assertEquals(d.current.getString(R.string.session_checkin_agenda_only), ShadowToast.getTextOfLatestToast());
        Steps.tap(d, "Add to My Agenda");
        // Kept because the scanner becomes d.current, and its result must later go back to this
        // activity.
        Activity home = d.current;
        Steps.tap(d, "Check in");
        assertTrue(d.current instanceof BarcodesScannerActivity);
        Activity scanner = d.current;
        ZXingScannerView camera = find((ViewGroup) scanner.getWindow().getDecorView(), ZXingScannerView.class);
        // Feeds a generated QR image straight into the scanner view's frame handler instead of a
        // camera. Its payload names the same session and event the app checks against, and the
        // call must return true.
        assertTrue(camera.onPreviewFrame(QRCode.from("BEGIN:VCARD\nVERSION:4.0\nSessionID:5104\nEventID:501\nEND:VCARD").bitmap()));
        d.settle();
        // Robolectric does not route a finished activity's result back automatically, so the
        // scanner's result code and intent are handed to the home activity here, and the driver
        // points at it again.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        d.current = home;
        d.settle();
        assertEquals("You have checked in.", ShadowToast.getTextOfLatestToast());
        // the session's check-ins: Anna, whom the search finds by name and a miss hides
        Steps.tap(d, "( 1 )");
        assertTrue(Steps.shown(d) instanceof SessionOnlineAttendee_Fragment);
        assertTrue(text().contains("Anna Berg"));
        View row = ((ViewGroup) d.current.findViewById(R.id.lv_attendes_list)).getChildAt(0);
        // The row's txt_noimg view must sit beside the attendee name view.
        Steps.assertBeside(row.findViewById(R.id.txt_noimg), row.findViewById(R.id.tv_attende_name));
        // Lowercase "berg" still matching shows the search ignores case. A miss shows the empty
        // message, and clearing the field restores the list and hides it.
        Steps.type(d, "Search", "berg");
        assertTrue(text().contains("Anna Berg"));
        Steps.type(d, "Search", "nobody");
        assertTrue(text().contains("No attendees found") && !text().contains("Anna Berg"));
        Steps.type(d, "Search", "");
        assertTrue(text().contains("Anna Berg") && !text().contains("No attendees found"));
        // back from her profile, she is listed once
        Steps.tap(d, "Anna Berg");
        d.current.onBackPressed();
        d.settle();
        assertEquals(1, ((ListView) d.current.findViewById(R.id.lv_attendes_list)).getAdapter().getCount());
    }

    /** Anna rates the keynote; the form shows her rating when she opens it again. */
    @Test
    public void ratingIsSubmittedAndShownAgain() throws Exception {
        session(0, "Opening keynote: Care closer to home");
        Steps.tap(d, "Session feedback");
        assertTrue(Steps.shown(d) instanceof RateFragment);
        Steps.layout(d);
        ViewGroup questions = d.current.findViewById(R.id.lv_catlist);
        ((RatingBar) questions.getChildAt(0).findViewById(R.id.ratingBar)).setRating(4);
        ((RatingBar) questions.getChildAt(1).findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) d.current.findViewById(R.id.et_comment)).setText("Clear and practical");
        Steps.press(d, d.current.findViewById(R.id.tv_submit));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // Reopening the form must load the saved answers. The zero delta demands the exact star
        // values.
        Steps.tap(d, "Session feedback");
        assertTrue(Steps.shown(d) instanceof RateFragment);
        Steps.layout(d);
        questions = d.current.findViewById(R.id.lv_catlist);
        assertEquals(4f, ((RatingBar) questions.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) questions.getChildAt(1).findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Clear and practical", ((EditText) d.current.findViewById(R.id.et_comment)).getText().toString());
    }

    /** My agenda exports to an e-mail with the exported file attached. */
    @Test
    public void myAgendaExportsToAnEmail() throws Exception {
        // Storage is granted up front, unlike the next test, so the export goes straight to the
        // mail chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        breakfastInMyAgenda();
        Steps.press(d, d.current.findViewById(R.id.iv_export));
        TextView export = ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_mysessions);
        assertEquals("Export My agenda", export.getText().toString());
        Steps.press(d, export);
        // The last started intent is the chooser, and the send intent it wraps sits in its
        // EXTRA_INTENT extra.
        Intent chooser = d.others.get(d.others.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("My agenda"));
        // The attachment URI must end in .csv, and the body must include the added session's
        // title.
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".csv"));
        assertTrue(String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("Breakfast briefing"));
    }

    /** On a first export the storage permission is asked; once Anna grants it the file is saved and mailed. */
    @Test
    public void aFirstExportMailsTheFileOnceStorageIsGranted() throws Exception {
        breakfastInMyAgenda();
        Steps.press(d, d.current.findViewById(R.id.iv_export));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_mysessions));
        // The shadow records the runtime request instead of showing a prompt. The test grants
        // storage on the application and then calls onRequestPermissionsResult itself, since
        // nothing else would deliver it.
        ShadowActivity.PermissionsRequest asked = shadowOf(d.current).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        d.settle();
        // After the granted result, the export must finish on its own and start the mail chooser
        // with the CSV attached.
        Intent mail = d.others.get(d.others.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".csv"));
    }

    /** Jonas's meeting at 10:00 on the second day comes before the panel at 14:00 there; the mailed agenda still has the panel. */
    @Test
    public void exportedAgendaKeepsASessionAfterAMeetingThatDay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        session(1, "Panel: Data sharing between regions");
        Steps.tap(d, "Join the wait list");
        // Accepting the wait-list dialog puts the panel into My agenda. Back and tab 2 then show
        // that list for export.
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        d.current.onBackPressed();
        d.settle();
        ((TabLayout) d.current.findViewById(R.id.tab_layout)).getTabAt(2).select();
        d.settle();
        Steps.press(d, d.current.findViewById(R.id.iv_export));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.tv_export_mysessions));
        Intent mail = d.others.get(d.others.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        String body = String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // The body is also the failure message, so a missing panel shows what the export did
        // contain.
        assertTrue(body, body.contains("Panel: Data sharing between regions"));
    }

    private String text() {
        // Lays the screen out before reading its text, so views added since the last pass are
        // included.
        Steps.layout(d);
        return d.screenText();
    }

    private DataBaseHandler db() {
        // Opens the database through the current activity, so it must not be called before a
        // driver exists.
        return DataBaseHandler.getInstance(d.current);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, checking
     * each child before its subtree, or null if none matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            // A matching subtree is searched a second time to return its result, so the same first
            // match is found both times.
            if (v instanceof ViewGroup && find((ViewGroup) v, type) != null) {
                return find((ViewGroup) v, type);
            }
        }
        // Reached only when no child or descendant has the type. The caller then dereferences the
        // result directly.
        return null;
    }
}
