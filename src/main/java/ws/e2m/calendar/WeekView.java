/*
 * Each onDraw rebuilds the whole picture. It measures the hour column from the widest
 * interpretTime label and the header row from the most lines in any date label, clamps scrollY,
 * then draws each day's background, hour lines, events and now line inside a clip, and finally
 * paints the headers over the grid. drawDayEvents records every event and its rectangle as it
 * draws, and the gesture callbacks hit-test against these. dayWidth, computed by onDraw, is what
 * horizontal drags divide by. Subclasses change a card's look through drawEvent and a tap's
 * handling through onEventTapped.
 */
package ws.e2m.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day / week calendar: a column per visible day (from the first visible day on) under a header
 * row of dates, beside a column of hour labels. The events of each day come from the month loader
 * and are drawn at their time, side by side where they overlap. Dragging scrolls the hours up and
 * down, or the days sideways; a tap or long press on an event is reported with that event.
 */
public class WeekView extends View {
    /**
     * The setter keeps this at least 1, because onDraw divides the width by it.
     */
    protected int numberOfVisibleDays = 3;
    protected int columnGap, textSize, eventTextSize, overlappingEventGap, headerRowPadding;
    /**
     * Pixels per hour: the grid is 24 * hourHeight tall, and an event's top and bottom are its
     * minute of day / 60 times this.
     */
    protected float hourHeight;
    protected boolean showNowLine = false;
    protected int nowLineColor = Color.RED, dayBackgroundColor = Color.WHITE, todayBackgroundColor = 0xFFEEF4FF,
            headerColumnBackgroundColor = 0xFFF5F5F5;
    /**
     * Midnight of the leftmost column; sideways drags add days to this Calendar in place, while
     * goToDate replaces it.
     */
    protected Calendar firstVisibleDay = startOfDay(Calendar.getInstance());
    /**
     * Pixels of the grid scrolled above the header row; onDraw clamps it to 0 up to the grid
     * height minus the visible grid height.
     */
    protected float scrollY = 0;
    protected MonthLoader loader;
    protected DateTimeInterpreter dateTimeInterpreter = new DateTimeInterpreter() {
        @Override
        public String interpretDate(Calendar date) {
            // %< reuses the same Calendar for weekday, month and day of month, in the default
            // locale.
            return String.format("%ta %<tb %<te", date);
        }

        @Override
        public String interpretTime(int hour) {
            // Hour as two digits, e.g. 7 gives "07:00".
            return String.format("%02d:00", hour);
        }
    };
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This list and drawnRects run in parallel: index i of one matches index i of the other. Both
     * are refilled on each frame in draw order, so taps refer to what was last drawn.
     */
    private final List<WeekViewEvent> drawnEvents = new ArrayList<WeekViewEvent>();
    private final List<RectF> drawnRects = new ArrayList<RectF>();
    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private final GestureDetector gestureDetector;
    /**
     * dayWidth starts at 1 so a drag before the first onDraw divides by a non-zero value;
     * horizontalDrag keeps the part of a sideways drag that is less than one day wide.
     */
    private float dayWidth = 1, horizontalDrag = 0;

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    /**
     * This list type is exactly WeekViewEvent; setMonthChangeListener wraps it into MonthLoader's
     * listener.
     */
    public interface MonthChangeListener {
        List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Text sizes use scaledDensity so they follow the user's font scale, while gaps and hour
        // height use plain density.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        columnGap = (int) (8 * density);
        textSize = eventTextSize = (int) (12 * scaled);
        headerRowPadding = (int) (8 * density);
        hourHeight = 60 * density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets GestureDetector go on to report scrolls and taps
                // for this gesture; the reset makes each drag count day changes from zero.
                horizontalDrag = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Whichever axis moved more in this step decides between paging days and scrolling
                // hours. dx is the previous minus the current x, so dragging left moves later.
                // With dayWidth 300, a total of 650 moves two days and keeps 50. A total of -350
                // moves back one day (the cast truncates toward zero) and keeps -50.
                if (Math.abs(dx) > Math.abs(dy)) {
                    horizontalDrag += dx;
                    int days = (int) (horizontalDrag / dayWidth);
                    if (days != 0) {
                        firstVisibleDay.add(Calendar.DAY_OF_YEAR, days);
                        horizontalDrag -= days * dayWidth;
                    }
                } else {
                    // Not clamped here; the next onDraw clamps it.
                    scrollY += dy;
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out; a miss (index -1) does nothing.
                int i = eventIndexAt(e.getX(), e.getY());
                if (i >= 0)
                    onEventTapped(drawnEvents.get(i), drawnRects.get(i));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int i = eventIndexAt(e.getX(), e.getY());
                if (i >= 0 && eventLongPressListener != null)
                    eventLongPressListener.onEventLongPress(drawnEvents.get(i), drawnRects.get(i));
            }
        });
    }

    static Calendar startOfDay(Calendar date) {
        // Works on a clone, so the argument is left unchanged; onDraw compares days with equals,
        // which only matches when both sides are normalised like this.
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        this.numberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setEventTextSize(int eventTextSize) {
        this.eventTextSize = eventTextSize;
        invalidate();
    }

    public void setOverlappingEventGap(int overlappingEventGap) {
        this.overlappingEventGap = overlappingEventGap;
        invalidate();
    }

    public void setShowNowLine(boolean showNowLine) {
        this.showNowLine = showNowLine;
        invalidate();
    }

    public void setNowLineColor(int nowLineColor) {
        this.nowLineColor = nowLineColor;
        invalidate();
    }

    public void setDateTimeInterpreter(DateTimeInterpreter dateTimeInterpreter) {
        this.dateTimeInterpreter = dateTimeInterpreter;
        invalidate();
    }

    public void setMonthChangeListener(final MonthChangeListener listener) {
        // Adapts the view's listener type to the one MonthLoader calls.
        loader = new MonthLoader(new MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                return listener.onMonthChange(newYear, newMonth);
            }
        });
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    /** Shows the given day first; the events are asked for again. */
    public void goToDate(Calendar date) {
        firstVisibleDay = startOfDay(date);
        if (loader != null)
            loader.clear();
        invalidate();
    }

    public void goToToday() {
        goToDate(Calendar.getInstance());
    }

    /** Scrolls the given hour to the top of the grid (as far as the grid allows). */
    public void goToHour(double hour) {
        // For example, hour 8.5 with hourHeight 60 gives scrollY 510. onDraw's clamp stops the
        // grid's bottom from rising above the view, so late hours may not reach the top.
        scrollY = (float) (hour * hourHeight);
        invalidate();
    }

    protected void onEventTapped(WeekViewEvent event, RectF rect) {
        if (eventClickListener != null)
            eventClickListener.onEventClick(event, rect);
    }

    private int eventIndexAt(float x, float y) {
        // Searches from the last drawn, which is on top where rectangles overlap, so the visible
        // card wins.
        for (int i = drawnRects.size() - 1; i >= 0; i--)
            if (drawnRects.get(i).contains(x, y))
                return i;
        return -1;
    }

    private float lineHeight() {
        return textPaint.getFontSpacing();
    }

    /** Draws a text of one or more lines ("\n"), its first baseline at y. */
    private void drawLines(Canvas canvas, String text, float x, float y) {
        for (String line : String.valueOf(text).split("\n")) {
            canvas.drawText(line, x, y, textPaint);
            y += lineHeight();
        }
    }

    private float widestLine(String text) {
        float width = 0;
        for (String line : String.valueOf(text).split("\n"))
            width = Math.max(width, textPaint.measureText(line));
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared first so hit-testing never sees rectangles from an earlier frame.
        drawnEvents.clear();
        drawnRects.clear();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.DKGRAY);
        float pad = textSize / 2f;
        float headerColumnWidth = 0;
        // The hour column fits the widest of all 24 labels, plus half the text size on each side.
        for (int hour = 0; hour < 24; hour++)
            headerColumnWidth = Math.max(headerColumnWidth, widestLine(dateTimeInterpreter.interpretTime(hour)));
        headerColumnWidth += 2 * pad;
        String[] dateLabels = new String[numberOfVisibleDays];
        int dateLines = 1;
        for (int i = 0; i < numberOfVisibleDays; i++) {
            Calendar day = (Calendar) firstVisibleDay.clone();
            day.add(Calendar.DAY_OF_YEAR, i);
            dateLabels[i] = dateTimeInterpreter.interpretDate(day);
            // The row height follows the label with the most lines, so all date cells share one
            // height; "Mon\nJan 5" makes it 2 * lineHeight + 2 * headerRowPadding.
            dateLines = Math.max(dateLines, String.valueOf(dateLabels[i]).split("\n").length);
        }
        float headerRowHeight = dateLines * lineHeight() + 2 * headerRowPadding;
        float width = getWidth(), height = getHeight();
        // Kept at least 1 so the drag division stays defined on a view too narrow for the hour
        // column.
        dayWidth = Math.max(1, (width - headerColumnWidth) / numberOfVisibleDays);
        // With hourHeight 60 the grid is 1440 tall; in an 800 px view with a 40 px header the
        // limit is 1440 - 760 = 680. When the view is taller than the grid the limit is negative,
        // and scrollY becomes 0.
        scrollY = Math.max(0, Math.min(scrollY, 24 * hourHeight - (height - headerRowHeight)));
        // The y of midnight's line; it is negative when the view is scrolled.
        float gridTop = headerRowHeight - scrollY;
        Calendar today = startOfDay(Calendar.getInstance());

        canvas.save();
        // Keeps day contents out of the header row and the hour column.
        canvas.clipRect(headerColumnWidth, headerRowHeight, width, height);
        for (int i = 0; i < numberOfVisibleDays; i++) {
            Calendar day = (Calendar) firstVisibleDay.clone();
            day.add(Calendar.DAY_OF_YEAR, i);
            // Subtracting columnGap leaves the gap at each column's right edge, and events are
            // laid out only in the width that remains.
            float left = headerColumnWidth + i * dayWidth, right = left + dayWidth - columnGap;
            boolean isToday = day.equals(today);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isToday ? todayBackgroundColor : dayBackgroundColor);
            canvas.drawRect(left, headerRowHeight, right, height, paint);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1);
            for (int hour = 0; hour <= 24; hour++)
                canvas.drawLine(left, gridTop + hour * hourHeight, right, gridTop + hour * hourHeight, paint);
            if (loader != null)
                drawDayEvents(canvas, loader.eventsOf(day), left, right - left, gridTop);
            if (showNowLine && isToday) {
                Calendar now = Calendar.getInstance();
                // At 14:30 with hourHeight 60, the line sits at gridTop + 870.
                float y = gridTop + (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f) * hourHeight;
                paint.setColor(nowLineColor);
                paint.setStrokeWidth(textSize / 6f);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(headerColumnBackgroundColor);
        // Painted after the clip is restored, so the header row (including the top-left corner)
        // and the hour column cover anything scrolled under them.
        canvas.drawRect(0, 0, width, headerRowHeight, paint);
        canvas.drawRect(0, headerRowHeight, headerColumnWidth, height, paint);
        textPaint.setColor(Color.DKGRAY);
        canvas.save();
        // Keeps hour labels that are scrolled up from drawing over the date row.
        canvas.clipRect(0, headerRowHeight, headerColumnWidth, height);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int hour = 0; hour < 24; hour++)
            drawLines(canvas, dateTimeInterpreter.interpretTime(hour), headerColumnWidth - pad, gridTop + hour * hourHeight + lineHeight());
        canvas.restore();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < numberOfVisibleDays; i++)
            drawLines(canvas, dateLabels[i], headerColumnWidth + i * dayWidth + (dayWidth - columnGap) / 2f,
                    headerRowPadding - textPaint.ascent());
        // Reset because textPaint is shared: drawEvent here and in subclasses copies it and
        // expects left-aligned text.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static int minuteOfDay(Calendar c) {
        // Seconds are ignored; 9:45 gives 585.
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** End minute within the start's day: an event running past midnight ends at the day's end. */
    private static int endMinute(WeekViewEvent event) {
        boolean sameDay = event.endTime.get(Calendar.YEAR) == event.startTime.get(Calendar.YEAR)
                && event.endTime.get(Calendar.DAY_OF_YEAR) == event.startTime.get(Calendar.DAY_OF_YEAR);
        // At least 15 minutes after the start, so a short, zero-length or reversed event still
        // gets a visible height; a 10:00 to 10:05 event ends at 615.
        return Math.max(minuteOfDay(event.startTime) + 15, sameDay ? minuteOfDay(event.endTime) : 24 * 60);
    }

    /** Lays out one day's events (earliest first): overlapping ones share the width in columns. */
    private void drawDayEvents(Canvas canvas, List<WeekViewEvent> events, float left, float width, float top) {
        // A cluster starts at event i and takes each later event that starts before the latest end
        // so far. This relies on the earliest-first order that MonthLoader returns. Each event in
        // a cluster takes the first column whose last end is at or before its start, or opens a
        // new column. Example: A 9:00-10:00 goes in column 0 (columnEnds [600]). B 9:30-11:00 goes
        // in column 1 ([600, 660]). C 10:00-10:30 reuses column 0, giving two columns in all.
        int i = 0;
        while (i < events.size()) {
            List<Integer> columnEnds = new ArrayList<Integer>();
            int[] column = new int[events.size()];
            int clusterEnd = endMinute(events.get(i)), j = i;
            // The j == i test lets the first event join even though its own end bounds the
            // cluster.
            while (j < events.size() && (j == i || minuteOfDay(events.get(j).startTime) < clusterEnd)) {
                int start = minuteOfDay(events.get(j).startTime), end = endMinute(events.get(j));
                int c = 0;
                // A column stays busy only while its end is after this start, so back-to-back
                // events share a column.
                while (c < columnEnds.size() && columnEnds.get(c) > start)
                    c++;
                if (c == columnEnds.size())
                    columnEnds.add(end);
                else
                    columnEnds.set(c, end);
                column[j] = c;
                clusterEnd = Math.max(clusterEnd, end);
                j++;
            }
            // Every event in the cluster gets the same width: 200 px with two columns and a gap of
            // 10 gives (200 - 10) / 2 = 95, so column 1 starts 105 px in.
            float w = (width - (columnEnds.size() - 1) * overlappingEventGap) / columnEnds.size();
            for (int k = i; k < j; k++) {
                WeekViewEvent event = events.get(k);
                float x = left + column[k] * (w + overlappingEventGap);
                RectF rect = new RectF(x, top + minuteOfDay(event.startTime) / 60f * hourHeight, x + w,
                        top + endMinute(event) / 60f * hourHeight);
                drawEvent(canvas, event, rect);
                drawnEvents.add(event);
                drawnRects.add(rect);
            }
            i = j;
        }
    }

    /** A block in the event's colour with its title and location. */
    protected void drawEvent(Canvas canvas, WeekViewEvent event, RectF rect) {
        // Blocks are filled in event.color; the name and, when present, the location on a second
        // line wrap within the block, inset by a third of the event text size on each side.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(event.color);
        canvas.drawRect(rect, paint);
        TextPaint eventPaint = new TextPaint(textPaint);
        eventPaint.setTextSize(eventTextSize);
        eventPaint.setColor(event.textColor);
        String text = event.name + (event.location == null ? "" : "\n" + event.location);
        int pad = eventTextSize / 3;
        int textWidth = (int) rect.width() - 2 * pad;
        // Too narrow for text: only the fill is drawn, and StaticLayout is never given a width of
        // zero or less.
        if (textWidth <= 0)
            return;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), eventPaint, textWidth).build();
        canvas.save();
        canvas.clipRect(rect);
        canvas.translate(rect.left + pad, rect.top + pad);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of each gesture even when the detector
        // did not handle this event.
        return true;
    }
}
