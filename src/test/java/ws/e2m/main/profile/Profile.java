package ws.e2m.main.profile;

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

import org.junit.After;
import org.junit.Before;

import e2m.backend.BackendServer;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Each test runs against a backend stand-in of its own (profiles, privacy and marks are stored there)
 * and enters the Nordic Health Summit (event 501) as Anna Berg from the start. (The like steps of
 * home/HomeSteps and engage/Engage are package-private, so they can't be shared from here.)
 */
public abstract class Profile {
    private BackendServer shared;
    AppDriver d;

    @Before
    public void ownBackend() throws Exception {
        shared = AppDriver.server;
        AppDriver.server = BackendServer.start();
    }

    @After
    public void sharedBackend() {
        AppDriver.server.stop();
        AppDriver.server = shared;
    }

    /** Signs in, picks the event and agrees to its disclaimer: the event's home screen. */
    void enter() throws Exception {
        d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText("anna.berg@example.com");
        click(R.id.rl_proceed);
        ((EditText) d.current.findViewById(R.id.et_password)).setText("Summit#2026");
        click(R.id.rl_proceed);
        tap("Nordic Health");
        if (d.current.findViewById(R.id.txt_proceed) != null) {
            tap("I agree");
        }
    }

    MainHome_Activity home() {
        return (MainHome_Activity) d.current;
    }

    /** The app's local store. */
    DataBaseHandler db() {
        return DataBaseHandler.getInstance(d.current);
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

    /** Taps the row, tile or button showing text (contained, ignoring case) the way its screen listens for it. */
    void tap(String text) throws Exception {
        tapIn(0, text);
    }

    /** Taps text within the view with id in (0: the whole screen), e.g. a home tile rather than its side-menu twin. */
    void tapIn(int in, String text) throws Exception {
        layout();
        View view = find(in == 0 ? d.current.getWindow().getDecorView() : d.current.findViewById(in), text.toLowerCase());
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + d.current.getClass().getSimpleName() + ":\n" + d.screenText());
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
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
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                View root = d.current.getWindow().getDecorView();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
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
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().toString().toLowerCase().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
