/*
 * Reuses WeekView's grid, clustering, scrolling and hit-testing, and overrides only two hooks:
 * drawEvent paints each card, and onEventTapped routes taps to this class's own listener. Its
 * setters write the base class's protected fields and call invalidate, so the next onDraw uses
 * them. setMonthChangeListener builds a new MonthLoader, so months cached by the previous loader
 * are dropped.
 */
package ws.e2m.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * The agenda's day view of sessions and meetings: a WeekView whose events are white cards edged
 * in their type's colour, listing the type label, title, time, location and status.
 */
public class AgendaMeeetingView extends WeekView {
    private EventClickListener agendaEventClickListener;

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public AgendaMeeetingView(Context context) {
        super(context);
    }

    public AgendaMeeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEventClickListener(EventClickListener listener) {
        agendaEventClickListener = listener;
    }

    /**
     * Takes MonthLoader's listener type directly, whose list may hold any WeekViewEvent subclass,
     * so no wrapper is needed as in the base setter of the same name.
     */
    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        loader = new MonthLoader(listener);
        invalidate();
    }

    public void setHeaderRowPadding(int headerRowPadding) {
        this.headerRowPadding = headerRowPadding;
        invalidate();
    }

    public void setDayBackgroundColor(int color) {
        dayBackgroundColor = color;
        invalidate();
    }

    public void setTodayBackgroundColor(int color) {
        todayBackgroundColor = color;
        invalidate();
    }

    public void setHeaderColumnBackgroundColor(int color) {
        headerColumnBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onEventTapped(WeekViewEvent event, RectF rect) {
        // Does not call super, so a listener set through WeekView.setOnEventClickListener is not
        // told of taps on this view; only one set here is.
        if (agendaEventClickListener != null)
            agendaEventClickListener.onEventClick(event, rect);
    }

    @Override
    protected void drawEvent(Canvas canvas, WeekViewEvent event, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        // The stripe width, a third of the event text size, doubles as padding: text starts two
        // stripes from the left, keeps one stripe free on the right, and the first line's top sits
        // one stripe below the card's top. For example, 36 px text gives a 12 px stripe, and text
        // starts 24 px in.
        float stripe = eventTextSize / 3f;
        paint.setColor(event.metingTypeColor);
        canvas.drawRect(rect.left, rect.top, rect.left + stripe, rect.bottom, paint);
        // A copy, so the per-line colour, typeface and size never reach the shared textPaint that
        // WeekView uses for its headers.
        TextPaint p = new TextPaint(textPaint);
        p.setTextSize(eventTextSize);
        float x = rect.left + 2 * stripe, width = rect.right - x - stripe, y = rect.top + stripe - p.ascent();
        // A card too narrow for text keeps only its fill and stripe; returning before save leaves
        // no save to undo.
        if (width <= 0)
            return;
        canvas.save();
        // Clipping keeps lines that do not fit a short card from spilling onto the slots below it.
        canvas.clipRect(rect);
        if (event.agendaMeetingLabelShow && !TextUtils.isEmpty(event.meetingType))
            y = line(canvas, p, event.meetingType, event.metingTypeColor, true, x, y, width);
        // Each call returns the next baseline, so an empty field takes no room and the lines after
        // it move up.
        y = line(canvas, p, event.name, event.metingTitleColor, true, x, y, width);
        y = line(canvas, p, event.displayTime, Color.DKGRAY, false, x, y, width);
        y = line(canvas, p, event.location, Color.DKGRAY, false, x, y, width);
        line(canvas, p, event.meetingStatus, event.meetingStatusColor, true, x, y, width);
        canvas.restore();
    }

    /** Draws one ellipsized line when there is text and returns the next baseline. */
    private float line(Canvas canvas, TextPaint p, String text, int color, boolean bold, float x, float y, float width) {
        // Null or empty text draws nothing and leaves the baseline where it was.
        if (TextUtils.isEmpty(text))
            return y;
        p.setColor(color);
        p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        canvas.drawText(TextUtils.ellipsize(text, p, width, TextUtils.TruncateAt.END).toString(), x, y, p);
        return y + p.getFontSpacing();
    }
}
