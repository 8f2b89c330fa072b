/*
 * Follows the change-password flow end to end. My profile opens a WebFragment whose WebView loads
 * the server's page. Robolectric's shadowed WebView only records the URL, so the test posts the
 * page's form itself with HttpURLConnection. It then logs out and signs in with the new password.
 * The driver d and the helpers enter, tap and shown come from Profile.
 */
package ws.e2m.main.profile;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.fragments.WebFragment;

/** Anna's profile opens the change-password page on the server; the password set there signs her in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends Profile {

    @Test
    public void aPasswordChangedOnItsPageSignsIn() throws Exception {
        enter();
        Steps.open(d, "My Profile");
        tap("Change password");
        assertTrue(shown() instanceof WebFragment);
        // The shadow gives the last URL loaded; the check requires the user id as the first query
        // parameter with more parameters after it.
        String page = Shadows.shadowOf((WebView) d.current.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(AppDriver.server.url() + "/DeviceLoginVerification/ChangePassword.aspx?UserID=1001&"));
        // what the page's form posts
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // The body is form-encoded, so the '#' in the new password is sent as %23; the sign-in
            // below types it with the literal '#'.
            out.write("password=Nordic%232027".getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("Your password has been changed."));
        Steps.sideMenu(d, "Logout");
        // Logout asks for confirmation in a dialog; its yes button is clicked and the driver
        // settles before the next sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        d.settle();
        // The new password is accepted if the app lands on the event list.
        AppDriver again = Steps.signIn("anna.berg@example.com", R.id.et_password, "Nordic#2027");
        assertTrue(again.screenText(), again.current instanceof EventListActivity);
    }
}
