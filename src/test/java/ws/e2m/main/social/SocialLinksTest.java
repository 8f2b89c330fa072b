/*
 * Checks that the social links screen lists the event's links, and that tapping one opens a web
 * screen inside the app with the link's address passed as its URL argument.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.SocialLinksFragment;
import ws.e2m.main.screens.fragments.WebFragment;

/** The event's social links (menu 38). */
@RunWith(RobolectricTestRunner.class)
public class SocialLinksTest {

    /** Anna opens the summit's LinkedIn page from the list of links. */
    @Test
    public void aLinkOpensInTheApp() throws Exception {
        Social s = Social.anna("Social Links");
        assertTrue(s.screen() instanceof SocialLinksFragment);
        assertTrue(s.text(), s.text().contains("Summit on X"));
        // each link's title stands beside its icon, not under it at the left edge
        Steps.layout(s.driver);
        assertTrue(((ListView) s.driver.current.findViewById(R.id.lv_sociallinkslist)).getChildAt(0).findViewById(R.id.tv1).getLeft() > 0);
        Steps.tap(s.driver, "Summit on LinkedIn");
        assertTrue(s.screen() instanceof WebFragment);
        // The web screen receives the address through its arguments under the key "URL".
        assertEquals("https://www.linkedin.example/company/nordic-health-summit", s.screen().getArguments().getString("URL"));
    }
}
