/*
 * Opens Useful Info and checks the page names in order and that a row is tall enough to tap. It
 * then opens one page and checks its heading and the HTML handed to its web view.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.screens.fragments.UsefulInfoDescriptionFragment;

/** The event's useful info pages (menu 29), listed by their order, and one page read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class UsefulInfoTest {

    @Test
    public void readsAUsefulInfoPage() throws Exception {
        Info i = new Info("Useful Info");
        assertEquals("Useful Info", i.heading());
        assertEquals(Arrays.asList("Wi-Fi", "Lunch"), i.rows(R.id.lv_usefulinfo_list, R.id.tv_name_value));
        // getHeight is in pixels, so 48 is compared against the row's laid-out pixel height.
        assertTrue("a row a finger can tap", i.row(R.id.lv_usefulinfo_list, R.id.tv_name_value, "Lunch").getHeight() >= 48);
        i.click(i.row(R.id.lv_usefulinfo_list, R.id.tv_name_value, "Lunch"));
        assertTrue(i.screen() instanceof UsefulInfoDescriptionFragment);
        assertEquals("Lunch", i.heading());
        WebView page = i.screen().getView().findViewById(R.id.webview);
        // The shadow records the data string last passed to the web view, so this checks the page
        // body exactly as stored.
        assertEquals("Lunch is served 12:00-13:30 in the foyer.", Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
