/*
 * Robolectric tests, with their own backend rule, join an event through HomeSteps.join and check
 * what comes first. For one event that is a three-page tutorial, and for another it is a custom
 * template home screen. The custom tile is part of an image, so it is reached by dispatching a raw
 * touch at computed window coordinates instead of clicking a view.
 */
package ws.e2m.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.main.Steps.press;
import static ws.e2m.main.Steps.shown;
import static ws.e2m.main.home.HomeSteps.join;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.screens.fragments.AnnouncementDetail_Fragment;
import ws.e2m.main.screens.fragments.HomeScreenCustomFragment;
import ws.e2m.main.screens.fragments.HomeScreenGridFragment;

/** On the way into a joined event: its tutorial, its custom home screen. */
@RunWith(RobolectricTestRunner.class)
public class EventEntryTest {
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    /** Logistics Leaders Day has a three-page tutorial, paged through with Next to Done and the home screen. */
    @Test
    public void tutorialIsPagedThroughToTheHomeScreen() throws Exception {
        AppDriver d = join("Logistics Leaders");
        assertEquals(TutorialActivity.class, d.current.getClass());
        ViewPager pager = d.current.findViewById(R.id.view_pager);
        TextView next = d.current.findViewById(R.id.tv_done);
        // There are three pages. Two presses of Next move the pager from 0 to 1 to 2, where the
        // same button must read Done.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Next", next.getText().toString());
        press(d, next);
        press(d, next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Done", next.getText().toString());
        // Done on the last page leaves the tutorial for the home screen.
        press(d, next);
        assertEquals(MainHome_Activity.class, d.current.getClass());
        assertTrue(shown(d) instanceof HomeScreenGridFragment);
        // "Tutorial" is still on the home grid after the tutorial is finished.
        assertTrue(d.screenText().contains("Tutorial"));
    }

    /** Open Design Forum's home is its custom template; a tap on its announcements tile opens them. */
    @Test
    public void customHomeTileOpensItsFeature() throws Exception {
        AppDriver d = join("Open Design");
        assertTrue(shown(d) instanceof HomeScreenCustomFragment);
        Steps.layout(d);
        View home = d.current.findViewById(R.id.homeImageview);
        assertTrue(home.isShown() && home.getWidth() > 0);
        // the tile spans 40,40-440,240 of the 480x800 template: tap its middle, scaled to the screen
        int[] at = new int[2];
        home.getLocationInWindow(at);
        // The tile's middle in template pixels is ((40+440)/2, (40+240)/2) = (240, 140). Both
        // values are scaled by width/480, so the template is assumed to be scaled by its width.
        // For example, a 960-wide view at (0, 100) gives x = 480 and y = 100 + 280 = 380.
        float x = at[0] + home.getWidth() * 240f / 480, y = at[1] + home.getWidth() * 140f / 480;
        // Sending the touch to the decor view lets ordinary dispatch deliver it to whatever view
        // lies under the point.
        View root = d.current.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so together they form a
        // tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        d.settle();
        // the event's one announcement opens at once
        assertTrue(shown(d) instanceof AnnouncementDetail_Fragment);
        assertTrue(d.screenText().contains("Accessibility walk"));
    }
}
