/*
 * Turns one notes payload for an event into database changes. IDs listed under Deleted are removed
 * from the Note table. A LastModifiedDate that is non-blank and not UtilClass.BLANK_DATE is
 * recorded as the NOTES update time. Each Data entry is mapped by getNote into a Note tagged with
 * the event ID, and the whole list is inserted or updated in one batch.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Note;
import ws.e2m.main.util.UtilClass;

public class GenericNotesParser {

	private String deleted;
	private String lastModifiedDate;
	public ArrayList<Note> noteList;

	/**
	 * Data may be an array of objects or a single object, and both shapes end up in noteList. That
	 * list stays on the instance after the call.
	 */
	public void doParsNotes(DataBaseHandler mydbHandler, JSONObject notesJsonObject,String eventID,String notesFor){

		String DataType = notesJsonObject.optString("DataType");
		if(!UtilClass.isNullOrBlank(DataType)){}

		String Deleted = notesJsonObject.optString("Deleted");
		if(!UtilClass.isNullOrBlank(Deleted)){
			deleted = UtilClass.removeCommaAtEnd(Deleted);
			// The raw comma-separated list is rebuilt as quoted literals for the IN clause. An
			// empty result skips the DELETE.
			String deletedIDs = toSqlInList(deleted);
			if (!UtilClass.isNullOrBlank(deletedIDs)) {
				mydbHandler.ExecuteRequest("DELETE FROM Note WHERE EventID="+"\""+eventID+"\""+" AND NoteID IN ("+deletedIDs+")");
			}
		}

		lastModifiedDate = notesJsonObject.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(lastModifiedDate)&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
			mydbHandler.insertLastUpdateTime("NOTES", lastModifiedDate,eventID, null);
		}

		// optJSONArray returns null when Data is a single object, which sends control to the else
		// branch. Array elements that are not objects come back null from optJSONObject and are
		// skipped.
		JSONArray dataArry = notesJsonObject.optJSONArray("Data");
		if(dataArry != null){
			int dataArryLength = dataArry.length();
			noteList = new ArrayList<Note>(dataArryLength);
			for (int i = 0; i<dataArryLength; i++){
				JSONObject noteJSONObject = dataArry.optJSONObject(i);
				if(noteJSONObject != null){
					Note noteObj =  getNote(noteJSONObject);
					noteObj.eventID = eventID;
					noteList.add(noteObj);
				}
			}
		}else{
			JSONObject noteJSONObject = notesJsonObject.optJSONObject("Data");
			if(noteJSONObject != null){
				noteList = new ArrayList<Note>(1);
				Note noteObj =  getNote(noteJSONObject);
				noteObj.eventID = eventID;
				noteList.add(noteObj);
			}
		}

		// The batch insert runs once here, after either Data shape has filled noteList.
		if (noteList != null&& !noteList.isEmpty()) {
			mydbHandler.insertorupdateNote(noteList);
		}
	}

	/**
	 * Trims each comma-separated piece and strips one pair of matching outer quotes. It then drops
	 * empty pieces, doubles any inner single quote and wraps the piece in single quotes. For
	 * example, 12, 'ab', "o'x" becomes '12','ab','o''x'.
	 */
	private static String toSqlInList(String ids){
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * A key is copied only when its value is non-blank. A missing key reads as an empty string
	 * from optString, so the Note field keeps its default.
	 */
	private Note getNote(JSONObject noteJSONObject){

		Note noteObj = new Note();

		String ID = noteJSONObject.optString("ID");
		if(!UtilClass.isNullOrBlank(ID)){
			noteObj.noteID = ID;
		}

		String Notes = noteJSONObject.optString("Note");
		if(!UtilClass.isNullOrBlank(Notes)){
			noteObj.description = Notes;
		}

		String SessionID = noteJSONObject.optString("SessionID");
		if(!UtilClass.isNullOrBlank(SessionID)){
			noteObj.sessionID = SessionID;
		}

		String Name = noteJSONObject.optString("Name");
		if(!UtilClass.isNullOrBlank(Name)){
			noteObj.title = Name;
		}

		String LastModifiedDate1 = noteJSONObject.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(LastModifiedDate1)){
			noteObj.date = LastModifiedDate1;
		}

		String UserID = noteJSONObject.optString("UserID");
		if(!UtilClass.isNullOrBlank(UserID)){
			noteObj.userID = UserID;
		}

		return noteObj;
	}
}
