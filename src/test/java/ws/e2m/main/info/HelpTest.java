/*
 * Opens Help & Settings in an event and checks the listed entries and that the app version label
 * is readable against the event's header bar colour. It then presses the help button and checks
 * that the help fragment shows the app's help string.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Help_Fragment;

/** Help & Settings (menu 32) lists About App for the event and opens the help page. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpButtonOpensTheHelpPage() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Help & Settings");
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Refresh Data") && shown.contains("About App"));
        Steps.assertReadable((TextView) d.current.findViewById(R.id.tv_app_version),
                ((MainHome_Activity) d.current).util.currentevents.Branding.getHeaderBar());
        Steps.press(d, d.current.findViewById(R.id.btn_help));
        assertEquals(Help_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        // Compared with the string resource rather than a literal, so the check follows any change
        // to the help text.
        assertTrue(d.screenText(), d.screenText().contains(d.current.getString(R.string.help_text)));
    }
}
