package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.AbstractDescription_fragment;
import ws.e2m.main.screens.fragments.Abstract_main_fragment;

/** Abstracts and posters (menu 98): by topic, category or poster board; up-vote one. */
@RunWith(RobolectricTestRunner.class)
public class AbstractsTest extends Engage {

    /** Anna opens the remote-monitoring poster and up-votes it; the server counts her with Omar, a second tap takes it back. */
    @Test
    public void anAbstractIsUpvoted() throws Exception {
        open("Abstracts");
        assertTrue(shown() instanceof Abstract_main_fragment);
        assertTrue(text(), text().contains("Care at home"));
        tap("Remote monitoring after heart surgery");
        assertTrue(shown() instanceof AbstractDescription_fragment);
        assertTrue(text(), text().contains("Board 12") && text().contains("Kari Nilsen"));
        assertEquals("1 Upvote", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());

        Steps.press(d, d.current.findViewById(R.id.iv_upvote));
        assertEquals("2 Upvotes", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());
        Steps.press(d, d.current.findViewById(R.id.iv_upvote));
        assertEquals("1 Upvote", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());
    }

    /** The regional-record poster was up-voted by attendee 11001 alone: its topic row shows Anna's vote not given, and her tap up-votes it. */
    @Test
    public void anotherIdHoldingAnnasIsNotHerVote() throws Exception {
        open("Abstracts");
        assertEquals("Upvote", upvote(R.id.listTopic, "One record for regional care teams"));
        Steps.press(d, row(R.id.listTopic, "One record for regional care teams").findViewById(R.id.data_right));
        assertEquals("Upvoted", upvote(R.id.listTopic, "One record for regional care teams"));
        assertEquals("2", ((TextView) row(R.id.listTopic, "One record for regional care teams").findViewById(R.id.tv_upvote_count)).getText().toString());
    }

    /** On the poster boards too, Anna's tap on that row up-votes it. */
    @Test
    public void aPosterBoardRowOfAnotherIdHoldingAnnasIsUpvoted() throws Exception {
        open("Abstracts");
        TabLayout tabs = d.current.findViewById(R.id.tab_layout);
        assertEquals("Poster boards", tabs.getTabAt(2).getText().toString());
        Steps.press(d, tabs.getTabAt(2).view);
        assertEquals("Upvote", upvote(R.id.listPosterNumber, "One record for regional care teams"));
        Steps.press(d, row(R.id.listPosterNumber, "One record for regional care teams").findViewById(R.id.data_right));
        assertEquals("Upvoted", upvote(R.id.listPosterNumber, "One record for regional care teams"));
    }

    /** Its detail screen too takes Anna's tap as her up-vote. */
    @Test
    public void aDetailOfAnotherIdHoldingAnnasIsUpvoted() throws Exception {
        open("Abstracts");
        tap("One record for regional care teams");
        assertTrue(shown() instanceof AbstractDescription_fragment);
        Steps.press(d, d.current.findViewById(R.id.iv_upvote));
        assertEquals("2 Upvotes", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());
    }

    /** The row of list listId whose title holds title. */
    private View row(int listId, String title) {
        layout();
        ListView list = d.current.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_text);
            if (text != null && text.getText().toString().contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not listed: " + text());
    }

    /** The up-vote label of that row. */
    private String upvote(int listId, String title) {
        return ((TextView) row(listId, title).findViewById(R.id.tv_upvote)).getText().toString().trim();
    }
}
