/*
 * Drives the app through AppDriver for the games tests, each against a BackendServer of its own
 * that is swapped into the static AppDriver.server before the test and put back after it. A test
 * calls open or signIn first, since these set d and every other helper reads d.current. signIn
 * launches the app, types the e-mail and secret, then passes the event list and the disclaimer
 * only if they appear. tap finds text case-insensitively among visible, non-editable text views
 * and clicks the nearest ancestor that can take the click. layout gives the window a fixed 480 by
 * 1600 size before text is read or searched.
 */
package ws.e2m.main.games;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import e2m.backend.BackendServer;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** Each test has a backend stand-in of its own and enters Nordic Health Summit 2026 (event 501). */
public abstract class Games {
    /**
     * Holds the server that was in AppDriver.server before this test, so sharedBackend can restore
     * it.
     */
    private BackendServer shared;
    AppDriver d;

    @Before
    public void ownBackend() throws Exception {
        shared = AppDriver.server;
        AppDriver.server = BackendServer.start();
    }

    @After
    public void sharedBackend() {
        // The test's own server is stopped before the saved one is restored; reversing these lines
        // would stop the shared server instead.
        AppDriver.server.stop();
        AppDriver.server = shared;
    }

    /** Anna signs in, picks the event, agrees to its disclaimer and opens the feature by a tap on its caption. */
    void open(String caption) throws Exception {
        signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
        menu(caption);
    }

    /** Signs in with the e-mail and the password (or PIN) typed in field, and enters the event. */
    void signIn(String email, int field, String secret) throws Exception {
        d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText(email);
        click(R.id.rl_proceed);
        ((EditText) d.current.findViewById(field)).setText(secret);
        click(R.id.rl_proceed);
        // Each screen is checked by looking up one of its views, so signIn works whether or not
        // the event list or the disclaimer shows.
        if (d.current.findViewById(R.id.rv_event_list) != null) {
            tap("Nordic Health");
        }
        if (d.current.findViewById(R.id.txt_proceed) != null) {
            tap("I agree");
        }
    }

    /** Logs out from the side menu and confirms. */
    void signOut() throws Exception {
        Steps.sideMenu(d, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        d.settle();
    }

    /** Selects the tab named name, as a tap on it does. */
    void tab(String name) throws Exception {
        TabLayout tabs = shown().getView().findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares with the tab's CharSequence text. The loop does not break, so
            // every tab with that name is selected. If none matches, nothing is selected, but
            // settle still runs.
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        d.settle();
    }

    void menu(String caption) throws Exception {
        Steps.open(d, caption);
    }

    Fragment shown() {
        return ((FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    String text() {
        layout();
        return d.screenText();
    }

    void click(int id) throws Exception {
        d.current.findViewById(id).performClick();
        d.settle();
    }

    /** Taps the view showing text (contained, ignoring case), or the nearest parent that listens. */
    void tap(String text) throws Exception {
        layout();
        // The text is lowercased once here, because find lowercases only the view's text before
        // matching.
        View v = find(d.current.getWindow().getDecorView(), text.toLowerCase());
        if (v == null) {
            throw new AssertionError("\"" + text + "\" not shown:\n" + d.screenText());
        }
        // Walks up from the matched view, starting with the view itself. If nothing on the way up
        // matches a branch, the loop ends at the root without any click.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            } else if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            } else if (v.getParent() instanceof RecyclerView) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // Aims at the view's centre; a row at (0, 200) that is 480 wide and 100 high gives
                // x = 240 and y = 250.
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                View root = d.current.getWindow().getDecorView();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event follows the down event by 50 ms at the same point, so the
                // RecyclerView sees a single tap.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
        }
        d.settle();
    }

    void layout() {
        View decor = d.current.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText is excluded so that text typed into a field is never taken as something to tap.
        if (view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().toString().toLowerCase().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so when several match, the one added last
            // wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
