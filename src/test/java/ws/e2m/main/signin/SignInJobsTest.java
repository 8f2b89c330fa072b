/*
 * Runs each sign-in path from app launch through the real screens against the test server. The
 * paths are email with password, one-time code, corporate SSO, Google account, scanned login code,
 * registration with an event code, silent re-sign-in after an upgrade, and logout. Static helpers
 * from the signin Steps class type, click and read preferences. Each test ends by checking the
 * screen reached, the stored login and event ids, and whether the user row is in the database.
 * Which login screen follows the email depends on the account the server knows.
 */
package ws.e2m.main.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.main.Steps.enterEmail;
import static ws.e2m.main.Steps.signIn;
import static ws.e2m.main.signin.Steps.*;
import static ws.e2m.main.util.AppPreferences.Storage.*;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.AppUpdateActivity;
import ws.e2m.main.screens.EmailLoginActivity;
import ws.e2m.main.screens.EventCodeLoginActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.OTPLoginActivity;
import ws.e2m.main.screens.PasswordLoginActivity;
import ws.e2m.main.screens.RegisterLoginActivity;
import ws.e2m.main.screens.SSOAuthenticationActivity;
import ws.e2m.main.util.UtilClass;

/** The sign-in jobs, each from the app's start through its real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Test
    public void emailAndPasswordOpenTheEventList() throws Exception {
        // enterEmail launches the app and submits the address; for this account the next screen is
        // the password screen.
        AppDriver driver = enterEmail("anna.berg@example.com");
        assertEquals(PasswordLoginActivity.class, driver.current.getClass());
        type(driver.current, R.id.et_password, "Summit#2026");
        click(driver, R.id.rl_proceed);
        assertEquals(EventListActivity.class, driver.current.getClass());
        String list = driver.screenText();
        assertTrue(list, list.contains("Nordic Health Summit 2026") && list.contains("Harbor Tech Expo 2026"));
        // CS_LOGIN_ID holds the user id after sign-in, and the user row is stored locally as well.
        assertEquals("1001", pref(CS_LOGIN_ID));
        assertTrue(userStored("1001"));
    }

    @Test
    public void oneTimeCodeOpensTheOnlyEvent() throws Exception {
        AppDriver driver = enterEmail("lena.ito@example.com");
        assertEquals(OTPLoginActivity.class, driver.current.getClass());
        // tv_otp_pass is tapped first; the code typed is the one the server issued for that
        // address, read from AppDriver.server.
        click(driver, R.id.tv_otp_pass);
        type(driver.current, R.id.et_password, AppDriver.server.oneTimeCode("lena.ito@example.com"));
        click(driver, R.id.rl_proceed);
        // This account has one event, so the app goes straight to its home screen and stores that
        // event as current.
        assertEquals(MainHome_Activity.class, driver.current.getClass());
        assertEquals("502", pref(CS_CURRENTEVENT));
        assertTrue(userStored("1003"));
    }

    @Test
    public void corporateEmailSignsInOnTheSsoPage() throws Exception {
        // Permissions are granted before launch so permission prompts do not break into the flow.
        grantPermissions();
        AppDriver driver = enterEmail("jonas.weber@corp.example.com");
        assertEquals(SSOAuthenticationActivity.class, driver.current.getClass());
        WebView page = driver.current.findViewById(R.id.webview);
        String form = shadowOf(page).getLastLoadedUrl();
        assertEquals(AppDriver.server.url() + "/sso/login", form);
        // The browser posts the page's form; the page answers with the address the screen watches for.
        HttpURLConnection post = (HttpURLConnection) new URL(form).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=jonas.weber%40corp.example.com&password=Corp%232026".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The redirect target is passed to the screen's WebViewClient through
        // shouldOverrideUrlLoading, as if the page had navigated there, and the driver then
        // settles.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location"));
        driver.settle();
        assertEquals(EventListActivity.class, driver.current.getClass());
        assertEquals("1004", pref(CS_LOGIN_ID));
        // UtilClass.ISSSOUSER is a static flag, and it must be set by this path.
        assertTrue(UtilClass.ISSSOUSER && userStored("1004"));
    }

    @Test
    public void googleAccountSignsIn() throws Exception {
        AppDriver driver = AppDriver.launch();
        Activity login = driver.current;
        // The button starts Google's sign-in intent for a result with request code 9001.
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, asked.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", asked.intent.getAction());
        // Google's sign-in screen hands back the chosen account with its ID token.
        String claims = "{\"email\":\"anna.berg@example.com\"}";
        // The ID token has three dot-separated parts; the middle part holds the email claim,
        // encoded as URL-safe Base64 with no wrapping and no padding.
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        // The expiry argument is Long.MAX_VALUE / 1000, and the account goes back to the screen
        // under the "googleSignInAccount" extra of an OK result.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1001", idToken, "anna.berg@example.com", "Anna Berg", "Anna", "Berg",
                null, Long.MAX_VALUE / 1000, "g-1001", new HashSet<Scope>());
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        driver.settle();
        assertEquals(EventListActivity.class, driver.current.getClass());
        assertEquals("1001", pref(CS_LOGIN_ID));
        assertTrue(userStored("1001"));
    }

    @Test
    public void scannedLoginCodeOpensItsEvent() throws Exception {
        // The scanned text is a block of TYPE, DATA and EVENT lines; this test expects user 1002
        // and event 501, the value of its EVENT line.
        AppDriver driver = scanLoginCode("BEGIN:VCARD\nTYPE:SCRED\nDATA:SCRED-3P9X-OMAR\nEVENT:501\nEND:VCARD");
        assertEquals(MainHome_Activity.class, driver.current.getClass());
        assertEquals("1002", pref(CS_LOGIN_ID));
        assertEquals("501", pref(CS_CURRENTEVENT));
    }

    @Test
    public void newAttendeeRegistersWithAnEventCode() throws Exception {
        grantPermissions();
        AppDriver driver = AppDriver.launch();
        type(driver.current, R.id.et_email, "mia.novak@example.com");
        // An email that has no account leads to a dialog card asking for an event code.
        click(driver, R.id.rl_register);
        assertTrue(shownOnCard("Enter the event code to register"));
        type(dialog(), R.id.et_event_code, "ODF26");
        clickInDialog(driver, R.id.btn_proceed);
        assertEquals(EventCodeLoginActivity.class, driver.current.getClass());
        // On the event-code screen, proceeding shows a dialog that must be confirmed with OK
        // before the registration form opens.
        click(driver, R.id.rl_proceed);
        clickInDialog(driver, R.id.btn_ok);
        assertEquals(RegisterLoginActivity.class, driver.current.getClass());
        Activity form = driver.current;
        // The salutation field opens a picker dialog, and the chosen value is written back into
        // the form's text view.
        click(driver, R.id.tv_salutation);
        assertTrue(shownOnCard("Dr."));
        tapInDialog(driver, "Dr.");
        assertEquals("Dr.", ((TextView) form.findViewById(R.id.tv_salutation)).getText().toString());
        type(form, R.id.et_fname, "Mia");
        type(form, R.id.et_lname, "Novak");
        type(form, R.id.et_title, "Designer");
        type(form, R.id.et_organization, "Novak Studio");
        // the country picker lists the countries a row each; its search image opens the search field
        click(driver, R.id.tv_countryCode);
        assertTrue(shownInDialog("Germany") && shownInDialog("Norway"));
        // The picker's search field is typed into after its search image is pressed; "nor" removes
        // rows that do not match.
        pressInDialog(driver, R.id.img_search);
        ws.e2m.main.Steps.typeIn(driver, dialogShown(), "Search country", "nor");
        assertFalse(shownInDialog("Germany"));
        tapInDialog(driver, "Norway");
        // Choosing the country sets the dial code shown in the form.
        assertEquals("+47", ((TextView) form.findViewById(R.id.tv_countryCode)).getText().toString());
        type(form, R.id.et_phone, "4790012345");
        type(form, R.id.et_password, "Forum#2026");
        type(form, R.id.et_confirm_password, "Forum#2026");
        click(driver, R.id.rl_proceed);
        assertEquals(MainHome_Activity.class, driver.current.getClass());
        assertEquals("503", pref(CS_CURRENTEVENT));
        // The new user's id is not known in advance, so the stored login id is read and its user
        // row checked.
        assertTrue(userStored(pref(CS_LOGIN_ID)));
    }

    @Test
    public void upgradedAppSignsInAgainSilently() throws Exception {
        // A normal PIN sign-in first stores the credentials and the current event.
        signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        assertEquals("501", pref(CS_CURRENTEVENT));
        // What an upgrade leaves behind: the stored sign-in, and the version of the last start, older than this one.
        setPref(APP_VERSION, "0.9");
        AppDriver driver = AppDriver.launch();
        assertEquals(java.util.Arrays.asList(AppUpdateActivity.class, MainHome_Activity.class), driver.started);
        // Afterwards IS_APP_UPGRADE is empty and APP_VERSION holds the running version.
        assertEquals("", pref(IS_APP_UPGRADE));
        assertEquals("1.0", pref(APP_VERSION));
        assertEquals("1002", pref(CS_LOGIN_ID));
        // The next upgrade finds a PIN since changed elsewhere: the server refuses it and the user signs in again.
        setPref(CS_USER_PASS, "1234");
        setPref(APP_VERSION, "0.9");
        driver = AppDriver.launch();
        assertEquals(java.util.Arrays.asList(AppUpdateActivity.class, EmailLoginActivity.class), driver.started);
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        // Logout clears the login id preference, removes the stored user row and leaves
        // UtilClass's in-memory user null.
        click(driver, R.id.ll_btn_logout);
        clickInDialog(driver, R.id.tv_yes);
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("", pref(CS_LOGIN_ID));
        assertFalse(userStored("1001"));
        assertNull(UtilClass.getInstance().user);
    }
}
