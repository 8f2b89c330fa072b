package ws.e2m.main.models;

/**
 * Class to trigger the event from fragment
 *
 */

public interface Trigger  {

    //Events
    void onTrigger(boolean isTrue,boolean isSingleSession);

    //on single user click to view further information of an attendee.
    void onSingleUserClick(Attendee objAttendee);
}
