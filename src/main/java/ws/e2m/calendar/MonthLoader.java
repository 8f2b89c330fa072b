package ws.e2m.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a calendar view's events a month at a time from its MonthChangeListener (month 1 to 12)
 * and keeps them until the view is moved to another date or given another listener.
 */
public class MonthLoader {
    private final MonthChangeListener listener;
    /**
     * One list per month key; the listener is asked once per month until clear() runs.
     */
    private final Map<Integer, List<? extends WeekViewEvent>> months = new HashMap<Integer, List<? extends WeekViewEvent>>();

    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    MonthLoader(MonthChangeListener listener) {
        this.listener = listener;
    }

    void clear() {
        months.clear();
    }

    /** The events that start on the given day, from its month's list, earliest first. */
    List<WeekViewEvent> eventsOf(Calendar day) {
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1;
        // For year Y the months give keys Y*12+1 to Y*12+12, so no two months share a key.
        Integer key = year * 12 + month;
        if (!months.containsKey(key)) {
            List<? extends WeekViewEvent> loaded = listener.onMonthChange(year, month);
            // A null answer is kept as an empty list, so that month is not asked for again.
            months.put(key, loaded == null ? new ArrayList<WeekViewEvent>() : loaded);
        }
        List<WeekViewEvent> result = new ArrayList<WeekViewEvent>();
        // Only events with both times that start on this day are kept. An event starting the
        // evening before does not appear on the next day.
        for (WeekViewEvent event : months.get(key))
            if (event.startTime != null && event.endTime != null
                    && event.startTime.get(Calendar.YEAR) == year
                    && event.startTime.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
                result.add(event);
        // drawDayEvents relies on this start order to build its overlap clusters.
        Collections.sort(result, new Comparator<WeekViewEvent>() {
            @Override
            public int compare(WeekViewEvent a, WeekViewEvent b) {
                return a.startTime.compareTo(b.startTime);
            }
        });
        return result;
    }
}
