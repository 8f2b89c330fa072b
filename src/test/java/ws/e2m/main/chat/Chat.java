package ws.e2m.main.chat;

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

/** A user signs in from the start, picks the Nordic Health Summit (event 501) and opens a menu by id. */
class Chat {
    final AppDriver d;

    private Chat(AppDriver d) {
        this.d = d;
    }

    /** The server forgets the rooms and messages of earlier tests. */
    static void freshServer() throws Exception {
        AppDriver.startBackend();
        Services.reset(AppDriver.server);
    }

    static Chat anna(int menuId) throws Exception {
        return signedIn("anna.berg@example.com", R.id.et_password, "Summit#2026", menuId);
    }

    static Chat omar(int menuId) throws Exception {
        return signedIn("omar.haddad@example.com", R.id.et_pin, "4821", menuId);
    }

    private static Chat signedIn(String email, int field, String secret, int menuId) throws Exception {
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText(email);
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        ((EditText) d.current.findViewById(field)).setText(secret);
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        Chat c = new Chat(d);
        if (d.current.findViewById(R.id.rv_event_list) != null) {
            c.click(c.row(R.id.rv_event_list, R.id.label1, "Nordic Health").findViewById(R.id.ll_event_box));
        }
        if (d.current instanceof DisclaimerActivity) {
            c.click(R.id.txt_proceed);
        }
        c.home().onOptionsItemSelectedForDynamicMenu(menuId, true);
        d.settle();
        return c;
    }

    /** Goes back home and logs out from the menu. */
    void signOut() throws Exception {
        home().onOptionsItemSelectedForDynamicMenu(45, false);
        d.settle();
        home().onOptionsItemSelectedForDynamicMenu(39, true);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
    }

    MainHome_Activity home() {
        return (MainHome_Activity) d.current;
    }

    Fragment screen() {
        return home().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    String text() {
        layout();
        return d.screenText();
    }

    <T extends View> T view(int id) {
        layout();
        return d.current.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(View v) throws Exception {
        v.performClick();
        d.settle();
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

    private void layout() {
        View v = d.current.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }
}
