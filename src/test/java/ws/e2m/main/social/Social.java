package ws.e2m.main.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;

/** A user signs in, picks the Nordic Health Summit (event 501) and taps a feature by its caption. */
class Social {
    final AppDriver driver;

    private Social(AppDriver driver) {
        this.driver = driver;
    }

    static Social anna(String caption) throws Exception {
        return enter(Steps.anna(), caption);
    }

    /** Omar signs in with his PIN; he may read the walls but not post, like or comment. */
    static Social omar(String caption) throws Exception {
        // Omar signs in with a PIN, so the code field is et_pin.
        return enter(Steps.signIn("omar.haddad@example.com", R.id.et_pin, "4821"), caption);
    }

    private static Social enter(AppDriver d, String caption) throws Exception {
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, caption);
        return new Social(d);
    }

    void open(String caption) throws Exception {
        Steps.open(driver, caption);
    }

    /** Logs out from the side menu's Settings group and confirms. */
    void signOut() throws Exception {
        Steps.click(driver, R.id.btn_home);
        Steps.tapExact(driver, R.id.menu_frame, "Settings");
        Steps.tapExact(driver, R.id.menu_frame, "Logout");
        // The logout confirmation is the latest dialog, and tv_yes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        driver.settle();
    }

    MainHome_Activity home() {
        return (MainHome_Activity) driver.current;
    }

    Fragment screen() {
        return Steps.shown(driver);
    }

    String text() {
        // Laid out at 800 before every read, so lists have child rows and the text reflects the
        // screen as it is now.
        Steps.layout(driver.current.getWindow().getDecorView(), 800);
        return driver.screenText();
    }

    <T extends View> T view(int id) {
        // Same layout as text(); without it, views just added to a list are not yet children and
        // cannot be found.
        Steps.layout(driver.current.getWindow().getDecorView(), 800);
        return driver.current.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(View v) throws Exception {
        v.performClick();
        // Every click is followed by settle, so the next step sees the screen the click led to.
        driver.settle();
    }

    void click(int id) throws Exception {
        click(view(id));
    }

    /** The row of list listId in which view textId shows text. */
    View row(int listId, int textId, String text) {
        ViewGroup list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // Rows without textId are skipped; the match is contains, and the first row that
            // matches wins.
            if (t != null && t.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists the whole screen's text, so a failure shows what was listed instead.
        throw new AssertionError("no row \"" + text + "\" in:\n" + text());
    }
}
