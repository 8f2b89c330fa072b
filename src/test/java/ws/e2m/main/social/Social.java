package ws.e2m.main.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import e2m.backend.Services;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.MainHome_Activity;

/** A user signs in, picks the Nordic Health Summit (event 501) and opens a menu as the home grid does. */
class Social {
    final AppDriver driver;

    private Social(AppDriver driver) {
        this.driver = driver;
    }

    /** The server forgets what earlier tests posted. */
    static void freshServer() throws Exception {
        AppDriver.startBackend();
        Services.reset(AppDriver.server);
    }

    /** Signs in with the e-mail and the password (or PIN) typed in field. */
    static Social signedIn(String email, int field, String secret) throws Exception {
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText(email);
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        ((EditText) d.current.findViewById(field)).setText(secret);
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        if (!(d.current instanceof MainHome_Activity) && d.current.findViewById(R.id.rv_event_list) != null) {
            RecyclerView events = d.current.findViewById(R.id.rv_event_list);
            layout(events);
            for (int i = 0; i < events.getChildCount(); i++) {
                TextView name = events.getChildAt(i).findViewById(R.id.label1);
                if (name != null && "Nordic Health Summit 2026".contentEquals(name.getText())) {
                    events.getChildAt(i).findViewById(R.id.ll_event_box).performClick();
                }
            }
            d.settle();
        }
        if (d.current instanceof DisclaimerActivity) {
            d.current.findViewById(R.id.txt_proceed).performClick();
            d.settle();
        }
        return new Social(d);
    }

    static Social anna(int menuId) throws Exception {
        Social s = signedIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        s.menu(menuId);
        return s;
    }

    /** Omar signs in with his PIN; he may read the walls but not post, like or comment. */
    static Social omar(int menuId) throws Exception {
        Social s = signedIn("omar.haddad@example.com", R.id.et_pin, "4821");
        s.menu(menuId);
        return s;
    }

    void menu(int menuId) throws Exception {
        home().onOptionsItemSelectedForDynamicMenu(menuId, true);
        driver.settle();
    }

    /** Logs out from the menu and confirms. */
    void signOut() throws Exception {
        menu(39);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        driver.settle();
    }

    MainHome_Activity home() {
        return (MainHome_Activity) driver.current;
    }

    Fragment screen() {
        return home().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    String text() {
        layout(driver.current.getWindow().getDecorView());
        return driver.screenText();
    }

    <T extends View> T view(int id) {
        layout(driver.current.getWindow().getDecorView());
        return driver.current.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(View v) throws Exception {
        v.performClick();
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
            if (t != null && t.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in:\n" + text());
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}
