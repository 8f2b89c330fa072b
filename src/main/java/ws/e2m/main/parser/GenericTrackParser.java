/*
 * Applies one session sync payload for an event through DataBaseHandler. Listed session IDs are
 * deleted first, then each Data entry is built into a Session by getSession and written with
 * insertorUpdateSession. Before the first write, all top-level sessions (ParentID '0') of the
 * event are deleted, so the incoming list replaces them rather than merging with them. Data may be
 * an array, written in batches, or a single object. isdbChanged records whether any delete or
 * write happened, and callers read it through getIsDbChanged after parsing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class GenericTrackParser{
	
	private String deleted;
	/**
	 * Only ever set to true and never reset, so on a reused instance it stays true once any
	 * earlier payload changed the database.
	 */
	private boolean isdbChanged = false;
	
	public ArrayList<LayoutChild> layoutChildList; 
	
	public ArrayList<Session> sessionList;
	
	public boolean getIsDbChanged(){
		return isdbChanged;
	}
	public void doParseTrack(DataBaseHandler handler, JSONObject rootObject,String eventId) {
		UtilClass.isNullOrBlank(rootObject.optString("DataType"));
		
		String deletedIds = rootObject.optString("Deleted");
		if(!UtilClass.isNullOrBlank(deletedIds)){
				deleted = UtilClass.removeCommaAtEnd(deletedIds);
				// The stripped list is checked again so the DELETE only runs when IDs remain.
				if(!UtilClass.isNullOrBlank(deleted)){
					handler.ExecuteRequest("DELETE FROM Session WHERE EventId="+ "\"" + eventId + "\"" + " AND InstanceId IN (" + toSqlList(deleted) + ")");
					isdbChanged = true;
				}
		}
	
		JSONArray jsondata = rootObject.optJSONArray("Data");
		if(jsondata != null){	
		int arraylength= jsondata.length();
		sessionList = new ArrayList<Session>(arraylength);
		// Makes sure the top-level sessions are cleared once, before the first batch; clearing
		// before every batch would wipe top-level rows that an earlier batch had just written.
		boolean parentsDeleted = false;
			for (int i =0;i<arraylength;i++)
			{
				JSONObject object = jsondata.optJSONObject(i);
			if(object != null){
				Session session = getSession(object);	
				session.eventID = eventId;
				sessionList.add(session);
				// A batch is written once it exceeds DATA_BLOCK_SIZE, that is at DATA_BLOCK_SIZE +
				// 1 sessions; reaching the last index flushes whatever remains.
				if(sessionList.size() > UtilClass.DATA_BLOCK_SIZE){
					if(!parentsDeleted)
						handler.ExecuteRequest("DELETE FROM Session WHERE EventId="+ "\"" + eventId + "\"" + " AND ParentID='0'");
					parentsDeleted = true;
					handler.insertorUpdateSession(sessionList);
					isdbChanged = true;
					sessionList.clear();
				
				}else if(i == arraylength-1){
					if(!parentsDeleted)
						handler.ExecuteRequest("DELETE FROM Session WHERE EventId="+ "\"" + eventId + "\"" + " AND ParentID='0'");
					parentsDeleted = true;
					handler.insertorUpdateSession(sessionList);
					isdbChanged = true;
					sessionList.clear();
				}
		}
		}
			// Covers a final slot that is not an object, where the last-index flush never ran; an
			// empty array writes nothing and leaves the existing top-level sessions in place.
			if(!sessionList.isEmpty()){
				if(!parentsDeleted)
					handler.ExecuteRequest("DELETE FROM Session WHERE EventId="+ "\"" + eventId + "\"" + " AND ParentID='0'");
				handler.insertorUpdateSession(sessionList);
				isdbChanged = true;
				sessionList.clear();
			}
	}
	else{
		JSONObject object = rootObject.optJSONObject("Data");
		if(object != null){
		sessionList = new ArrayList<Session>(1);
		Session session = getSession(object);	
		session.eventID = eventId;
		sessionList.add(session);	
		// A single-object payload also replaces all top-level sessions of the event, leaving just
		// this one.
		handler.ExecuteRequest("DELETE FROM Session WHERE EventId="+ "\"" + eventId + "\"" + " AND ParentID='0'");
		handler.insertorUpdateSession(sessionList);
		isdbChanged = true;
		}
	}
	}



	/**
	 * Builds the IN list for deletions: "a, b" becomes "'a','b'", with any single quotes inside an
	 * ID doubled; null input returns null.
	 */
	private static String toSqlList(String ids) {
		if (ids == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(id.trim().replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * Copies non-blank JSON fields onto a new Session, and absent or blank keys leave the field at
	 * its default. Dates are trimmed, CalendarView is flattened into text, and ColorCode is stored
	 * as TrackBackgroundColor.
	 */
	private Session getSession(JSONObject object){
		
		Session session = new Session();
		String attendee = object.optString("Attendee");
		if(!UtilClass.isNullOrBlank(attendee))
		session.attendee = attendee;
		
		String cannotView = object.optString("CannotViewOrSchedule");
		if(!UtilClass.isNullOrBlank(cannotView))
		session.cannotView = cannotView;
		
		String conferenceDetails = object.optString("ConferenceDetails");
		if(!UtilClass.isNullOrBlank(conferenceDetails))
		session.conferenceDetails = conferenceDetails;
		
		String endDate = object.optString("EndDate");
		if(!UtilClass.isNullOrBlank(endDate))
		session.endDate = endDate.trim();
		
		String endTime = object.optString("EndTime");
		if(!UtilClass.isNullOrBlank(endTime)){
			try
			{
				// Example: " 2:15 pm" is trimmed and uppercased to "2:15 PM", and because it ends
				// in PM it goes through convertfrom12hrto24hr. A value without AM or PM stays as
				// it is. If the conversion throws, the trimmed uppercase text is kept, because it
				// was assigned first.
				session.endTime = endTime.trim();
				session.endTime = session.endTime.toUpperCase();
				if(session.endTime.endsWith("AM") || session.endTime.endsWith("PM"))
					session.endTime = UtilClass.convertfrom12hrto24hr(session.endTime);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		String id = object.optString("ID");
		if(!UtilClass.isNullOrBlank(id))
		session.instanceId = id;
		
		String length = object.optString("Length");
		if(!UtilClass.isNullOrBlank(length))
		session.length = length;
		
		String location = object.optString("Location");
		if(!UtilClass.isNullOrBlank(location))
		session.location = location;
		
		String parentID = object.optString("ParentID");
		if(!UtilClass.isNullOrBlank(parentID))
		session.parentID = parentID;
		
		String privateViewPrivateSchedule = object.optString("PrivateViewPrivateSchedule");
		if(!UtilClass.isNullOrBlank(privateViewPrivateSchedule))
		session.privateView = privateViewPrivateSchedule;
		
		String speakers = object.optString("Speakers");
		if(!UtilClass.isNullOrBlank(speakers))
		session.speakers = speakers;
		
		String startDate = object.optString("StartDate");
		if(!UtilClass.isNullOrBlank(startDate))
			session.startDate = startDate.trim();
		
		String startTime = object.optString("StartTime");
		if(!UtilClass.isNullOrBlank(startTime))
			{
			try
			{
				// StartTime gets the same normalization as EndTime.
				session.startTime = startTime.trim();
				session.startTime = session.startTime.toUpperCase();
				if(session.startTime.endsWith("AM") || session.startTime.endsWith("PM"))
					session.startTime = UtilClass.convertfrom12hrto24hr(session.startTime);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		String title = object.optString("Name");
		if(!UtilClass.isNullOrBlank(title))
		session.title = title;

		String type = object.optString("Type");
		if(!UtilClass.isNullOrBlank(type))
		session.type = type;

		String typeName = object.optString("TypeName");
		if(!UtilClass.isNullOrBlank(typeName))
		session.typeName = typeName;

		String hasChild = object.optString("HasChild");
		if(!UtilClass.isNullOrBlank(hasChild))
		session.hasChild = hasChild;
		
		String isPrivate = object.optString("IsPrivate");
		if(!UtilClass.isNullOrBlank(isPrivate))
		session.isPrivate = isPrivate;
		
		String qaEnabled = object.optString("QAEnabled");
		if(!UtilClass.isNullOrBlank(qaEnabled))
		session.qaEnabled = qaEnabled;
		
		String ratingEnabled = object.optString("RatingEnabled");
		if(!UtilClass.isNullOrBlank(ratingEnabled))
		session.ratingEnabled = ratingEnabled;
		
		String votingEnabled = object.optString("VotingEnabled");
		if(!UtilClass.isNullOrBlank(votingEnabled))
		session.votingEnabled = votingEnabled;

		String titleDisplayOrder = object.optString("TitleDisplayOrder");
		if(!UtilClass.isNullOrBlank(titleDisplayOrder))
			session.titleDisplayOrder = titleDisplayOrder;
		
		String uploadedImages = object.optString("UploadedImages");
		if(!UtilClass.isNullOrBlank(uploadedImages))
			session.uploadedImages = uploadedImages;
		
		
		// Join the calendar dates into a comma-separated list
		JSONArray sessionDatelist = object.optJSONArray("CalendarView");
		if(sessionDatelist!= null){
			
			int dateCount = sessionDatelist.length();
			if(dateCount>0){
				// Stays null until the first date, so no leading comma is written; ["d1","d2"]
				// becomes "d1,d2", and an empty array leaves sessionDateList unset.
				StringBuffer commaStr = null;
				
				for(int i =0 ;i< dateCount;i++){
					String sessionDate = sessionDatelist.optString(i);
					if(sessionDate != null){
						if(commaStr == null)
							commaStr = new StringBuffer();
						else
							commaStr.append(",");
							
							commaStr.append(sessionDate);
						}
					}
				if(commaStr != null)
					session.sessionDateList = commaStr.toString();
				}
			}
		
		String colorCode = object.optString("ColorCode");
		if(!UtilClass.isNullOrBlank(colorCode))
			session.TrackBackgroundColor = colorCode;
		return session;
		
	}
	
}
