/*
 * Syncs one event's session Q&A reactions from a server JSON payload into the local
 * SessionQAReactions table, in the same steps as the comments parser. The event's rows with
 * IsOffline='1' are cleared first, then the IDs listed under Deleted. Each Data record is then
 * converted by getSessionQAReaction, and the list is handed to the database handler for insert or
 * update. Deletes always run before the upsert.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQAReactionsParser {

	/**
	 * Cleaned Deleted list from the last call that had one; a payload with no Deleted entry leaves
	 * the old value.
	 */
	public String deleted;
	DataBaseHandler dbHandler;
	public ArrayList<SessionQAReaction> sessionQAReactionsList;
	String eventID;
	String lastModifiedDate;

	public GenericSessionQAReactionsParser() {
	}

	public void doParseSessionQAReactions(DataBaseHandler dbHandler, JSONObject jsonObject, String eventId) {

		this.dbHandler = dbHandler;
		this.eventID = eventId;
		UtilClass.isNullOrBlank(jsonObject.optString("DataType"));
		// The Deleted string is read here but used only after the offline rows are cleared.
		String deletedIds = jsonObject.optString("Deleted");
		dbHandler.ExecuteRequest("DELETE FROM SessionQAReactions WHERE EventID=" + "\"" + eventId + "\"" + " AND IsOffline='1'");
		if (!UtilClass.isNullOrBlank(deletedIds)) {
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			// The ID list goes through toSqlInList, so each ID becomes a single-quoted literal.
			dbHandler.ExecuteRequest("DELETE FROM SessionQAReactions WHERE EventID=" + "\"" + eventId + "\"" + " AND ID IN (" + toSqlInList(deleted) + ")");
		}

		// Data is tried as an array first, then as a single object.
		JSONArray jsonArray_data = jsonObject.optJSONArray("Data");
		if (jsonArray_data != null) {
			int arrayLength = jsonArray_data.length();
			sessionQAReactionsList = new ArrayList<SessionQAReaction>(arrayLength);
			SessionQAReaction sessionQAReactions;
			JSONObject jsonObject_data;
			for (int counter = 0; counter < arrayLength; counter++) {
				jsonObject_data = jsonArray_data.optJSONObject(counter);
				// Non-object array entries are skipped.
				if (jsonObject_data != null) {
					sessionQAReactions = getSessionQAReaction(jsonObject_data);
					sessionQAReactionsList.add(sessionQAReactions);
				}
			}
		} else {
			JSONObject jsonObject_data = jsonObject.optJSONObject("Data");
			if (jsonObject_data != null) {
				sessionQAReactionsList = new ArrayList<SessionQAReaction>(1);
				SessionQAReaction sessionQAReactions = getSessionQAReaction(jsonObject_data);
				sessionQAReactionsList.add(sessionQAReactions);
			}
		}
		// The database is called only when at least one record was parsed.
		if (sessionQAReactionsList != null && !sessionQAReactionsList.isEmpty())
			dbHandler.insertorupdateSessionQAReactions(sessionQAReactionsList);
	}

	/**
	 * Converts comma-separated IDs into quoted SQL literals. Pieces are trimmed, one pair of
	 * wrapping quotes is removed, blanks from doubled commas are skipped and single quotes are
	 * escaped by doubling. Example: "\"7\", 8 ,," becomes '7','8'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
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
	 * Only non-blank values are copied, so absent keys keep the model defaults. ParentID becomes
	 * sessionQAId, and PostedByID becomes postedBy and is also sent to
	 * UtilClass.setLinkedAttendeIds.
	 */
	private SessionQAReaction getSessionQAReaction(JSONObject jsonResponse) {

		SessionQAReaction sessionQAReaction = new SessionQAReaction();

		String data;
		data = jsonResponse.optString("ID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.Id = data;
		}
		data = jsonResponse.optString("Name");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.name = data;
		}
		data = jsonResponse.optString("EventID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.eventID = data;
		}
		data = jsonResponse.optString("ParentID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.sessionQAId = data;
		}
		data = jsonResponse.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.lastModifiedDate = data;
		}
		data = jsonResponse.optString("ParentType");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.parentType = data;
		}
		data = jsonResponse.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.postedBy = data;
			UtilClass.setLinkedAttendeIds(data);
		}
		data = jsonResponse.optString("Type");
		if (!UtilClass.isNullOrBlank(data)) {
			sessionQAReaction.type = data;
		}
		return sessionQAReaction;
	}
}
