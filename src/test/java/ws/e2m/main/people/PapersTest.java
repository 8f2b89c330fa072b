/*
 * Checks the paper and author screens, reached from a session in the agenda and from the header
 * search. It also checks that the bookmark label names what the next tap will do. Each test signs
 * in and enters the event through Steps. The label helper lays the screen out and reads the label
 * from the fragment currently shown, so it follows whichever screen was opened last.
 */
package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AuthorDetails_Fragment;
import ws.e2m.main.screens.fragments.PaperDetails_Fragment;

/** A session's paper, from the agenda, and the paper's author. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class PapersTest {

    @Test
    public void sessionPaperOpensItsAuthor() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Agenda");
        Steps.tap(d, "Clinical trials with remote monitoring");
        // The paper is reached through its session in the agenda.
        Steps.tap(d, "Remote monitoring in rural clinics");
        assertEquals(PaperDetails_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        String shown = d.screenText();
        // The paper title shows its code before the name, and the author is shown with a title.
        assertTrue(shown, shown.contains("P-12 Remote monitoring in rural clinics") && shown.contains("Dr. Sofia Lindqvist"));
        Steps.tap(d, "Sofia Lindqvist");
        assertEquals(AuthorDetails_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Uppsala University Hospital"));
    }

    /** The header search finds the author Sofia Lindqvist by her last name and opens her. */
    @Test
    public void headerSearchFindsAnAuthorByName() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.press(d, d.current.findViewById(R.id.btn_global_search));
        ((SearchView) d.current.findViewById(R.id.globalSearchViewhead)).setQuery("lindqvist", true);
        // The query was passed with submit set to true, so the search runs; settle and layout then
        // put the results on screen.
        d.settle();
        Steps.layout(d);
        // The search must return exactly one result, the author.
        assertTrue(d.screenText(), d.screenText().contains("1 Results"));
        // The tap is limited to the tab content area, so it hits the author in the results list
        // and not a matching text elsewhere on screen.
        Steps.tapIn(d, R.id.realtabcontent, "Sofia Lindqvist");
        assertEquals(AuthorDetails_Fragment.class, Steps.shown(d).getClass());
    }

    @Test
    public void bookmarkLabelTellsWhatTheNextTapDoes() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Agenda");
        Steps.tap(d, "Clinical trials with remote monitoring");
        Steps.tap(d, "Remote monitoring in rural clinics");
        // Before any press the label offers to add a bookmark; after the press it offers to remove
        // it.
        assertEquals("Bookmark", label(d));
        Steps.press(d, d.current.findViewById(R.id.iv_bkmrk));
        assertEquals("Remove bookmark", label(d));
        Steps.tap(d, "Sofia Lindqvist");
        // The author is bookmarked separately from the paper, so the author's label starts again
        // at Bookmark.
        assertEquals("Bookmark", label(d));
        Steps.press(d, d.current.findViewById(R.id.iv_bkmrk));
        assertEquals("Remove bookmark", label(d));
    }

    private static String label(AppDriver d) {
        Steps.layout(d);
        // Reads the label from the shown fragment's own view, so a label on a screen underneath is
        // never picked up.
        return ((TextView) Steps.shown(d).getView().findViewById(R.id.tv_bkmrk)).getText().toString();
    }
}
