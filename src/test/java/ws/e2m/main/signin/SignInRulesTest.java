/*
 * Robolectric tests of sign-in rules and error paths. They drive the app through AppDriver and the
 * sign-in Steps helpers, and read results from the current activity, toasts, dialogs and stored
 * preferences. The update tests change client settings on the shared backend server and restore
 * the earlier values in finally blocks. That way later tests see the original settings even when
 * an assertion fails. Other tests sign in, then end the session on the server or backdate a stored
 * preference to check logout on refresh and idle timeout.
 */
package ws.e2m.main.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.main.Steps.enterEmail;
import static ws.e2m.main.Steps.signIn;
import static ws.e2m.main.signin.Steps.*;
import static ws.e2m.main.util.AppPreferences.Storage.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EmailLoginActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PasswordLoginActivity;
import ws.e2m.main.screens.SSOAuthenticationActivity;
import ws.e2m.main.screens.SplashScreen;

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Test
    public void mandatoryUpdateBlocksSignIn() throws Exception {
        AppDriver.startBackend();
        // setClientSetting returns the previous value, which is kept here so the finally block can
        // restore it.
        String version = AppDriver.server.setClientSetting("AppVersion", "2.0");
        String mandatory = AppDriver.server.setClientSetting("MandatoryUpdate", "true");
        try {
            // Launched with a mandatory version newer than the app's, the app must stay on the
            // splash screen and show the update card.
            AppDriver driver = AppDriver.launch();
            assertEquals(SplashScreen.class, driver.current.getClass());
            assertTrue(shownOnCard("There is a newer version of the app available. Please update now."));
            // The update dialog cannot be cancelled, so back cannot dismiss it and skip the
            // update.
            assertFalse(shadowOf(dialog()).isCancelable());
            dialog().findViewById(R.id.btn_ok).performClick();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // OK starts a market: details intent and finishes the splash, so the app goes no
            // further without the update.
            assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
            assertTrue(driver.current.isFinishing());
        } finally {
            AppDriver.server.setClientSetting("AppVersion", version);
            AppDriver.server.setClientSetting("MandatoryUpdate", mandatory);
        }
    }

    @Test
    public void aMandatoryUpdateToAnOlderVersionLetsTheAppStart() throws Exception {
        AppDriver.startBackend();
        // With the flag still true but version 0.9, the app reaches email login, so the flag alone
        // does not block sign-in; the version decides.
        String version = AppDriver.server.setClientSetting("AppVersion", "0.9");
        String mandatory = AppDriver.server.setClientSetting("MandatoryUpdate", "true");
        try {
            AppDriver driver = AppDriver.launch();
            assertEquals(EmailLoginActivity.class, driver.current.getClass());
            // dialog() may return null when none was shown, so the check passes on either no
            // dialog or a hidden one.
            assertFalse(dialog() != null && dialog().isShowing());
        } finally {
            AppDriver.server.setClientSetting("AppVersion", version);
            AppDriver.server.setClientSetting("MandatoryUpdate", mandatory);
        }
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        // This password differs from the one accepted below only in its first letter's case, so
        // the check tells upper from lower case.
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "summit#2026");
        assertEquals(PasswordLoginActivity.class, driver.current.getClass());
        assertEquals("The password is not correct.", ShadowToast.getTextOfLatestToast());
        // After the rejection, the login ID preference is the empty string and user 1001 is not
        // stored; the proceed button stays clickable for another try.
        assertEquals("", pref(CS_LOGIN_ID));
        assertFalse(userStored("1001"));
        assertTrue(driver.current.findViewById(R.id.rl_proceed).isClickable());
    }

    @Test
    public void forgottenPasswordAndPinAreSent() throws Exception {
        AppDriver driver = enterEmail("anna.berg@example.com");
        click(driver, R.id.tv_forgot_pswd);
        // The forgot-password dialog comes prefilled with the e-mail typed on the first screen.
        assertEquals("anna.berg@example.com", dialogText(R.id.id_edittxtrating));
        clickInDialog(driver, R.id.tv_submit);
        assertEquals("Your password has been sent to anna.berg@example.com.", ShadowToast.getTextOfLatestToast());

        // The second account takes the PIN path. Its reset message shows in an error dialog while
        // the password screen stays current.
        driver = enterEmail("omar.haddad@example.com");
        click(driver, R.id.tv_forgot_pin);
        assertEquals("Your PIN has been sent to omar.haddad@example.com.", dialogText(R.id.tv_error));
        assertEquals(PasswordLoginActivity.class, driver.current.getClass());
    }

    @Test
    public void emailIsCheckedBeforeAnyPassword() throws Exception {
        AppDriver driver = enterEmail("anna.berg@");
        EditText email = driver.current.findViewById(R.id.et_email);
        // The malformed address is refused on the field itself and no dialog opens.
        assertEquals(driver.current.getString(R.string.invalid_email), String.valueOf(email.getError()));
        assertEquals(null, dialog());

        type(driver.current, R.id.et_email, "nobody@example.com");
        // A well-formed but unknown address stays on email login and gets the not-registered
        // message.
        click(driver, R.id.rl_proceed);
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("This e-mail is not registered. Please check it or register.",
                dialogText(R.id.tv_error));
    }

    @Test
    public void ssoExceptionEmailSkipsTheSsoPage() throws Exception {
        AppDriver driver = enterEmail("guest@corp.example.com");
        // The started list never holds the SSO page for this address, and a dialog shows on email
        // login instead.
        assertFalse(driver.started.contains(SSOAuthenticationActivity.class));
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void pinOpensTheOnlyEventThroughItsDisclaimer() throws Exception {
        AppDriver driver = signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        assertEquals(DisclaimerActivity.class, driver.current.getClass());
        // The server must have logged exactly this action string when the PIN user signed in.
        assertTrue(AppDriver.server.userActions.contains("1002|501|0|16"));
        click(driver, R.id.txt_proceed);
        assertEquals(MainHome_Activity.class, driver.current.getClass());
        // After the disclaimer, the current-event preference holds 501, the only event this
        // account has.
        assertEquals("501", pref(CS_CURRENTEVENT));
    }

    @Test
    public void withdrawnAccountIsLoggedOutOnRefresh() throws Exception {
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        EventListActivity list = (EventListActivity) driver.current;
        list.onRefresh();
        driver.settle();
        // While the session is live, a refresh keeps the same list activity instance.
        assertEquals(list, driver.current);

        // Once the server ends user 1001's sessions, the next refresh returns to email login and
        // clears both the login ID and the stored user.
        AppDriver.server.endSessions("1001");
        list.onRefresh();
        driver.settle();
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("Your session is no longer valid. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(CS_LOGIN_ID));
        assertFalse(userStored("1001"));
    }

    @Test
    public void idleSessionTimesOut() throws Exception {
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        Activity list = driver.current;
        app.callActivityOnPause(list);
        // A pause and resume right after sign-in stays well inside the timeout, so the same
        // activity stays current.
        app.callActivityOnResume(list);
        driver.settle();
        assertEquals(list, driver.current);

        app.callActivityOnPause(list);
        // Away for longer than the client's AppSessionTimeout (480 minutes).
        setPref(WF_APP_LASTACTION_TIME, String.valueOf(System.currentTimeMillis() - 481 * 60000L));
        // Resuming with the backdated last-action time sends the user to email login and removes
        // the stored user.
        app.callActivityOnResume(list);
        driver.settle();
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertFalse(userStored("1001"));
    }

    @Test
    public void registeredEmailIsSentBackToSignIn() throws Exception {
        AppDriver driver = AppDriver.launch();
        type(driver.current, R.id.et_email, "anna.berg@example.com");
        // The already-registered address goes through registration with an event code. Proceeding
        // then reports it as registered, and OK leaves the user on email login.
        click(driver, R.id.rl_register);
        type(dialog(), R.id.et_event_code, "ODF26");
        clickInDialog(driver, R.id.btn_proceed);
        click(driver, R.id.rl_proceed);
        assertEquals("This e-mail is already registered. Please sign in.",
                dialogText(R.id.tv_error));
        clickInDialog(driver, R.id.btn_ok);
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
    }

    @Test
    public void unreadableLoginCodeIsRefused() throws Exception {
        // A vCard-shaped code with only an EVENT field is refused with a toast, the app stays on
        // email login and no login ID is stored.
        AppDriver driver = scanLoginCode("BEGIN:VCARD\nEVENT:501\nEND:VCARD");
        assertEquals("This QR code is not recognized, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("", pref(CS_LOGIN_ID));
    }
}
