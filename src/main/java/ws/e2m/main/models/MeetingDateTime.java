/*
 * Holds one meeting date together with its selection and availability flags, a count and its list
 * of time slots.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class MeetingDateTime implements Cloneable {
    public String date = "";
    public boolean isSelected = false;
    public boolean isAvailable = false;
    public String availbleCount = "";
    public ArrayList<MeetingTime> timeList;

    public MeetingDateTime() {

    }

    /**
     * Copies date and isSelected but not isAvailable or availbleCount, which return to their
     * defaults. timeList is shared rather than copied, so the clone and the original see the same
     * MeetingTime objects.
     */
    public MeetingDateTime(MeetingDateTime i) {
        date = i.date;
        isSelected = i.isSelected;
        timeList = i.timeList;
    }

    public void setDate(String value) {
        this.date = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new MeetingDateTime(this);
    }
}
