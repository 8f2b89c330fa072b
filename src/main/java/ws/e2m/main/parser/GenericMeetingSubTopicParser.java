/*
 * Turns one sub-topic sync payload for an event into database changes. IDs listed under "Deleted"
 * are removed from MeetingSubTopic first. Each object in "Data" is then mapped by
 * getMeetingSubTopic, stamped with the caller's event ID and written in one insert-or-update
 * batch.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("unused")
public class GenericMeetingSubTopicParser {

	String lastModifiedDate;
	/**
	 * Comma-trimmed copy of the last non-blank "Deleted" value; later calls whose payload has no
	 * deletions leave the previous value in place.
	 */
	public String deleted;

	private ArrayList<MeetingSubTopic> meetingSubTopicList;

	public void doParseMeetingSubTopic(DataBaseHandler dbHandler, JSONObject jsonObj, String eventID) {

		String dataType = jsonObj.optString("DataType");
		if (!UtilClass.isNullOrBlank(dataType)) {
		}
		lastModifiedDate = jsonObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
			if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			}
		}

		String deletedMeetingSubTopicID = jsonObj.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedMeetingSubTopicID)) {
			deleted = UtilClass
					.removeCommaAtEnd(deletedMeetingSubTopicID);
			// The delete runs before the upsert, so an ID that is both deleted and present in Data
			// ends up stored again.
			dbHandler
					.ExecuteRequest("DELETE FROM MeetingSubTopic WHERE EventID=\""
							+ quoteInner(eventID)
							+ "\" AND SubTopicID IN ("
							+ toSqlList(deleted)
							+ ")");

		}
		JSONArray jsonArray = jsonObj.optJSONArray("Data");
		if (jsonArray != null) {
			int data_length = jsonArray.length();
			// Elements that are not objects give null from optJSONObject and are skipped; the
			// batch write happens only when at least one object was mapped.
			meetingSubTopicList = new ArrayList<MeetingSubTopic>();
			for (int j = 0; j < data_length; j++) {
				JSONObject subTopic = jsonArray.optJSONObject(j); 
				if (subTopic != null) {
					MeetingSubTopic topic1 = getMeetingSubTopic(subTopic);
					topic1.eventId = eventID;
					meetingSubTopicList.add(topic1);
				}
			}
			if (meetingSubTopicList != null && !meetingSubTopicList.isEmpty()) {
				dbHandler.insertorupdateMeetingSubTopic(meetingSubTopicList);
			}
		}
	}

	/**
	 * Doubles embedded double quotes so the event ID stays inside its double-quoted literal; a
	 * null ID becomes the text null through String.valueOf.
	 */
	private static String quoteInner(String value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}

	/**
	 * Splits on commas, trims, drops empty pieces, keeps optionally signed integers bare and
	 * single-quotes everything else with inner quotes doubled, e.g. "12, ab'c,,-3" becomes
	 * 12,'ab''c',-3.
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
	 * Only non-blank ID, Name and ParentID values are copied; otherwise the field keeps whatever
	 * default MeetingSubTopic gives it.
	 */
	private MeetingSubTopic getMeetingSubTopic(JSONObject jsonObj) {
		MeetingSubTopic subTopic = new MeetingSubTopic();

		String id = jsonObj.optString("ID");
		if (!UtilClass.isNullOrBlank(id)) {
			subTopic.id = (id);
		}
		String name = jsonObj.optString("Name");
		if (!UtilClass.isNullOrBlank(name)) {
			subTopic.name = (name);
		}

		String parentID = jsonObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(parentID)) {
			subTopic.parentId = (parentID);
		}
		return subTopic;
	}

}
