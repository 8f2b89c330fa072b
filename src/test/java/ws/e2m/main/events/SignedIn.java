package ws.e2m.main.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.rules.TestRule;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.Steps;
import ws.e2m.main.adapters.EventAdapterForRecyclerView;

/**
 * Runs each test against a backend stand-in of its own (joining an event changes its users); the tests
 * sign Anna Berg in (Steps.anna): she has events 501 and 502; 503 and 504 are open to join.
 */
public abstract class SignedIn {
    /**
     * Each test gets its own backend because joining an event changes that backend's users.
     */
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    /** Types text key by key, as the text watchers see a user type it. */
    static void type(EditText field, String text) {
        // Sets each prefix in turn: "oslo" goes in as "o", "os", "osl", "oslo".
        for (int i = 1; i <= text.length(); i++) {
            field.setText(text.substring(0, i));
        }
    }

    /** The names of the events the event list holds, top to bottom (the small screen shows only the first rows). */
    static List<String> events(RecyclerView list) {
        // Reads the adapter instead of the row views, so rows that lie off the small screen still
        // count.
        EventAdapterForRecyclerView adapter = (EventAdapterForRecyclerView) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Position 0 is not an event row.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            out.add(adapter.getItem(i).eventName);
        }
        return out;
    }

    /** The texts of the textId views of a list's rows, top to bottom. */
    static List<String> rows(ViewGroup list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the view, or with it hidden, are left out.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The row of a list whose textId view shows text. */
    static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists the visible texts so a wrong name shows up at once.
        throw new AssertionError("no row " + text + " in " + rows(list, textId));
    }
}
