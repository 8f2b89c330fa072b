package ws.e2m.main.info;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;

/** Anna signs in, enters the Nordic Health Summit (event 501) and opens a feature by a tap on its caption. */
class Info {
    final AppDriver d;

    Info(String caption) throws Exception {
        // no bookmark posted by another test carries over
        Steps.freshServer();
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        menu(caption);
    }

    void menu(String caption) throws Exception {
        Steps.open(d, caption);
    }

    MainHome_Activity home() {
        return (MainHome_Activity) d.current;
    }

    /** The screen in the content area. */
    Fragment screen() {
        return Steps.shown(d);
    }

    String heading() {
        return ((TextView) d.current.findViewById(R.id.txt_topHeading)).getText().toString();
    }

    /** The texts the rows of a list show in their visible textId view, top to bottom. */
    List<String> rows(int listId, int textId) {
        // The screen is laid out first, so every row is bound before it is read.
        ViewGroup list = laidOut().findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = visible(list.getChildAt(i), textId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The row of a list whose visible textId view shows text. */
    View row(int listId, int textId, String text) {
        return row(laidOut().findViewById(listId), textId, text);
    }

    void click(View v) throws Exception {
        v.performClick();
        d.settle();
    }

    private View row(ViewGroup list, int textId, String text) {
        // A RecyclerView gets one more layout before its children are read.
        if (list instanceof RecyclerView) {
            laidOut();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = visible(list.getChildAt(i), textId);
            if (shown != null && text.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        // The failure message carries the whole screen text, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + d.screenText());
    }

    /**
     * Hidden views and everything inside them are skipped. A row matches only on text a user could
     * see.
     */
    private static TextView visible(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id && v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = visible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out as a device draws it (the tests run on a tall screen, so lists bind all their rows). */
    private View laidOut() {
        View decor = d.current.getWindow().getDecorView();
        // Two passes, each followed by idling the main looper, so work posted by the first layout
        // is laid out by the second.
        for (int pass = 0; pass < 2; pass++) {
            // An exact 480 by 2000 frame, tall enough for a list to bind all its rows.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 2000);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return decor;
    }
}
