package ws.e2m.main.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;

/** What a user does on the screens of these jobs: sign in, pick an event, tap what a screen shows. */
class HomeSteps {

    /** Signs in as anna.berg@example.com (events 501 and 502) and picks the event whose name contains eventName. */
    static AppDriver enter(String eventName) throws Exception {
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText("anna.berg@example.com");
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        ((EditText) d.current.findViewById(R.id.et_password)).setText("Summit#2026");
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        tap(d, eventName);
        return d;
    }

    /** Taps the row, tile or button showing text (contained, ignoring case) the way its screen listens for it. */
    static void tap(AppDriver d, String text) throws Exception {
        tapIn(d, 0, text);
    }

    /** Taps text within the view with id in (0: the whole screen). */
    static void tapIn(AppDriver d, int in, String text) throws Exception {
        layout(d);
        View view = find(in == 0 ? d.current.getWindow().getDecorView() : d.current.findViewById(in), text.toLowerCase());
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + d.current.getClass().getSimpleName() + ":\n" + d.screenText());
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            } else if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            } else if (parent instanceof RecyclerView) {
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

    static void click(AppDriver d, int id) throws Exception {
        d.current.findViewById(id).performClick();
        d.settle();
    }

    /** Lays the screen out at phone size, so that lists bind their rows. */
    static void layout(AppDriver d) {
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

    /** The screen shown in the event's content area. */
    static Fragment shown(AppDriver d) {
        return ((FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }
}
