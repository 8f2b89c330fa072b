/*
 * Plain holder for an attendee's display data: text fields default to empty and onlineStatus to 0,
 * with no database mapping.
 */
package ws.e2m.main.models;

public class FilteredAttendee {

	public String attendeeID = "";
	public String attendeeName = "";
	public String attendeeImage = "";
	public String firstName = "";
	public String lastName = "";
	public String company = "";
	public String designation = "";
	public String groupId = "";
	public String percentage = "";
	public int onlineStatus = 0;
}
