/*
 * Holds one date's meeting availability: its start and end time, time slot, day name, available
 * count and disabled slots. It maps this to and from a SQLite row whose column names match the
 * field names exactly. getContentValue and setObject use the same seven names, so adding a field
 * means updating both.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingDateTimeAvailibilty {
    public String Date = "";
    public String StartTime = "";
    public String EndTime = "";
    public String TimeSlot = "";
    public String DayName = "";
    public String AvailableCount = "";
    public String DisableTimeSlots = "";

    @Override
    public String toString() {
        return "MeetingAvailableDates: " + Date;
    }

    /**
     * All seven values are written as text, including AvailableCount.
     */
    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();

        values.put("Date", Date);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("TimeSlot", TimeSlot);
        values.put("DayName", DayName);
        values.put("AvailableCount", AvailableCount);
        values.put("DisableTimeSlots", DisableTimeSlots);

        return values;
    }

    /**
     * Needs a cursor positioned on a row with all seven columns. A NULL column leaves the field
     * null instead of the empty-string default.
     */
    public void setObject(Cursor cursor) {
        this.Date = cursor.getString(cursor.getColumnIndex("Date"));
        this.StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
        this.EndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
        this.TimeSlot = cursor.getString(cursor.getColumnIndex("TimeSlot"));
        this.DayName = cursor.getString(cursor.getColumnIndex("DayName"));
        this.AvailableCount = cursor.getString(cursor.getColumnIndex("AvailableCount"));
        this.DisableTimeSlots = cursor.getString(cursor.getColumnIndex("DisableTimeSlots"));
    }
}
