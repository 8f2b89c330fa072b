/*
 * Applies the per-user part of an event sync held in the "EventData" object. It first records the
 * revision number under the EVENT_DATA_USER_ONLY key for this event and user. It then hands the
 * Bookmarks, Notes, SensorsUserMapping, MatchUserKeywords and Meetings objects, each when present,
 * to a dedicated parser in that order. doParse stores the event ID, handler and user ID in fields
 * first, because each read helper takes them from there. Only JSONException is caught, so a
 * malformed response is printed and nothing is written.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class GenericUserEventServiceParser {
	public int size = 20;
	public String eventID;
	public String lastModifiedDate;
	public String lastupdatedrevision;
	public String userId;
	private DataBaseHandler dbHandler;
	/**
	 * Holds the last RevisionNo read; optString makes it an empty string when the key is missing.
	 */
	private String revisonno = "";

	public void doParse(DataBaseHandler dbHandler, String response,
						String eventID, String userId) {

		JSONObject jsonObject;

		if (!UtilClass.isNullOrBlank(response)) {
			try {
				jsonObject = new JSONObject(response);
				jsonObject = jsonObject.optJSONObject("EventData");
				if (jsonObject != null) {

					this.eventID = eventID;
					this.dbHandler = dbHandler;
					this.userId = userId;

					revisonno = jsonObject.optString("RevisionNo");

					// When the revision is blank no update time is written for this user.
					if (!UtilClass.isNullOrBlank(revisonno)) {
						dbHandler.insertLastUpdateTime("EVENT_DATA_USER_ONLY",
								revisonno, eventID, userId);
					}

					JSONObject bookMarksObject = jsonObject.optJSONObject("Bookmarks");
					if (bookMarksObject != null) {
						readBookMarks(bookMarksObject);
					}
					JSONObject notesObject = jsonObject.optJSONObject("Notes");
					if (notesObject != null) {
						readNotes(notesObject);
					}

					JSONObject sensorsUserMappingObject=jsonObject.optJSONObject("SensorsUserMapping");
					if (sensorsUserMappingObject != null) {
						readSensorsUserMapping(sensorsUserMappingObject);
					}
					JSONObject matchUserKeywordsObject=jsonObject.optJSONObject("MatchUserKeywords");
					if (matchUserKeywordsObject != null) {
						readMatchUserKeywords(matchUserKeywordsObject);
					}
					JSONObject meetingsObject=jsonObject.optJSONObject("Meetings");
					if (meetingsObject != null) {
						readMeetings(meetingsObject);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void readBookMarks(JSONObject bookMarksObject) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser genericBookMarkParser = new GenericBookMarkParser();
		// Bookmarks are parsed only for a real user: a blank ID or "0" skips them silently.
		if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
			genericBookMarkParser.doParseBookmark(dbHandler, bookMarksObject,eventID, userId);
		}
	}
	private void readNotes(JSONObject notesObject) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser moduleParser = new GenericNotesParser();
		if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
			moduleParser.doParsNotes(dbHandler, notesObject, eventID, userId);
		}

	}

	private void  readSensorsUserMapping(JSONObject sensorsUserMappingObject){
		System.out.println("---------Reading sensorsUserMapping Info--------------");
		GenericreadSensorsUserMappingParser sensorsUserMappingParser=new GenericreadSensorsUserMappingParser();
		// Takes no user ID, unlike most other helpers here.
		sensorsUserMappingParser.doParse(dbHandler,sensorsUserMappingObject,eventID   );

	}
	private                               void  readMatchUserKeywords(JSONObject matchUserKeywordsObject){
		System.out.println("---------Reading MatchUserKeywords Info--------------");
		GenericMatchUserKeywordsParser matchUserKeywordsParser=new GenericMatchUserKeywordsParser();
		// Receives userId without the blank-or-"0" check applied to bookmarks and notes.
		matchUserKeywordsParser.doParseMatchUserKeyword(dbHandler,matchUserKeywordsObject,eventID,userId);

	}
	private void   readMeetings(JSONObject meetingsObject){
		System.out.println("---------Reading Meetings Info--------------");
		GenericMeetingsParser meetingsParser  =new GenericMeetingsParser();
		// Gets only the event ID, not the user ID.
		meetingsParser.doParseMeetings(dbHandler,meetingsObject,eventID);

	}


}
