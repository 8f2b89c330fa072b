package ws.e2m.main.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ws.e2m.main.signin.Steps.*;
import static ws.e2m.main.util.AppPreferences.Storage.*;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.EmailLoginActivity;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PasswordLoginActivity;
import ws.e2m.main.screens.SSOAuthenticationActivity;

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "summit#2026");
        assertEquals(PasswordLoginActivity.class, driver.current.getClass());
        assertEquals("The password is not correct.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(CS_LOGIN_ID));
        assertFalse(userStored("1001"));
        assertTrue(driver.current.findViewById(R.id.rl_proceed).isClickable());
    }

    @Test
    public void emailIsCheckedBeforeAnyPassword() throws Exception {
        AppDriver driver = enterEmail("anna.berg@");
        EditText email = driver.current.findViewById(R.id.et_email);
        assertEquals(driver.current.getString(R.string.invalid_email), String.valueOf(email.getError()));
        assertEquals(null, dialog());

        type(driver.current, R.id.et_email, "nobody@example.com");
        click(driver, R.id.rl_proceed);
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("This e-mail is not registered. Please check it or register.",
                ((TextView) dialog().findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void ssoExceptionEmailSkipsTheSsoPage() throws Exception {
        AppDriver driver = enterEmail("guest@corp.example.com");
        assertFalse(driver.started.contains(SSOAuthenticationActivity.class));
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void pinOpensTheOnlyEventThroughItsDisclaimer() throws Exception {
        AppDriver driver = signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        assertEquals(DisclaimerActivity.class, driver.current.getClass());
        assertTrue(AppDriver.server.userActions.contains("1002|501|0|16"));
        click(driver, R.id.txt_proceed);
        assertEquals(MainHome_Activity.class, driver.current.getClass());
        assertEquals("501", pref(CS_CURRENTEVENT));
    }

    @Test
    public void withdrawnAccountIsLoggedOutOnRefresh() throws Exception {
        AppDriver driver = signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        EventListActivity list = (EventListActivity) driver.current;
        list.onRefresh();
        driver.settle();
        assertEquals(list, driver.current);

        AppDriver.server.endSessions("1001");
        list.onRefresh();
        driver.settle();
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("Your session is no longer valid. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(CS_LOGIN_ID));
        assertFalse(userStored("1001"));
    }

    @Test
    public void registeredEmailIsSentBackToSignIn() throws Exception {
        AppDriver driver = AppDriver.launch();
        type(driver.current, R.id.et_email, "anna.berg@example.com");
        click(driver, R.id.rl_register);
        type(dialog(), R.id.et_event_code, "ODF26");
        clickInDialog(driver, R.id.btn_proceed);
        click(driver, R.id.rl_proceed);
        assertEquals("This e-mail is already registered. Please sign in.",
                ((TextView) dialog().findViewById(R.id.tv_error)).getText().toString());
        clickInDialog(driver, R.id.btn_ok);
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
    }

    @Test
    public void unreadableLoginCodeIsRefused() throws Exception {
        AppDriver driver = scanLoginCode("BEGIN:VCARD\nEVENT:501\nEND:VCARD");
        assertEquals("This QR code is not recognized, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertEquals("", pref(CS_LOGIN_ID));
    }
}
