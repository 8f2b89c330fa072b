package ws.e2m.main.maps;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Rule;
import org.junit.rules.TestRule;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** Each test enters the Nordic Health Summit (event 501) as Anna Berg from the start, with a backend stand-in of its own. */
public abstract class Maps {
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();
    /**
     * This is set only by open, so every other helper needs open to have run first.
     */
    AppDriver d;

    /** Signs in, enters the event and opens the feature by its caption. */
    void open(String caption) throws Exception {
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, caption);
    }

    Fragment shown() {
        return Steps.shown(d);
    }

    String text() {
        Steps.layout(d);
        return d.screenText();
    }

    void tap(String text) throws Exception {
        Steps.tap(d, text);
    }

    /** Picks the row showing text in the list of the dialog on top. */
    void pick(String text) throws Exception {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Rows exist only after layout, and only the rows laid out are searched.
        Steps.layout(dialog, 800);
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The text must match the whole row exactly; no partial match counts.
            if (((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                // This lets the screen react to the choice before the test goes on.
                d.settle();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}
