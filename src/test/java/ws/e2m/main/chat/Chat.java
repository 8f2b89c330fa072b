package ws.e2m.main.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;

/** A user signs in from the start, enters the Nordic Health Summit (event 501) or another event and opens a feature by its caption. */
class Chat {
    final AppDriver d;

    /**
     * Private, so a Chat exists only after one of the factories below has signed in, entered the
     * event and opened the feature.
     */
    private Chat(AppDriver d) {
        this.d = d;
    }

    static Chat anna(String caption) throws Exception {
        return signedIn(Steps.anna(), "Nordic Health Summit 2026", caption);
    }

    static Chat omar(String caption) throws Exception {
        // This user signs in with a PIN field instead of a password.
        return signedIn(Steps.signIn("omar.haddad@example.com", R.id.et_pin, "4821"), "Nordic Health Summit 2026", caption);
    }

    static Chat signedIn(AppDriver d, String event, String caption) throws Exception {
        Steps.enterEvent(d, event);
        Steps.open(d, caption);
        return new Chat(d);
    }

    /** From the room list, "+" and a tap on the person's name: the one-to-one room opens. */
    void openRoomWith(String member) throws Exception {
        click(R.id.fab);
        Steps.tap(d, member);
    }

    /** Goes to all events and logs out there. */
    void signOut() throws Exception {
        Steps.open(d, "All Events");
        click(d.current.findViewById(R.id.ll_btn_logout));
        // Logging out asks for confirmation in a dialog, which must be accepted.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
    }

    MainHome_Activity home() {
        return (MainHome_Activity) d.current;
    }

    Fragment screen() {
        return Steps.shown(d);
    }

    String text() {
        Steps.layout(d);
        return d.screenText();
    }

    /** The day headers the chat draws over its messages: above the top row and each row that starts a new day. */
    List<String> dayHeaders() {
        RecyclerView list = view(R.id.rv_mynodeDetails);
        StickyRecyclerHeadersAdapter<?> days = (StickyRecyclerHeadersAdapter<?>) list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int at = list.getChildAdapterPosition(list.getChildAt(i));
            // The i == 0 test comes first, so position -1 is never asked for a header ID.
            if (i == 0 || days.getHeaderId(at) != days.getHeaderId(at - 1)) {
                // Expects the sticky-headers decoration at index 0; any other decoration there
                // fails the cast.
                View header = ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, at);
                shown.add(((TextView) header.findViewById(R.id.tvHeader)).getText().toString());
            }
        }
        return shown;
    }

    <T extends View> T view(int id) {
        // Lays out first, so views in newly shown screens and list rows can be found by ID.
        Steps.layout(d);
        return d.current.findViewById(id);
    }

    /** Types into the shown field whose hint reads hint. */
    void type(String hint, String text) throws Exception {
        Steps.type(d, hint, text);
    }

    void click(View v) throws Exception {
        v.performClick();
        d.settle();
    }

    void click(int id) throws Exception {
        click(view(id));
    }

    /** The texts of view textId in the rows of list listId, top to bottom. */
    List<String> column(int listId, int textId) {
        ViewGroup list = view(listId);
        List<String> texts = new ArrayList<>();
        // Every row must hold a view textId, or findViewById returns null and getText throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row of list listId in which view textId shows text. */
    View row(int listId, int textId, String text) {
        ViewGroup list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // Rows without the view are skipped; matching is by contains, and the first match from
            // the top wins.
            if (t != null && t.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message carries the whole screen text, to show what the list held instead.
        throw new AssertionError("no row \"" + text + "\" in:\n" + text());
    }
}
