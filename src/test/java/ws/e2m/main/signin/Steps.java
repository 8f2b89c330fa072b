package ws.e2m.main.signin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.views.Dialogs;

/** What a user does on the sign-in screens, and what the app keeps afterwards. */
final class Steps {
    private Steps() {
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Taps a view the user sees. */
    static void click(AppDriver driver, int id) throws Exception {
        ws.e2m.main.Steps.press(driver, driver.current.findViewById(id));
    }

    /** Taps a view of the dialog on top. */
    static void clickInDialog(AppDriver driver, int id) throws Exception {
        ws.e2m.main.Steps.press(driver, dialog().findViewById(id));
    }

    /** The dialog on top, laid out at phone size as a user sees it. */
    static View dialogShown() {
        View root = dialog().getWindow().getDecorView();
        // Views not laid out have zero width and height, so without this pressInDialog's size
        // check would always fail.
        ws.e2m.main.Steps.layout(root, 1200);
        return root;
    }

    /** Taps a control of the dialog on top that has a size a finger can hit. */
    static void pressInDialog(AppDriver driver, int id) throws Exception {
        View v = dialogShown().findViewById(id);
        // A zero-sized view still takes performClick in code, but a user could never hit it.
        assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
        ws.e2m.main.Steps.press(driver, v);
    }

    /** Taps the row of the dialog on top that shows text. */
    static void tapInDialog(AppDriver driver, String text) throws Exception {
        Dialogs.tap(driver, dialog(), text);
    }

    /** The dialog on top shows text on a solid background: its window is see-through over the dimmed screen. */
    static boolean shownOnCard(String text) {
        return Dialogs.shownOnCard(dialog(), text);
    }

    static boolean shownInDialog(String text) {
        return Dialogs.shows(dialog(), text);
    }

    static Dialog dialog() {
        // Null when no dialog has been shown, so every helper here then throws.
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * Launches the app and scans a login code: the scanner (the device's part) reads the vCard
     * text, Base64-encoded as printed in the code, and hands it back to EmailLoginActivity.
     * rl_qr_scan is hidden in this build (EmailLoginActivity.initUI); its listener is what a tap runs.
     */
    static AppDriver scanLoginCode(String card) throws Exception {
        // NO_WRAP keeps the Base64 text on one line, as printed in a code. The property is cleared
        // in finally, so a payload never carries over into a later test, even when a step below
        // throws.
        System.setProperty("barcode.payload", Base64.encodeToString(card.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        try {
            AppDriver driver = AppDriver.launch();
            // Keep the login screen now: after the tap, driver.current is the scanner screen.
            Activity login = driver.current;
            driver.current.findViewById(R.id.rl_qr_scan).performClick();
            driver.settle();
            Activity reader = driver.current;
            // The scanner's result code and intent are handed to the login screen by hand, as if
            // the scanner had finished and returned to it.
            shadowOf(login).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
            // driver.current still points at the scanner, so it is set back before the login
            // screen goes on.
            driver.current = login;
            driver.settle();
            return driver;
        } finally {
            System.clearProperty("barcode.payload");
        }
    }

    static String pref(AppPreferences.Storage key) {
        // The enum constant's name is the stored key, so renaming a constant makes values saved
        // under the old name unreadable here.
        return new AppPreferences(RuntimeEnvironment.getApplication()).LoadPreferences(key.name());
    }

    static void setPref(AppPreferences.Storage key, String value) {
        new AppPreferences(RuntimeEnvironment.getApplication()).SavePreferences(key.name(), value);
    }

    static boolean userStored(String userID) {
        return DataBaseHandler.getInstance(RuntimeEnvironment.getApplication()).getUserByID(userID, "") != null;
    }

    /** The device lets the app use storage and the phone state (granted at the permission prompt). */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }
}
