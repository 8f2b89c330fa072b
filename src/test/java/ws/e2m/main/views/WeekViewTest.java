package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ws.e2m.calendar.AgendaMeeetingView;
import ws.e2m.calendar.MonthLoader;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;

/**
 * The calendar views of the agenda and meeting screens: events placed by their time in their
 * day's column, from a month loader that returns every event; a tap reports the event under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekViewTest {
    private static final int W = 1000, H = 600;
    /**
     * The tests take an hour as 60 dp tall, scaled to px by the density.
     */
    private final float hour = 60 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    private WeekViewEvent clicked;
    private RectF clickedRect;

    private static Calendar at(int month, int day, int h, int m) {
        Calendar c = Calendar.getInstance();
        // Cleared first, so no second or millisecond of the current time stays in event times.
        c.clear();
        c.set(2026, month - 1, day, h, m);
        return c;
    }

    private static WeekViewEvent event(long id, Calendar start, Calendar end) {
        return new WeekViewEvent(id, "Meeting " + id, start, end);
    }

    /** Lays the view out, scrolled to the end of the day, and draws it. */
    private void show(WeekView view, Calendar day) {
        view.goToDate(day);
        view.goToHour(24);
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        // Drawing asks the month loader for events (see the week test), so it comes before any
        // tap.
        view.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
    }

    /** The y of a time of day: scrolled to the end, 24:00 is the view's bottom. */
    private float y(double time) {
        // With hour = 60 px, 21:00 is 600 - 3 * 60 = 420.
        return (float) (H - (24 - time) * hour);
    }

    private WeekViewEvent tap(WeekView view, float x, float y) {
        // Reset, so a tap on nothing returns null, not the previous event.
        clicked = null;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs a second of main-looper time, so a tap callback the gesture handling delays has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return clicked;
    }

    @Test
    public void agendaDayPlacesEventsByTimeSideBySideWhenTheyOverlap() {
        final WeekViewEvent first = event(1, at(6, 10, 20, 0), at(6, 10, 21, 0));
        final WeekViewEvent overlapping = event(2, at(6, 10, 20, 30), at(6, 10, 22, 0));
        final WeekViewEvent pastMidnight = event(3, at(6, 10, 22, 30), at(6, 11, 1, 0));
        final WeekViewEvent nextDay = event(4, at(6, 11, 20, 0), at(6, 11, 21, 0));
        AgendaMeeetingView view = new AgendaMeeetingView(RuntimeEnvironment.getApplication());
        view.setNumberOfVisibleDays(1);
        // The 5 px gap that b.left - a.right checks below.
        view.setOverlappingEventGap(5);
        view.setHeaderRowPadding(0);
        view.setOnEventClickListener(new AgendaMeeetingView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                clicked = event;
                clickedRect = eventRect;
            }
        });
        view.setMonthChangeListener(new MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                // Unsorted and with the next day's event: placement must not depend on the list's
                // order.
                return Arrays.asList(nextDay, pastMidnight, overlapping, first);
            }
        });
        show(view, at(6, 10, 9, 0));

        // 20:15 in the left half: only first, since overlapping starts at 20:30.
        assertSame(first, tap(view, W / 4f, y(20.25)));
        RectF a = clickedRect;
        assertEquals(y(20), a.top, 0.5f);
        assertEquals(y(21), a.bottom, 0.5f);
        // 21:30 near the right edge: only overlapping, as first ended at 21:00.
        assertSame(overlapping, tap(view, W - 20, y(21.5)));
        RectF b = clickedRect;
        assertEquals(y(20.5), b.top, 0.5f);
        assertEquals(a.width(), b.width(), 0.5f);
        assertEquals(a.right + 5, b.left, 0.5f);
        // Alone in its time, an event takes the whole column; past midnight it ends at the day's end.
        assertSame(pastMidnight, tap(view, W / 4f, y(23.5)));
        assertEquals(a.left, clickedRect.left, 0.5f);
        assertEquals(b.right, clickedRect.right, 0.5f);
        assertEquals(H, clickedRect.bottom, 0.5f);
        // Nothing under the tap (the next day's event is not on this day).
        assertNull(tap(view, W / 4f, y(21.5)));
    }

    @Test
    public void weekShowsEachEventInItsDaysColumnAcrossAMonthEnd() {
        final WeekViewEvent feb1 = event(1, at(2, 1, 20, 0), at(2, 1, 22, 0));
        final WeekViewEvent jan30 = event(2, at(1, 30, 20, 0), at(1, 30, 22, 0));
        final List<String> asked = new ArrayList<String>();
        WeekView view = new WeekView(RuntimeEnvironment.getApplication());
        view.setNumberOfVisibleDays(3);
        view.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                clicked = event;
            }
        });
        view.setMonthChangeListener(new WeekView.MonthChangeListener() {
            @Override
            public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                asked.add(newYear + "-" + newMonth);
                return Arrays.asList(feb1, jan30);
            }
        });
        // Columns from Jan 31 cover two months, so both are asked for.
        show(view, at(1, 31, 0, 0));

        // Columns: Jan 31, Feb 1, Feb 2; each month is asked for once, though drawn twice.
        view.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList("2026-1", "2026-2"), asked);
        // x 500 is in the middle of three 333 px columns: Feb 1.
        assertSame(feb1, tap(view, W / 2f, y(21)));
        // Jan 31 at x 250 is empty; jan30 falls before the first column.
        assertNull(tap(view, W / 4f, y(21)));
        assertNull(tap(view, W - 20, y(21)));
        // The screens call goToDate after their data changes: the months are asked for again.
        show(view, at(1, 31, 0, 0));
        // Two calls from the first show, two more now.
        assertEquals(4, asked.size());
    }
}
