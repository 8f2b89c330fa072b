/*
 * Applies a meeting-topic sync payload for an event. IDs in "Deleted" are removed from both
 * MeetingTopic and MeetingTopicDate. Every object in "Data" then becomes a MeetingTopic via
 * getMeetingTopic, which also builds its activation-date children through getMeetingTopicDate, and
 * the whole list goes to the handler's insert-or-update at once. The topic and each child date
 * carry the caller's event ID. toSqlList renders the deleted IDs into SQL and quoteInner renders
 * the event ID.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.MeetingTopicDate;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("unused")
public class GenericMeetingTopicParser {
	String lastModifiedDate;
	public String deleted;

	private ArrayList<MeetingTopic> meetingTopicList;

	public void doParseMeetingTopic(DataBaseHandler dbHandler, JSONObject jsonObj, String eventID) {
		String dataType = jsonObj.optString("DataType");
		if (!UtilClass.isNullOrBlank(dataType)) {
		}
		lastModifiedDate = jsonObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
			if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			}
		}

		String deletedMeetingTopicID = jsonObj.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedMeetingTopicID)) {
			deleted = UtilClass
					.removeCommaAtEnd(deletedMeetingTopicID);
			dbHandler
					.ExecuteRequest("DELETE FROM MeetingTopic WHERE EventID=\""
							+ quoteInner(eventID)
							+ "\" AND TopicID IN ("
							+ toSqlList(deleted)
							+ ")");
			// The same ID list also clears the topics' date rows for this event, so a deleted
			// topic leaves no dates behind.
			dbHandler
					.ExecuteRequest("DELETE FROM MeetingTopicDate WHERE EventID=\""
							+ quoteInner(eventID)
							+ "\" AND TopicID IN ("
							+ toSqlList(deleted)
							+ ")");
		}
		JSONArray jsonArray = jsonObj.optJSONArray("Data");
		if (jsonArray != null) {
			int data_length = jsonArray.length();
			meetingTopicList = new ArrayList<MeetingTopic>();
			for (int j = 0; j < data_length; j++) {
				JSONObject topic = jsonArray.optJSONObject(j);
				if (topic != null) {
					MeetingTopic topic1 = getMeetingTopic(topic,eventID);
					meetingTopicList.add(topic1);
				}
			}
			if (meetingTopicList != null && !meetingTopicList.isEmpty()) {
				dbHandler.insertorupdateMeetingTopic(meetingTopicList);
			}
		}
	}

	private static String quoteInner(String value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}

	/**
	 * Builds the IN-list body: blanks are dropped, integers stay bare and other IDs are
	 * single-quoted with doubled quotes, so "5, x," gives 5,'x'.
	 */
	private static String toSqlList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			String id = part.trim();
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (id.matches("-?\\d+")) {
				sb.append(id);
			} else {
				sb.append('\'').append(id.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Maps one activation-date entry: the JSON key TopicID fills id, and ActivationDate, StartTime
	 * and EndTime are copied as received without any reformatting.
	 */
	private MeetingTopicDate getMeetingTopicDate(JSONObject jsonObj,String eventID) {
			MeetingTopicDate topicDate = new MeetingTopicDate();
            topicDate.eventId=eventID;
			String id = jsonObj.optString("TopicID");
			if (!UtilClass.isNullOrBlank(id)) {
				topicDate.id = (id);
			}
			String activationDate = jsonObj.optString("ActivationDate");
			if (!UtilClass.isNullOrBlank(activationDate)) {
				topicDate.date = activationDate;
			}
	        String stDate = jsonObj.optString("StartTime");
			if (!UtilClass.isNullOrBlank(stDate)) {
				topicDate.startTime = stDate;
			}
			String enDate = jsonObj.optString("EndTime");
			if (!UtilClass.isNullOrBlank(enDate)) {
				topicDate.endTime = enDate;
			}
		return topicDate;
	}

	private MeetingTopic getMeetingTopic(JSONObject jsonObj,String eventID) {
		MeetingTopic topic = new MeetingTopic();

		topic.eventId = eventID;
		String id = jsonObj.optString("ID");
		if (!UtilClass.isNullOrBlank(id)) {
			topic.id = (id);
		}
		String name = jsonObj.optString("Name");
		if (!UtilClass.isNullOrBlank(name)) {
			topic.name = (name);
		}
		// The key is spelled Displayorder with a lower-case o; its value is kept as a string in
		// orderID.
		String orderID = jsonObj.optString("Displayorder");
		if (!UtilClass.isNullOrBlank(orderID)) {
			topic.orderID = orderID;
		}
        // UserId is stored as attendeeID and GroupId as groupID.
        String userID=jsonObj.optString("UserId");
         if(!UtilClass.isNullOrBlank(userID)){
        	 topic.attendeeID=userID;
         }
         String groupID=jsonObj.optString("GroupId");
         if(!UtilClass.isNullOrBlank(groupID)){
        	 topic.groupID=groupID;
         }
		JSONArray jsonArray = jsonObj.optJSONArray("MeetingTopicActivationDate");
		if (jsonArray != null) {
			int data_length = jsonArray.length();
			// topicDateList is created only for a non-empty array, so a topic without dates keeps
			// whatever default MeetingTopic gives that field; entries that are not objects are
			// skipped.
			if (data_length > 0) {
				topic.topicDateList = new ArrayList<MeetingTopicDate>(data_length);
				for (int j = 0; j < data_length; j++) {
					JSONObject topicDate = jsonArray.optJSONObject(j);
					if (topicDate != null) {
						MeetingTopicDate topDate=getMeetingTopicDate(topicDate,eventID);
						if(topDate!=null){
						 topic.topicDateList.add(topDate);
						}
						
					}
				}
			}
		}
		
		return topic;
	}

}
