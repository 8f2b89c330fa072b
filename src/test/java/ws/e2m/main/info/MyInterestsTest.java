/*
 * Bookmarks items through each kind's detail screen, then checks My Interests. With nothing
 * bookmarked it shows the empty message. Afterwards it lists one row per bookmarked kind with its
 * count, an exhibitor list that the search narrows, and, when only sponsors are bookmarked, the
 * sponsor list opened straight away.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.Me_Interest_Exhibitor_Fragment;
import ws.e2m.main.screens.fragments.Me_Interest_Sponsors_Fragment;

/** My Interests (menu 20) says when nothing is bookmarked; the exhibitors and a document that the user bookmarked are listed by kind, and a search narrows the exhibitors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MyInterestsTest {

    @Test
    public void bookmarksAreListedByKind() throws Exception {
        Info i = new Info("My Interests");
        Steps.layout(i.d);
        assertTrue(i.d.screenText(), i.d.screenText().contains("No records found."));
        i.menu("Exhibitors");
        Steps.tap(i.d, "CareCloud");
        Steps.tapExact(i.d, 0, "Bookmark");
        i.menu("Exhibitors");
        Steps.tap(i.d, "PulseLab");
        Steps.tapExact(i.d, 0, "Bookmark");
        i.menu("Resources");
        i.click(i.row(R.id.lv_me_list, R.id.tv_caption, "Presentations"));
        // The click goes to the row's bookmark icon, not the row itself, so the document is
        // bookmarked instead of opened.
        i.click(i.row(R.id.lv_maps_list, R.id.tv_caption, "Opening keynote slides").findViewById(R.id.id_imgview1));

        i.menu("My Interests");
        // Two exhibitors and one document were bookmarked above, which gives these counts. There
        // is no sponsor row because no sponsor was bookmarked.
        assertEquals(Arrays.asList("Exhibitors (2)", "Resources (1)"), i.rows(R.id.lv_me_list, R.id.tv_me_value));
        Steps.tap(i.d, "Exhibitors (2)");
        assertTrue(i.screen() instanceof Me_Interest_Exhibitor_Fragment);
        Steps.layout(i.d);
        assertTrue(i.d.screenText(), i.d.screenText().contains("CareCloud") && i.d.screenText().contains("PulseLab")
                && !i.d.screenText().contains("No records found."));
        // no loading wheel left spinning in a row
        assertFalse(i.row(R.id.lv_me_list, R.id.tv_company, "CareCloud").findViewById(R.id.loading).isShown());
        // Lower-case input still finds the capitalised name, so the filter ignores letter case and
        // keeps one exhibitor while hiding the other.
        Steps.type(i.d, "Search", "pulse");
        Steps.layout(i.d);
        assertTrue(i.d.screenText(), i.d.screenText().contains("PulseLab") && !i.d.screenText().contains("CareCloud"));
    }

    @Test
    public void bookmarkedSponsorIsListed() throws Exception {
        Info i = new Info("Sponsors");
        Steps.tap(i.d, "Fjord Pharma");
        Steps.tapExact(i.d, 0, "Bookmark");
        // the only kind bookmarked opens at once
        i.menu("My Interests");
        assertTrue(i.screen() instanceof Me_Interest_Sponsors_Fragment);
        Steps.layout(i.d);
        assertTrue(i.d.screenText(), i.d.screenText().contains("Fjord Pharma"));
    }
}
