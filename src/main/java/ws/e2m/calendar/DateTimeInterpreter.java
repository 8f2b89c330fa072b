package ws.e2m.calendar;

import java.util.Calendar;

/** Gives the texts of the day headers and of the hour labels of a WeekView; a "\n" starts a new line. */
public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    /**
     * hour is 0 to 23, one call per hour row.
     */
    String interpretTime(int hour);
}
