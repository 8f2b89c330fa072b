package ws.e2m.main.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.LawFirmFragment;
import ws.e2m.main.screens.fragments.LawFirm_Details_Fragment;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;

/** I5: the event's law firms (menu 99), fetched by pulling the list down, and one firm's details. */
@RunWith(RobolectricTestRunner.class)
public class LawFirmsTest {

    @Test
    public void pulledListOpensAFirm() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Law Firms");
        assertEquals(LawFirmFragment.class, Steps.shown(d).getClass());
        GeneralSwipeRefreshLayout swipe = Steps.shown(d).getView().findViewById(R.id.swipe_container);
        pull(d, swipe);
        assertTrue(swipe.isRefreshing());
        // the spinner's animation, which is not drawn here, ends by calling the screen's refresh
        ((SwipeRefreshLayout.OnRefreshListener) Steps.shown(d)).onRefresh();
        d.settle();
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Fjeld & Lund Advokater") && shown.contains("Stenberg Life Science Law"));
        Steps.tap(d, "Stenberg Life Science Law");
        assertEquals(LawFirm_Details_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Stenberg Life Science Law"));
    }

    /** Drags a finger down the (empty) list, as a user pulls it to refresh. */
    private static void pull(AppDriver d, View swipe) throws Exception {
        Steps.layout(d);
        assertTrue("not shown: " + swipe, swipe.isShown() && swipe.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 60, 610, 610};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 200, ys[i], 0));
        }
    }
}
