/*
 * Stores the "MeetingPermission" value of a response for the given speaker and meeting type
 * through DataBaseHandler.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingPemissionParser 
{
	private String lastModifiedDate;
	
	private String deleted;
	public void doParseMeetingPemission(DataBaseHandler dbHandler,JSONObject jsonobject,String speakerId,String meetingType)
	{
		String Form;
		Form = jsonobject.optString("DataType");
		
		if (!UtilClass.isNullOrBlank(Form))
		{
		
		}
		
		String MeetingPermission = jsonobject.optString("MeetingPermission");
		// optString returns an empty string, never null, for a missing key, so this call always
		// runs and may store an empty permission.
		if(MeetingPermission!=null)
		{
			dbHandler.insertOrUpdateUserMeetingType(speakerId,meetingType,MeetingPermission);
		}
		
	}
}
