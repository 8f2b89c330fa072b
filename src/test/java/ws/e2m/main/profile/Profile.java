package ws.e2m.main.profile;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.rules.TestRule;

import ws.e2m.main.AppDriver;
import ws.e2m.main.Steps;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Each test runs against a backend stand-in of its own (profiles, privacy and marks are stored there)
 * and enters the Nordic Health Summit (event 501) as Anna Berg from the start.
 */
public abstract class Profile {
    /**
     * Each test gets a fresh backend, so the profile, privacy and mark changes of one test do not
     * leak into another.
     */
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();
    /**
     * Set by enter() or by a test's own sign-in; the helpers below read its current activity.
     */
    AppDriver d;

    /** Signs in, picks the event and agrees to its disclaimer: the event's home screen. */
    void enter() throws Exception {
        d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
    }

    /**
     * Valid only while the current activity is the event's home screen; otherwise the cast throws.
     */
    MainHome_Activity home() {
        return (MainHome_Activity) d.current;
    }

    /** The app's local store. */
    DataBaseHandler db() {
        return DataBaseHandler.getInstance(d.current);
    }

    Fragment shown() {
        return Steps.shown(d);
    }

    String text() {
        // The screen is laid out first, so the text includes views shown since the last change.
        Steps.layout(d);
        return d.screenText();
    }

    void click(int id) throws Exception {
        Steps.press(d, d.current.findViewById(id));
    }

    void tap(String text) throws Exception {
        Steps.tap(d, text);
    }

    void tapIn(int in, String text) throws Exception {
        Steps.tapIn(d, in, text);
    }
}
