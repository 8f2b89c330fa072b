package ws.e2m.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeBlank_Fragment;

/** UtilClass's rules as its callers use them: dates, strings, the local cipher, permissions, navigation. */
@RunWith(RobolectricTestRunner.class)
public class UtilClassTest {
    /**
     * This is one shared instance. setUp resets every field the tests read, so state cannot carry
     * from one test to the next.
     */
    private final UtilClass util = UtilClass.getInstance();

    @Before
    public void setUp() {
        // The phone layout is the default. Only the tablet test sets this before opening the home
        // screen.
        util.isTablet = false;
        util.currentevents = new Event();
        util.currentevents.eventID = "501";
        util.currentevents.dateFormat = "dd MMM yyyy";
        util.user = new ProfileUser();
        // "7" is the id that getLikesByUser adds or removes and that isSelfLiked looks for.
        util.user.userID = "7";
    }

    @Test
    public void agendaAndMeetingDates() throws Exception {
        // agenda rows: a session's stored start date in the event's format; an unparsable value is shown as it is
        assertEquals("10 Mar 2026", UtilClass.convertDateformat("2026-03-10 00:00:00", "yyyy-MM-dd", "dd MMM yyyy"));
        // The date-only pattern above still parses the value because trailing text is ignored.
        // Here 14:00 becomes 02:00 PM.
        assertEquals("02:00 PM", UtilClass.convertDateformat("2026-03-10 14:00", "yyyy-MM-dd HH:mm", "hh:mm a"));
        assertEquals("TBD", UtilClass.convertDateformat("TBD", "yyyy-MM-dd HH:mm", "hh:mm a"));
        // my agenda's date tabs: a meeting's start and a pushed "MM/dd/yyyy" date give the same key
        assertEquals("2026-03-10", UtilClass.convertDateFormat("2026-03-10 14:00", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
        // "03/10/2026" is month first, so it gives the same key as the meeting start above.
        assertEquals("2026-03-10", UtilClass.convertDateFormat("03/10/2026", "MM/dd/yyyy", "yyyy-MM-dd"));
        // meeting date chooser: every day through the end; Meeting_Fragment's list stops before it
        ArrayList<String> days = UtilClass.getAllMeetingDatesBetweenTwoDates("Mar 10 2026", "Mar 12 2026", "MMM dd yyyy", "EEEE dd MMM yyyy");
        // Both ends are included: 10 to 12 March gives three days.
        assertEquals(Arrays.asList("Tuesday 10 Mar 2026", "Wednesday 11 Mar 2026", "Thursday 12 Mar 2026"), days);
        // With false, the end day is left out, leaving the first two.
        assertEquals(days.subList(0, 2), UtilClass.getAllDatesBetweenTwoDates("Mar 10 2026", "Mar 12 2026", "MMM dd yyyy", "EEEE dd MMM yyyy", false));
        // "11/03/2026" is day first, so it is 11 March, at index 1.
        assertEquals(1, days.indexOf(UtilClass.convertDateFormat("11/03/2026", "dd/MM/yyyy", "EEEE dd MMM yyyy")));
        // a meeting configuration's activation end: tried with AM/PM, then without; no match leaves 0 (ended)
        String end = "31/12/2026 05:30 PM";
        // Only the pattern with AM/PM accepts the value. That is how the two tries tell the
        // formats apart.
        assertTrue(UtilClass.isValidFormat("dd/MM/yyyy hh:mm a", end));
        assertFalse(UtilClass.isValidFormat("dd/MM/yyyy hh:mm", end));
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the expected millis equal a parse to the
        // minute.
        c.clear();
        c.set(2026, Calendar.DECEMBER, 31, 17, 30);
        assertEquals(c.getTimeInMillis(), UtilClass.convertDateIntoMiliSec(end, "dd/MM/yyyy hh:mm a"));
        // A date without a time does not match the pattern and gives 0.
        assertEquals(0, UtilClass.convertDateIntoMiliSec("31/12/2026", "dd/MM/yyyy hh:mm a"));
    }

    @Test
    public void sessionTimesActivationAndTimeAgo() {
        // the parser stores "2:00 PM" as 24-hour time; the agenda shows it back in 12-hour form
        assertEquals("14:00", UtilClass.convertfrom12hrto24hr("2:00 PM"));
        // Hour 12 with AM maps to 00.
        assertEquals("00:15", UtilClass.convertfrom12hrto24hr("12:15 AM"));
        assertEquals("02:00 PM", util.displayTime("14:00"));
        // Seconds in the stored value are dropped.
        assertEquals("09:30 AM", util.displayTime("09:30:00"));
        // polls, Q&A and badges: positive once the date has passed, negative before it, 0 when unknown
        long now = System.currentTimeMillis();
        SimpleDateFormat local = new SimpleDateFormat(UtilClass.inputDateFormat, Locale.US);
        // An hour either side of now keeps the sign clear of the time the test takes to run.
        assertTrue(util.compareDateWithCurrentDate(local.format(new Date(now - 3600000))) > 0);
        assertTrue(util.compareDateWithCurrentDate(local.format(new Date(now + 3600000))) < 0);
        assertEquals(0, util.compareDateWithCurrentDate(""));
        // comments: a UTC date from the server, in local time, as time ago or (after a week) the event's date
        TimeZone saved = TimeZone.getDefault();
        // A fixed zone at +05:30 makes convertToLocal really shift. The finally block restores the
        // default for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SimpleDateFormat utc = new SimpleDateFormat(UtilClass.inputDateFormat, Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // 301,000 ms is 5 min 1 s, and 7,300,000 ms is 2 h 1 min 40 s. The spare seconds keep
            // each value inside its unit.
            assertEquals("5 mins ago", UtilClass.timeDifferent(UtilClass.convertToLocal(utc.format(new Date(now - 301000))), "dd MMM yyyy"));
            assertEquals("2 hrs ago", UtilClass.timeDifferent(UtilClass.convertToLocal(utc.format(new Date(now - 7300000))), "dd MMM yyyy"));
            // 20:00 UTC on 10 Mar is 01:30 on 11 Mar at +05:30. That is older than a week, so the
            // date is shown.
            assertEquals("11 Mar 2020", UtilClass.timeDifferent(UtilClass.convertToLocal("2020-03-10T20:00:00"), "dd MMM yyyy"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void stringRules() {
        // "null" is how the server's missing values arrive
        assertTrue(UtilClass.isNullOrBlank(null) && UtilClass.isNullOrBlank("  ") && UtilClass.isNullOrBlank("null"));
        // "0" is a real value, not blank.
        assertFalse(UtilClass.isNullOrBlank("0"));
        assertEquals("JS", UtilClass.manipulateStringNoImage("john", "smith"));
        // A null last name gives only the first initial.
        assertEquals("J", UtilClass.manipulateStringNoImage("john", null));
        assertEquals("12,13", UtilClass.removeCommaAtEnd("12,13,"));
        assertTrue(UtilClass.emailValidation(" anna.berg@example.com "));
        assertFalse(UtilClass.emailValidation("anna.berg@"));
        // likes ("|"-separated, as the like screens split them): a like adds the user once, an unlike removes only the user ("17" is someone else)
        String liked = util.getLikesByUser("3|17", true);
        // Liking again must not add "7" twice, and an unlike must leave the other ids in order.
        assertEquals("3|17|7", liked);
        assertEquals(liked, util.getLikesByUser(liked, true));
        assertTrue(util.isSelfLiked(liked));
        assertFalse(util.isSelfLiked("3|17"));
        assertEquals("3|17", util.getLikesByUser(liked, false));
    }

    @Test
    public void localCipherRoundTripAndServerValues() {
        String key = MyApplication.encryptionDecryptionPrefManager.getKey();
        assertEquals(16, key.length());
        // rows are stored with the per-install key, the same way each time (companies are looked up by it)
        String stored = UtilClass.dataEncryption("Acme Corp");
        // The same input always gives the same output, which the lookup by stored value relies on.
        assertNotEquals("Acme Corp", stored);
        assertEquals(stored, UtilClass.dataEncryption("Acme Corp"));
        assertEquals("Acme Corp", UtilClass.dataDecryption(stored));
        // The stored value also decrypts with the key directly.
        assertEquals("Acme Corp", EncryptionDecryption.decryptemailString(stored, key));
        // A value that is not ciphertext comes back as it is.
        assertEquals("plain row", UtilClass.dataDecryption("plain row"));
        // serverdataDecryption: values the backend encrypts with its shared key, and the company and
        // designation columns the parsers store with dataEncryption (Attendee, Speaker read them so)
        assertEquals("Designer", UtilClass.serverdataDecryption(EncryptionDecryption.encryptString("Designer", "default")));
        // A locally stored value and plain text both come back readable, alongside the backend's
        // values.
        assertEquals("Acme Corp", UtilClass.serverdataDecryption(stored));
        assertEquals("Acme Corp", UtilClass.serverdataDecryption("Acme Corp"));
    }

    @Test
    public void permissionGrantedDeniedOrExplainedFirst() {
        MainHome_Activity home = openHome();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        // When granted, the call returns true and requests nothing.
        assertTrue(UtilClass.checkAndroidRuntimePermission(home, Manifest.permission.CAMERA, 361, "Camera", "To scan badges"));
        assertEquals(null, shadowOf(home).getLastRequestedPermission());

        app.denyPermissions(Manifest.permission.CAMERA);
        assertFalse(UtilClass.checkAndroidRuntimePermission(home, Manifest.permission.CAMERA, 361, "Camera", "To scan badges"));
        // When denied and no reason is needed, the request goes out at once with the caller's
        // code.
        assertEquals(361, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // after a refusal Android wants the reason shown first: the request goes out from the dialog's OK
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // When a reason is needed, nothing is requested yet, so the last request is still 361.
        assertFalse(UtilClass.checkAndroidRuntimePermission(home, Manifest.permission.CAMERA, 362, "Camera", "To scan badges"));
        assertEquals(361, shadowOf(home).getLastRequestedPermission().requestCode);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the OK click's request run.
        ShadowLooper.idleMainLooper();
        assertEquals(362, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void phoneNavigationUsesTabContentWithBackStack() {
        MainHome_Activity home = openHome();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment root = home.onScreenFrag;
        assertSame(root, fm.findFragmentById(R.id.realtabcontent));
        assertEquals(0, fm.getBackStackEntryCount());

        // a list opens its details from the screen on top, with its arguments; back returns to the list
        Bundle args = new Bundle();
        // The details must keep their arguments through the transaction.
        args.putString("SpeakerId", "9");
        Fragment detail = new AttendeBlank_Fragment();
        util.startFragment(root, detail, "Detail", args);
        // Commits run later unless they are executed here.
        fm.executePendingTransactions();
        assertSame(detail, fm.findFragmentById(R.id.realtabcontent));
        assertEquals("9", detail.getArguments().getString("SpeakerId"));
        assertEquals(1, fm.getBackStackEntryCount());
        home.onBackPressed();
        assertSame(root, fm.findFragmentById(R.id.realtabcontent));

        // a root screen opened without the back stack replaces the screen and leaves the stack empty
        Fragment other = new AttendeBlank_Fragment();
        // With false, no back stack entry is added.
        util.startFragment(home, other, "Other", false);
        fm.executePendingTransactions();
        assertSame(other, fm.findFragmentById(R.id.realtabcontent));
        assertEquals(0, fm.getBackStackEntryCount());
    }

    @Test
    public void tabletNavigationUsesListAndDetailPanes() {
        util.isTablet = true;
        MainHome_Activity home = openHome();
        FragmentManager fm = home.getSupportFragmentManager();
        // the home screen goes into the list pane with a blank details pane beside it
        assertSame(home.onScreenFrag, fm.findFragmentById(R.id.content_listfragment));
        // There is no phone content fragment in the tablet layout.
        assertTrue(fm.findFragmentById(R.id.content_detailfragment) instanceof AttendeBlank_Fragment);
        assertEquals(null, fm.findFragmentById(R.id.realtabcontent));
        Fragment blank = fm.findFragmentById(R.id.content_detailfragment);

        // a tapped row fills the details pane; back brings the blank pane back
        Fragment detail = new AttendeBlank_Fragment();
        util.startTabletDetailsFragment(home, detail, "Detail", true, true);
        fm.executePendingTransactions();
        assertSame(detail, fm.findFragmentById(R.id.content_detailfragment));
        assertSame(home.onScreenFrag, fm.findFragmentById(R.id.content_listfragment));
        assertEquals(1, fm.getBackStackEntryCount());
        home.onBackPressed();
        // Back restores the very same blank instance, not a new one.
        assertSame(blank, fm.findFragmentById(R.id.content_detailfragment));

        // a web page is added over the list pane, on the back stack
        Fragment web = new AttendeBlank_Fragment();
        util.startTabletListFragmentAdd(home, web, "WebFragment", false, null, null);
        fm.executePendingTransactions();
        assertSame(web, fm.findFragmentById(R.id.content_listfragment));
        // The details entry was popped, so the one entry left is the web page.
        assertEquals(1, fm.getBackStackEntryCount());
    }

    /** The main screen as it opens on an event whose data has not been downloaded yet. */
    private MainHome_Activity openHome() {
        return Robolectric.buildActivity(MainHome_Activity.class).setup().get();
    }
}
