package ws.e2m.main;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import e2m.backend.BackendServer;
import e2m.backend.Services;
import ws.e2m.main.screens.DisclaimerActivity;
import ws.e2m.main.screens.MainHome_Activity;

/** The steps a user takes on the app's screens, shared by the tests of every job. */
public final class Steps {
    private Steps() {
    }

    /** Runs each test against a backend stand-in of its own, for tests whose steps change what it stores. */
    public static TestRule ownBackend() {
        return new ExternalResource() {
            // Remembers the server the other tests share, so it can be put back after this test.
            private BackendServer shared;

            @Override
            protected void before() throws Throwable {
                shared = AppDriver.server;
                // Must be replaced before the test launches the app, because launch points the
                // base URL at whatever server is in this field.
                AppDriver.server = BackendServer.start();
            }

            @Override
            protected void after() {
                // ExternalResource calls after() even when the test fails, so the test's own
                // server always stops and the shared one always returns.
                AppDriver.server.stop();
                AppDriver.server = shared;
            }
        };
    }

    /** The shared server forgets what earlier tests posted. */
    public static void freshServer() throws Exception {
        // Starts the shared server if no test has started it yet.
        AppDriver.startBackend();
        Services.reset(AppDriver.server);
    }

    /** Launches the app and submits the e-mail on EmailLoginActivity. */
    public static AppDriver enterEmail(String email) throws Exception {
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText(email);
        press(d, d.current.findViewById(R.id.rl_proceed));
        return d;
    }

    /** Signs in with e-mail and password (or PIN in the field given). */
    public static AppDriver signIn(String email, int field, String secret) throws Exception {
        AppDriver d = enterEmail(email);
        ((EditText) d.current.findViewById(field)).setText(secret);
        press(d, d.current.findViewById(R.id.rl_proceed));
        return d;
    }

    /** Signs in as anna.berg@example.com: she has events 501 (Nordic Health Summit 2026) and 502. */
    public static AppDriver anna() throws Exception {
        return signIn("anna.berg@example.com", R.id.et_password, "Summit#2026");
    }

    /** Picks the event whose name contains eventName from the event list (if shown) and agrees to its disclaimer (if any). */
    public static void enterEvent(AppDriver d, String eventName) throws Exception {
        // The event list is skipped when already on the home screen or when no list is shown.
        if (!(d.current instanceof MainHome_Activity) && d.current.findViewById(R.id.rv_event_list) != null) {
            tap(d, eventName);
        }
        if (d.current instanceof DisclaimerActivity) {
            tap(d, "I agree");
        }
    }

    /** Opens a feature as a user does: its tile on the home grid, else its entry in More (scrolled to), else in the side menu. */
    public static void open(AppDriver d, String caption) throws Exception {
        // Away from the home grid (the side-menu button shown, no More tile), go home first so the
        // grid and More can be searched.
        if (!"More".equalsIgnoreCase(caption) && d.current.findViewById(R.id.btn_home).isShown()
                && find(d.current.findViewById(R.id.realtabcontent), "more", true) == null) {
            sideMenu(d, "Home");
        }
        // Laid out first so lists have bound their rows before being searched.
        layout(d);
        if (find(d.current.findViewById(R.id.realtabcontent), caption.toLowerCase(), true) == null
                && find(d.current.findViewById(R.id.realtabcontent), "more", true) != null) {
            // The caption is not on the grid but More is, so look for it inside More.
            tapExact(d, R.id.realtabcontent, "More");
            RecyclerView list = d.current.findViewById(R.id.recycler_view);
            // Starting from the top makes the scroll below cover the whole list.
            list.scrollToPosition(0);
            layout(d);
            // At most 30 steps of 400 px (12000 px); stops as soon as the caption is bound or the
            // list cannot scroll further.
            for (int i = 0; i < 30 && find(list, caption.toLowerCase(), true) == null && list.canScrollVertically(1); i++) {
                list.scrollBy(0, 400);
                layout(d);
            }
        }
        // Anything not found in the content area falls to the side menu, which fails with the
        // screen text if it is absent there too.
        if (find(d.current.findViewById(R.id.realtabcontent), caption.toLowerCase(), true) == null) {
            sideMenu(d, caption);
        } else {
            tapExact(d, R.id.realtabcontent, caption);
        }
    }

    /** Opens the side menu and taps its entry caption, after the heading (Event, Information, Settings) that lists it. */
    public static void sideMenu(AppDriver d, String caption) throws Exception {
        click(d, R.id.btn_home);
        layout(d);
        ViewGroup headings = d.current.findViewById(R.id.lv_myMainContent);
        // Headings are expanded one at a time until the entry appears; after the last heading,
        // tapExact reports the miss.
        for (int i = 0; i < headings.getChildCount() && find(d.current.findViewById(R.id.lv_mySubContent), caption.toLowerCase(), true) == null; i++) {
            press(d, headings.getChildAt(i));
            layout(d);
        }
        tapExact(d, R.id.lv_mySubContent, caption);
    }

    /** The screen shown in the event's content area. */
    public static Fragment shown(AppDriver d) {
        // Only works for a FragmentActivity; other activities throw ClassCastException. Null when
        // nothing fills the content area.
        return ((FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Taps a view the user sees. */
    public static void press(AppDriver d, View view) throws Exception {
        // Fails on a hidden view instead of clicking something a user could not reach.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        d.settle();
    }

    public static void click(AppDriver d, int id) throws Exception {
        // Unlike press, no check that the view is shown.
        d.current.findViewById(id).performClick();
        d.settle();
    }

    /** Taps the row, tile or button showing text (contained, ignoring case) the way its screen listens for it. */
    public static void tap(AppDriver d, String text) throws Exception {
        tapIn(d, 0, text);
    }

    /** Taps text within the view with id in (0: the whole screen), e.g. a home tile rather than its side-menu twin. */
    public static void tapIn(AppDriver d, int in, String text) throws Exception {
        tap(d, in, text, false);
    }

    /** Taps the view within in whose whole text is text (ignoring case). */
    public static void tapExact(AppDriver d, int in, String text) throws Exception {
        tap(d, in, text, true);
    }

    private static void tap(AppDriver d, int in, String text, boolean exact) throws Exception {
        layout(d);
        // The text is lowercased here because find matches it against lowercased view text, or
        // ignores case when exact.
        View view = find(in == 0 ? d.current.getWindow().getDecorView() : d.current.findViewById(in), text.toLowerCase(), exact);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + d.current.getClass().getSimpleName() + ":\n" + d.screenText());
        }
        View v = view;
        // Walks up from the text to the nearest ancestor that takes a tap: a click listener first,
        // else an AdapterView item, else a RecyclerView row.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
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
                // A RecyclerView row without a click listener gets a real down/up pair at its
                // centre, sent through the window so the list's touch handling sees it.
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                View root = d.current.getWindow().getDecorView();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // Up follows down by 50 ms, well under the long-press timeout, so it reads as a
                // tap.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
        }
        // v is null only when no ancestor up to the root took the tap.
        if (v == null) {
            throw new AssertionError("nothing on " + d.current.getClass().getSimpleName() + " takes a tap on \"" + text + "\"");
        }
        d.settle();
    }

    /** Types text into the shown field whose hint reads hint (contained, ignoring case), as a user does. */
    public static void type(AppDriver d, String hint, String text) throws Exception {
        layout(d);
        typeIn(d, d.current.getWindow().getDecorView(), hint, text);
    }

    /** Types into the field with that hint within in (a dialog's laid-out view, say). */
    public static void typeIn(AppDriver d, View in, String hint, String text) throws Exception {
        EditText field = field(in, hint.toLowerCase());
        if (field == null) {
            throw new AssertionError("no field \"" + hint + "\" shown on " + d.current.getClass().getSimpleName() + ":\n" + d.screenText());
        }
        // A field with zero size was laid out without room; type() lays the screen out first so it
        // gets one.
        assertTrue("no room to type in \"" + hint + "\"", field.getWidth() > 0 && field.getHeight() > 0);
        // Focus comes before the text, so focus listeners run in the same order as on a device.
        field.requestFocus();
        field.setText(text);
        d.settle();
    }

    private static EditText field(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A field without a hint never matches. The hint is matched lowercased and contained.
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && ((EditText) view).getHint().toString().toLowerCase().contains(hint)) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text stands out from the colour behind it (contrast at least 3:1). */
    public static void assertReadable(TextView text, int background) {
        // ColorUtils.calculateContrast throws when the background is not opaque.
        double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), background);
        assertTrue("\"" + text.getText() + "\" contrast " + contrast, contrast >= 3);
    }

    /** left is drawn wholly before right, on the same line (a photo or initials beside the name). */
    public static void assertBeside(View left, View right) {
        int[] l = new int[2], r = new int[2];
        left.getLocationInWindow(l);
        right.getLocationInWindow(r);
        // right starts at or past left's right edge and its top is above left's bottom. For
        // example, left at x = 16 and 48 wide means right must start at x ≥ 64.
        assertTrue(left.getHeight() > 0 && r[0] >= l[0] + left.getWidth() && r[1] < l[1] + left.getHeight());
    }

    /** Lays the screen out at phone size (480x1600), so that lists bind their rows. */
    public static void layout(AppDriver d) {
        // Taller than a screen so longer lists bind more rows; the width stays at 480.
        layout(d.current.getWindow().getDecorView(), 1600);
    }

    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditTexts are never matched, so typed text or hints are not taken as tap targets. Exact
        // matches ignore surrounding spaces.
        if (view instanceof TextView && !(view instanceof EditText)
                && (exact ? ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)
                : ((TextView) view).getText().toString().toLowerCase().contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so a view drawn on top (a later child, such as
            // a dialog or overlay) wins over the one beneath it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
