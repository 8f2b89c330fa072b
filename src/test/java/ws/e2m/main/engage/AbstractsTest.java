/*
 * Opens Abstracts through the Engage base's helpers, opens one poster and checks its board, author
 * and vote count. The up-vote icon is pressed twice while the count is watched. The count label
 * changes form with the number: "1 Upvote", then "2 Upvotes".
 */
package ws.e2m.main.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
        // "Care at home" is one of the groupings listed on the main Abstracts screen.
        assertTrue(text(), text().contains("Care at home"));
        tap("Remote monitoring after heart surgery");
        assertTrue(shown() instanceof AbstractDescription_fragment);
        assertTrue(text(), text().contains("Board 12") && text().contains("Kari Nilsen"));
        assertEquals("1 Upvote", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());

        // The count starts at one. Anna's first press makes two, and the second takes her vote
        // back, returning to one.
        Steps.press(d, d.current.findViewById(R.id.iv_upvote));
        assertEquals("2 Upvotes", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());
        Steps.press(d, d.current.findViewById(R.id.iv_upvote));
        assertEquals("1 Upvote", ((TextView) d.current.findViewById(R.id.tv_votes)).getText().toString());
    }
}
