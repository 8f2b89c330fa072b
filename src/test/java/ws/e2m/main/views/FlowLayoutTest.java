package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ws.e2m.main.models.RowLayoutFilter;

/** The filter dialogs' flow layout: children fill a line left to right, then wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty layout.
     */
    private final RowLayoutFilter row = new RowLayoutFilter(RuntimeEnvironment.getApplication());

    /** Adds a w x h child with the given margin, as the dialogs add cells (LinearLayout params). */
    private View cell(int w, int h, int margin) {
        View v = new View(RuntimeEnvironment.getApplication());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.setMargins(margin, margin, margin, margin);
        row.addView(v, lp);
        return v;
    }

    private void measureAndLayout(int widthSpec) {
        // Unspecified height, so the measured height is only the lines plus padding.
        row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
    }

    @Test
    public void wrapsAChildThatWouldPassTheRightEdge() {
        row.setPadding(10, 10, 10, 10);
        View a = cell(100, 20, 5), b = cell(100, 40, 5), c = cell(100, 20, 5);
        cell(100, 100, 0).setVisibility(View.GONE);
        View wide = cell(400, 10, 0), after = cell(50, 10, 0);
        measureAndLayout(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));

        // a and b fit in the 280 px line; the line is as tall as b (50 with margins); c wraps.
        assertEquals(15, a.getLeft());
        assertEquals(15, a.getTop());
        // After a's margin box: 15 + 100 + 5 + 5 = 125.
        assertEquals(125, b.getLeft());
        assertEquals(15, b.getTop());
        assertEquals(15, c.getLeft());
        // c needs 110 more than the 220 used, past 280, so it starts a line: 10 + 50 + 5 = 65.
        assertEquals(65, c.getTop());
        // A child wider than the line gets a line of its own, and the next child wraps after it.
        assertEquals(10, wide.getLeft());
        // Below c's 30 px line: 10 + 50 + 30 = 90.
        assertEquals(90, wide.getTop());
        assertEquals(10, after.getLeft());
        // 90 + wide's 10 = 100.
        assertEquals(100, after.getTop());
        // The gone child takes no room; the height is the lines' sum plus padding.
        assertEquals(300, row.getMeasuredWidth());
        assertEquals(50 + 30 + 10 + 10 + 20, row.getMeasuredHeight());
    }

    @Test
    public void wrapContentTakesTheWidestLineWithinTheParent() {
        cell(100, 20, 0);
        cell(100, 20, 0);
        cell(150, 20, 0);
        measureAndLayout(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        // 100 + 100 fit in 300 and 150 wraps, so the width is the first line's 200, not 300.
        assertEquals(200, row.getMeasuredWidth());
        assertEquals(40, row.getMeasuredHeight());
    }
}
