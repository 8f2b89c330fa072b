/*
 * Parses a meeting-location response for one event. It drops the locations listed under "Deleted"
 * for that event, then maps each "Data" object to a MeetingLocation tagged with the event id and
 * stores the list in one insert-or-update call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import android.database.DatabaseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingLocationParser 
{
	private ArrayList<MeetingLocation> meetingLocationList;
	String lastModifiedDate;
	
	public String deleted;
	public void doParseMeetingLocation(DataBaseHandler dbHandler,JSONObject jsonobject,String eventId)
	{
		String Form;
		Form = jsonobject.optString("DataType");
		
		if (!UtilClass.isNullOrBlank(Form))
		{
		
		}
		lastModifiedDate = jsonobject.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)&&!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
		}
		String deletedIds = jsonobject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedIds))// delete case
		{
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			// Only the listed LocationIDs of this event are removed; the event id and each listed
			// id are quoted with sqlEscapeString before being placed in the statement.
			dbHandler.ExecuteRequest("DELETE FROM MeetingLocation WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventId)) + " AND LocationID IN (" + toSqlList(deleted) + ")");
		}
		JSONArray dataarray = jsonobject.optJSONArray("Data");
		if (dataarray != null)
		{
			int len = dataarray.length();
			meetingLocationList = new ArrayList<MeetingLocation>();
			for (int i = 0; i < len; i++)
			{
				JSONObject dataobj = dataarray.optJSONObject(i);
				if (dataobj != null)
				{
					MeetingLocation meetingLocation = getMeetingLocation(dataobj);
					// The event id always comes from the argument, since getMeetingLocation does
					// not set it, so every row in the list carries the event being parsed.
					meetingLocation.eventID=eventId;
					meetingLocationList.add(meetingLocation);
				}
			}
			if (meetingLocationList != null && !meetingLocationList.isEmpty())
			{
				dbHandler.insertorupdateMeetingLocation(meetingLocationList);
			}
		}
		
	}

	/**
	 * Turns a comma-separated id string into a quoted SQL list, trimming each piece and skipping
	 * empty ones: "12, 15,,20" becomes '12','15','20'. sqlEscapeString wraps each value in single
	 * quotes and doubles any quote inside it.
	 */
	private static String toSqlList(String ids)
	{
		StringBuilder builder = new StringBuilder();
		for (String id : ids.split(","))
		{
			String value = id.trim();
			if (value.length() == 0)
			{
				continue;
			}
			if (builder.length() > 0)
			{
				builder.append(',');
			}
			builder.append(DatabaseUtils.sqlEscapeString(value));
		}
		return builder.toString();
	}

	private MeetingLocation getMeetingLocation(JSONObject dataobj)
	{
		MeetingLocation meetingLocation = new MeetingLocation();
		// The response keys "ID" and "Name" fill LocationID and LocationName; all four values are
		// kept as strings.
		String LocationID = dataobj.optString("ID");
		if (!UtilClass.isNullOrBlank(LocationID))
		{
			meetingLocation.LocationID = LocationID;
		}
		String Name = dataobj.optString("Name");
		if (!UtilClass.isNullOrBlank(Name))
		{
			meetingLocation.LocationName = Name;
		}
		String displayOrder = dataobj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(displayOrder))
		{
			meetingLocation.DisplayOrder = displayOrder;
		}
		String IsOpen = dataobj.optString("IsOpen");
		if (!UtilClass.isNullOrBlank(IsOpen))
		{
			meetingLocation.IsOpen = IsOpen;
		}
		return meetingLocation;
	}
}
