/*
 * Parses one event's announcement JSON payload and syncs it into the local News store. It records
 * the payload's last-modified time, deletes the instance ids listed in Deleted for the current
 * user, then converts each Data entry through getAnnouncement. Entries are written in batches
 * through insertorupdateAnnouncment. The announcementList field is reused as the batch buffer and
 * is cleared after every write.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.util.UtilClass;

public class GenericAnnouncementParser {
    public ArrayList<Announcement> announcementList;
	private String lastModifiedDate;
	private String deleted;

    public void doParseAnnouncement(DataBaseHandler dbHandler, JSONObject data, String eventID) {
        String temp;
		String datatype = data.optString("DataType");
		if (!UtilClass.isNullOrBlank(datatype)) {
		}
		
		// The time is recorded under the "NEWS" key only when it is non-blank and differs from
		// UtilClass.BLANK_DATE.
		lastModifiedDate = data.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)){
			if(!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
				dbHandler.insertLastUpdateTime("NEWS", lastModifiedDate, eventID, null);
			}
		}
		
		temp = data.optString("Deleted");
		if(!UtilClass.isNullOrBlank(temp)){
			// Deleted holds comma-separated instance ids; a trailing comma is stripped before the
			// ids are quoted by toSqlList.
			deleted = UtilClass.removeCommaAtEnd(temp);
			// Deletions are skipped when there is no user or the user id is blank, so rows are
			// only removed for a known user.
			if (UtilClass.getInstance(false).user != null 
					&& !UtilClass.isNullOrBlank(UtilClass.getInstance(false).user.userID)) {

			String deleteQuery = "DELETE FROM News WHERE EventId=\"" + eventID + 
			"\" AND userId=\"" + UtilClass.getInstance(false).user.userID +
			"\" AND instanceId IN (" + toSqlList(deleted) + ")";
			dbHandler.ExecuteRequest(deleteQuery);
			}
		}

		/***************************** Parsing <Data> start **************************/
		// Temporary Variable
		JSONObject jsonObject = null;
		// for <Data> we must have JSONArray, but we also have JSONObject format both
		JSONArray jsonArray = data.optJSONArray("Data");
		if (jsonArray != null)
		{
			int length = jsonArray.length();
			announcementList = new ArrayList<Announcement>(length);
			for (int i = 0; i < length; i++)
			{
				jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject != null) {
					Announcement announcement = getAnnouncement(jsonObject);
					announcement.eventID = eventID;
					// With no current user the announcement is stored with a null userId.
					announcement.userId = UtilClass.getInstance(false).user != null ? UtilClass.getInstance(false).user.userID : null;
					announcementList.add(announcement);
					if (announcementList != null && !announcementList.isEmpty()) {
					
					// A flush happens once the buffer exceeds DATA_BLOCK_SIZE, so a full batch
					// holds one item more: with a size of 100, the write occurs at 101 items. The
					// last index flushes whatever remains.
					if(announcementList.size() > UtilClass.DATA_BLOCK_SIZE){
						dbHandler.insertorupdateAnnouncment(announcementList);
						announcementList.clear();
					} else if(i == length - 1){
						dbHandler.insertorupdateAnnouncment(announcementList);
						announcementList.clear();
					}}
				}
			}
			// The last-index flush above only runs when the final element is an object, so
			// leftovers from a trailing non-object entry are written here.
			if (!announcementList.isEmpty()) {
				dbHandler.insertorupdateAnnouncment(announcementList);
				announcementList.clear();
			}
		}
		else
		{
			// Check json object format
			jsonObject = data.optJSONObject("Data");
			// A single object under Data is treated as a one-item batch.
			if (jsonObject != null)
			{
				announcementList = new ArrayList<Announcement>(1);
				Announcement announcement = getAnnouncement(jsonObject);
					announcement.eventID = eventID;
					announcement.userId = UtilClass.getInstance(false).user != null ? UtilClass.getInstance(false).user.userID : null;
					announcementList.add(announcement);
					if (announcementList != null && !announcementList.isEmpty()) {
					
					dbHandler.insertorupdateAnnouncment(announcementList);
					announcementList.clear();
				}
			}
		}
		/***************************** Parsing <Data> end **************************/
    }

	/**
	 * Splits on commas, trims each item, skips empty ones, wraps each in single quotes and doubles
	 * any embedded quote. For example, "a, b,,c'd" becomes 'a','b','c''d', and input with no items
	 * gives an empty string.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Copies only non-blank values, so missing or blank keys leave the Announcement's defaults.
	 * Name maps to title and ID maps to instanceId.
	 */
	private Announcement getAnnouncement(JSONObject jsonObject) {
		Announcement announcement = new Announcement();
		String temp;
		
		temp = jsonObject.optString("Date");
		if (!UtilClass.isNullOrBlank(temp)) {
			announcement.date = temp;
		}
		
		temp = jsonObject.optString("Description");
		if (!UtilClass.isNullOrBlank(temp)) {
			announcement.description = temp;
		}
        
		temp = jsonObject.optString("Time");
		if (!UtilClass.isNullOrBlank(temp)) {
			announcement.time = temp;
		}
		
		temp = jsonObject.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			announcement.title = temp;
		}
				
                temp = jsonObject.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {
			announcement.instanceId = temp;
		}
		return announcement;
	}
}
