/*
 * Exercises two list widgets without an activity. The test measures and lays out views by hand and
 * synthesizes touches and scrolls. The swipe-refresh layout must start a refresh from a downward
 * drag only when nothing can scroll up. It asks the direct child about scrolling, or an
 * OnChildScrollUpListener once one is set. The sectioned AmazingListView with its AmazingAdapter
 * marks a header on each section's first row. It also keeps a pinned header at the top, and the
 * next section's first row pushes that header up and fades it.
 */
package ws.e2m.main.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ws.e2m.main.adapters.AmazingAdapter;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;

/** Pull-to-refresh starting only at the list's top, and the sectioned lists' headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRefreshAndListTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read by the anonymous content view and listener below, so the test can change their answers
     * between pulls.
     */
    private boolean contentScrolled, listCanScrollUp;

    /**
     * EXACTLY specs plus a layout at the origin give the view a fixed w×h size with no window
     * attached.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** Drags a finger 600 px down the layout; true when that started a refresh. */
    private static boolean pull(GeneralSwipeRefreshLayout swipe) {
        // Clears a refresh left by an earlier pull, so the return value reflects only this
        // gesture.
        swipe.setRefreshing(false);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at y 50, moves to 100 and then to 650, and up at 650. Every event is at x 200 and
        // 20 ms after the last, measured from one shared down time t.
        float[] ys = {50, 100, 650, 650};
        for (int i = 0; i < actions.length; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 200, ys[i], 0));
        return swipe.isRefreshing();
    }

    @Test
    public void pullRefreshesOnlyWhenTheContentCannotScrollUp() {
        GeneralSwipeRefreshLayout swipe = new GeneralSwipeRefreshLayout(context);
        View content = new View(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0 && contentScrolled;
            }
        };
        // The content fills the layout, so it is the direct child that the layout asks about
        // scrolling.
        swipe.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new FrameLayout(context).addView(swipe);
        layout(swipe, 400, 800);
        contentScrolled = true;
        // Without a listener the direct child decides: it can still scroll up.
        assertFalse(pull(swipe));

        // The screens' listener decides instead (their list is not the direct child).
        swipe.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                return listCanScrollUp;
            }
        });
        listCanScrollUp = false;
        // The content still says it can scroll up, yet the pull refreshes, because the listener's
        // answer is the one used.
        assertTrue(pull(swipe));
        contentScrolled = false;
        listCanScrollUp = true;
        // The content is now at its top, but the listener says the list can scroll, so the pull
        // starts no refresh.
        assertFalse(pull(swipe));
    }

    /** Sections A (3 rows) and B (5 rows) of 50 px rows; section lookups as the app's adapters do them. */
    private static class Sections extends AmazingAdapter {
        /**
         * Row counts per section, in order. Section i starts after the sum of the earlier sizes.
         */
        final int[] sizes;
        /**
         * Indexed by row position. Eight entries fit the 3 + 5 rows the tests build.
         */
        final boolean[] headerShown = new boolean[8];
        /**
         * The last alpha passed to configurePinnedHeader, checked by the scrolling test.
         */
        int pinnedAlpha;

        Sections(int... sizes) {
            this.sizes = sizes;
        }

        @Override
        protected void onNextPageRequested(int page) {
        }

        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            // Records, for each row, the flag the base adapter passes for whether that row starts
            // its section.
            headerShown[position] = displaySectionHeader;
        }

        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return row;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            ((TextView) header).setText((String) getSections()[getSectionForPosition(position)]);
            // The header's title comes from the row's section. For example, row 2 with sizes {3,
            // 5} is in section 0, so it gets "A".
            pinnedAlpha = alpha;
        }

        @Override
        public int getPositionForSection(int section) {
            // Section numbers past the end are clamped to the last section. With {3, 5}, section 5
            // gives section 1 and so position 3.
            section = Math.min(section, sizes.length - 1);
            int pos = 0;
            for (int i = 0; i < section; i++)
                pos += sizes[i];
            return pos;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Keeps sum as the first row of section i. With {3, 5}, row 4 misses 0..2, then falls
            // in 3..7 and gives 1. A row outside every section gives -1.
            for (int i = 0, sum = 0; i < sizes.length; sum += sizes[i], i++)
                if (position >= sum && position < sum + sizes[i])
                    return i;
            return -1;
        }

        @Override
        public Object[] getSections() {
            // Always two titles, whatever sizes holds, so Sections(0) still reports "A" and "B".
            return new String[]{"A", "B"};
        }

        @Override
        public int getCount() {
            // The sum of all section sizes: 8 for {3, 5}, and 0 for {0}.
            int n = 0;
            for (int s : sizes)
                n += s;
            return n;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Test
    public void rowsShowTheirSectionHeaderOnlyAtTheSectionsStart() {
        Sections adapter = new Sections(3, 5);
        AmazingListView list = new AmazingListView(context);
        // Each getView call reaches bindSectionHeader, which fills headerShown for rows 0 to 7.
        for (int i = 0; i < adapter.getCount(); i++)
            adapter.getView(i, null, list);
        assertArrayEquals(new boolean[]{true, false, false, true, false, false, false, false}, adapter.headerShown);
        // The pinned header: pushed up on a section's last row, but not on the last section's.
        assertEquals(AmazingAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(1));
        assertEquals(AmazingAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(2));
        assertEquals(AmazingAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(7));
        // One empty section means no rows at all, so no pinned header is shown.
        assertEquals(AmazingAdapter.PINNED_HEADER_GONE, new Sections(0).getPinnedHeaderState(0));
    }

    @Test
    public void pinnedHeaderFollowsTheScrollAndIsPushedOutByTheNextSection() {
        Sections adapter = new Sections(3, 5);
        AmazingListView list = new AmazingListView(context);
        // With no dividers, rows sit at exact 50 px steps, which the scroll arithmetic below
        // relies on.
        list.setDividerHeight(0);
        TextView header = new TextView(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        list.setPinnedHeaderView(header);
        // A one-element array, so the anonymous listener can count its calls.
        final int[] outerScrolls = {0};
        // As SpeakerList_Fragment does: its own scroll listener beside the adapter's.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                outerScrolls[0]++;
            }
        });
        // The adapter is set after the outer scroll listener. The last check shows that listener
        // still receives onScroll calls.
        list.setAdapter(adapter);
        layout(list, 400, 200);
        assertEquals("A", header.getText().toString());
        assertEquals(0, header.getTop());

        // Row 2 (A's last) shows its lower 30 px: B's header pushes the pinned one 10 px up.
        list.scrollListBy(120);
        // 120 px scrolls rows 0 and 1 (100 px) and 20 px of row 2 off the top. Row 2 is then
        // first, with 30 px showing.
        assertEquals(2, list.getFirstVisiblePosition());
        assertEquals("A", header.getText().toString());
        // Row 2's bottom is at 30, which is 10 px above the 40 px header's height, so the header's
        // top is 30 − 40 = −10.
        assertEquals(-10, header.getTop());
        // Alpha is 255 scaled by the 30 of 40 px still shown: 7650 / 40 = 191 in integer math.
        assertEquals(255 * 30 / 40, adapter.pinnedAlpha);

        // The list is now at 155. Row 3, B's first row, spans 150 to 200, so it is first, and B's
        // header sits unpushed at 0.
        list.scrollListBy(35);
        assertEquals("B", header.getText().toString());
        assertEquals(0, header.getTop());
        assertTrue(outerScrolls[0] > 0);
    }
}
