/*
 * Syncs one event's session Q&A comments from a server JSON payload into the local
 * SessionQAComments table. doParseSessionQAComments first deletes the event's rows with
 * IsOffline='1', then the rows whose IDs are in the payload's Deleted list. It then maps each Data
 * record through getSessionQAComment and passes the batch to the database handler to insert or
 * update. An ID listed in both Deleted and Data is removed before Data is written.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQACommentsParser {

	/**
	 * Holds the Deleted list used in the last delete query; it keeps an earlier call's value when
	 * a payload has no Deleted entry.
	 */
	public String deleted;
	DataBaseHandler dbHandler;
	public ArrayList<SessionQAComment> sessionQACommentsList;
	String eventID;
	String lastModifiedDate;

	public GenericSessionQACommentsParser() {
	}

	public void doParseSessionQAComments(DataBaseHandler dbHandler, JSONObject jsonObject, String eventId) {

		this.dbHandler = dbHandler;
		this.eventID = eventId;
		UtilClass.isNullOrBlank(jsonObject.optString("DataType"));
		dbHandler.ExecuteRequest("DELETE FROM SessionQAComments WHERE EventID=" + "\"" + eventId + "\"" + " AND IsOffline='1'");
		String deletedIds = jsonObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedIds)) {
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			// toSqlInList rewrites the IDs as quoted SQL literals instead of splicing the raw
			// string in.
			dbHandler.ExecuteRequest("DELETE FROM SessionQAComments WHERE EventID=" + "\"" + eventId + "\"" + " AND ID IN (" + toSqlInList(deleted) + ")");
		}

		// Data may be an array of records or a single record object; both paths fill the same
		// list.
		JSONArray jsonArray_data = jsonObject.optJSONArray("Data");
		if (jsonArray_data != null) {
			int arrayLength = jsonArray_data.length();
			sessionQACommentsList = new ArrayList<SessionQAComment>(arrayLength);
			SessionQAComment sessionQAComments;
			JSONObject jsonObject_data;
			for (int counter = 0; counter < arrayLength; counter++) {
				jsonObject_data = jsonArray_data.optJSONObject(counter);
				// Array elements that are not JSON objects are skipped.
				if (jsonObject_data != null) {
					sessionQAComments = getSessionQAComment(jsonObject_data);
					sessionQACommentsList.add(sessionQAComments);
				}
			}
		} else {
			JSONObject jsonObject_data = jsonObject.optJSONObject("Data");
			if (jsonObject_data != null) {
				sessionQACommentsList = new ArrayList<SessionQAComment>(1);
				SessionQAComment sessionQAComments = getSessionQAComment(jsonObject_data);
				sessionQACommentsList.add(sessionQAComments);
			}
		}

		if (sessionQACommentsList != null && !sessionQACommentsList.isEmpty())
			dbHandler.insertorupdateSessionQAComments(sessionQACommentsList);
	}

	/**
	 * Builds a SQL IN list from a comma-separated ID string. Each piece is trimmed, one pair of
	 * enclosing single or double quotes is stripped, empty pieces are dropped and inner single
	 * quotes are doubled. Example: " 'a',b,,O'x" becomes 'a','b','O''x'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			// The length check keeps a lone quote character from being stripped to nothing.
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (list.length() > 0) {
				list.append(",");
			}
			list.append("'").append(value.replace("'", "''")).append("'");
		}
		return list.toString();
	}

	/**
	 * Missing or blank keys leave that model field at its default, because optString returns an
	 * empty string for an absent key. ParentID is stored as sessionQAId.
	 */
	private SessionQAComment getSessionQAComment(JSONObject jsonResponse) {

		SessionQAComment sessionQAComment = new SessionQAComment();

		String data;
		data = jsonResponse.optString("ID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.Id = data;
		}
		data = jsonResponse.optString("Name");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.name = data;
		}
		data = jsonResponse.optString("EventID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.eventID = data;
		}
		data = jsonResponse.optString("ParentID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.sessionQAId = data;
		}
		data = jsonResponse.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.lastModifiedDate = data;
		}
		data = jsonResponse.optString("ParentType");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.parentType = data;
		}
		data = jsonResponse.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.postedBy = data;
			UtilClass.setLinkedAttendeIds(data);
		}
		data = jsonResponse.optString("Type");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAComment.type = data;
		}
		return sessionQAComment;
	}
}
