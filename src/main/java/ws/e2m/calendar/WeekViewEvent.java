/*
 * Plain data for both calendar views; the fields are package-private, so WeekView,
 * AgendaMeeetingView and MonthLoader read them directly, while other packages use the constructor
 * and setters. Only the constructor sets the id, name and times.
 */
package ws.e2m.calendar;

import java.util.Calendar;

/**
 * An event shown in a WeekView or AgendaMeeetingView: its id, title and time span, the colours it
 * is drawn in, and, on the agenda, its type, status, time text and location.
 */
public class WeekViewEvent {
    long id;
    String name;
    /**
     * Stored by reference, so changing the Calendars passed in moves the event; MonthLoader skips
     * events where either is null.
     */
    Calendar startTime, endTime;
    String location, displayTime, parentID, meetingType, meetingStatus;
    /**
     * color and textColor are used by WeekView's block; the agenda card uses the meeting colours.
     * meetingStatusColor and metingTypeColor default to 0, which is fully transparent, so the
     * stripe, type line and status line are invisible until set.
     */
    int color = 0xFF3F51B5, textColor = 0xFFFFFFFF, meetingStatusColor, metingTypeColor, metingTitleColor = 0xFF000000;
    /**
     * When true and meetingType is not empty, the agenda card shows the type as its first line.
     */
    boolean agendaMeetingLabelShow = true;

    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public void setMeetingStatusColor(int meetingStatusColor) {
        this.meetingStatusColor = meetingStatusColor;
    }

    public void setMetingTypeColor(int metingTypeColor) {
        this.metingTypeColor = metingTypeColor;
    }

    public void setMetingTitleColor(int metingTitleColor) {
        this.metingTitleColor = metingTitleColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setAgendaMeetingLabelShow(boolean agendaMeetingLabelShow) {
        this.agendaMeetingLabelShow = agendaMeetingLabelShow;
    }
}
