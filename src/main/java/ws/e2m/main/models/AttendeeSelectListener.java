/*
 * Callback a screen implements to receive the attendee a user picked.
 */
package ws.e2m.main.models;

public interface AttendeeSelectListener {
    void onAttendeeSelected(Attendee attendee);
}
