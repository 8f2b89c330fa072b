/*
 * Walks the app under Robolectric with native graphics on a 360 by 740 dp screen, from sign-in to
 * an event's More tab. Every step dispatches a real touch at a view's middle. After each screen,
 * check scans the view tree and appends each faulty control to the shared faults buffer instead of
 * failing at once. The test ends by comparing faults with the empty string, so a single run
 * reports every fault on every screen. hit copies how Android picks the view under a finger, and
 * both touch and check rely on it.
 */
package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;

/**
 * On a phone of 360 by 740 dp a user signs in, enters an event and opens its menu, a screen and More by touch from the
 * start: each control shown on the way has a size, lies on the screen and takes a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    /**
     * Holds one line per fault: the screen, the id, the fault and the bounds. JUnit creates a new
     * instance for each test, so the buffer starts empty.
     */
    private final StringBuilder faults = new StringBuilder();

    /**
     * Each step reads d.current again, because a touch can move the driver to another activity.
     */
    @Test
    public void signInEnterAnEventAndOpenItsScreensByTouchOnAPhone() throws Exception {
        AppDriver d = AppDriver.launch();
        check(d, "e-mail");
        // type touches the field first, so a covered field fails the walk before any text is set.
        type(d, R.id.et_email, "anna.berg@example.com");
        touch(d, d.current.findViewById(R.id.rl_proceed));
        check(d, "password");
        type(d, R.id.et_password, "Summit#2026");
        touch(d, d.current.findViewById(R.id.rl_proceed));
        check(d, "event list");
        touch(d, Dialogs.find(d.current.getWindow().getDecorView(), "Nordic Health Summit 2026"));
        check(d, "privacy notice");
        touch(d, d.current.findViewById(R.id.txt_proceed));
        check(d, "event home");
        touch(d, d.current.findViewById(R.id.btn_home));
        // Only the menu frame's subtree is scanned here.
        check(d.current.findViewById(R.id.menu_frame), "side menu");
        touch(d, Dialogs.find(d.current.findViewById(R.id.lv_mySubContent), "Agenda"));
        // The heading text confirms that the tap opened Agenda before that screen is scanned.
        assertEquals("Agenda", ((TextView) d.current.findViewById(R.id.txt_topHeading)).getText().toString());
        check(d, "agenda");
        touch(d, Dialogs.find(d.current.findViewById(R.id.ll_footer_tabs), "Home"));
        touch(d, Dialogs.find(d.current.findViewById(R.id.realtabcontent), "More"));
        assertTrue(d.current.findViewById(R.id.recycler_view).isShown());
        check(d, "more");
        // Comparing with the empty string puts every collected fault into the failure message.
        assertEquals("", faults.toString());
    }

    private void check(AppDriver d, String screen) {
        check(d.current.getWindow().getDecorView(), screen);
    }

    /** Adds each shown control under v that is 0 px, off the screen or covered where a finger touches it. */
    private void check(View v, String screen) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clickable, enabled views count as controls. An ImageView with no drawable is left out,
        // since it shows nothing to tap.
        boolean control = v.isClickable() && v.isEnabled() && !(v instanceof ImageView && ((ImageView) v).getDrawable() == null);
        if (control) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            View screenRoot = v.getRootView();
            // The checks run in order: zero size, then bounds, then cover. For example, a 100 px
            // wide view at x 300 on a 360 px root ends at 400, so it is off the screen unless a
            // list or scroll view holds it.
            String fault = v.getWidth() == 0 || v.getHeight() == 0 ? "0 px"
                    : !scrolls(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > screenRoot.getWidth()
                    || at[1] + v.getHeight() > screenRoot.getHeight()) ? "off the screen"
                    : !reaches(screenRoot, v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f) ? "covered" : null;
            if (fault != null) {
                // Views without an id are named by their class.
                String id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
                faults.append(screen).append(": ").append(id).append(' ').append(fault).append(" [").append(at[0]).append(',')
                        .append(at[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
            }
        }
        // The scan still recurses into a faulty control, so its children are checked as well.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), screen);
            }
        }
    }

    /** v lies in a list or scrolling view, which brings it on the screen. */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView || p instanceof AbsListView || p instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    /** A touch at (x, y) lands on control or on a control within it. */
    private static boolean reaches(View root, View control, float x, float y) {
        // The result is true when the hit view is the control or lies inside it.
        return within(hit(root, x, y), control);
    }

    private static boolean within(View v, View group) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The topmost shown view at (x, y) that takes touches (a list takes them for its rows). */
    private static View hit(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Bounds are half-open: a point on the left edge is inside, and one on the right edge is
        // outside.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried last to first, because later children draw over earlier ones.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A RecyclerView is returned even when it is not clickable, so a touch on a row that is
        // not clickable still lands on the list.
        return v.isClickable() || v instanceof RecyclerView ? v : null;
    }

    /** Touches the middle of view as a finger does. */
    private static void touch(AppDriver d, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        View hit = hit(root, x, y);
        // Also accepts the view lying inside the hit, such as a row whose list takes the touch. A
        // null hit fails both checks.
        assertTrue("a touch on " + view + " lands on " + hit, within(hit, view) || within(view, hit));
        long now = SystemClock.uptimeMillis();
        // Down and up share the same point, 50 ms apart, so the pair is a tap, not a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        d.settle();
    }

    private static void type(AppDriver d, int field, String text) throws Exception {
        EditText edit = d.current.findViewById(field);
        touch(d, edit);
        // The text is set directly, with no key events.
        edit.setText(text);
    }
}
