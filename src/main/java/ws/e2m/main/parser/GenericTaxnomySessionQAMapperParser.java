/*
 * Applies one event's session-taxonomy mapping payload to the database. It deletes the mappings
 * listed under Deleted, then parses Data, either an array or a single object, into
 * MapsTaxonomySession records through getMapsTaxonomySession. The collected records are upserted
 * in a single call. toSqlList builds the quoted IN list used by the delete.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MapsTaxonomySession;
import ws.e2m.main.util.UtilClass;

public class GenericTaxnomySessionQAMapperParser {


	private String deleted;
	private String lastModifiedDate;

	public ArrayList<MapsTaxonomySession> mapsTaxonomySessionsList;

	public void doParseTaxnomySessionQAMapper(DataBaseHandler handler, JSONObject rootObject, String eventId) {

		UtilClass.isNullOrBlank(rootObject.optString("DataType"));

		lastModifiedDate = rootObject.optString("LastModifiedDate");

		String deletedIds = rootObject.optString("Deleted");
		
		// Unlike the sponsor parser, this delete runs on whatever removeCommaAtEnd returns,
		// without a second blank check.
		if (!UtilClass.isNullOrBlank(deletedIds)) {
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
	
				handler.ExecuteRequest("DELETE FROM MapsTaxonomySession WHERE EventID="+ "\"" + eventId + "\"" + " AND ID IN (" + toSqlList(deleted) + ")");
		}

		JSONArray jsondata = rootObject.optJSONArray("Data");

		// All records are collected before writing, with no block flushing, so the whole array is
		// held in memory at once.
		if (jsondata != null) {
			int arraylength = jsondata.length();
			mapsTaxonomySessionsList = new ArrayList<MapsTaxonomySession>(arraylength);
			for (int i = 0; i < arraylength; i++) {
				JSONObject object = jsondata.optJSONObject(i);
				if (object != null) {
					MapsTaxonomySession mapsTaxonomySession = getMapsTaxonomySession(object);
					mapsTaxonomySessionsList.add(mapsTaxonomySession);
				}
			}
		} else {
			JSONObject object = rootObject.optJSONObject("Data");
			if (object != null) {
				mapsTaxonomySessionsList = new ArrayList<MapsTaxonomySession>(1);
				MapsTaxonomySession mapsTaxonomySession = getMapsTaxonomySession(object);
				mapsTaxonomySessionsList.add(mapsTaxonomySession);
			}
		}

		// The write is skipped when Data is absent or produced no records.
		if (mapsTaxonomySessionsList != null
				&& !mapsTaxonomySessionsList.isEmpty()) {
			handler.insertorupdateMapTaxonomySession(mapsTaxonomySessionsList);
			}
		}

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

	private MapsTaxonomySession getMapsTaxonomySession(JSONObject object) {
		MapsTaxonomySession mapsTaxonomySession = new MapsTaxonomySession();
		
		String ID = object.optString("ID");
		if (!UtilClass.isNullOrBlank(ID))
			mapsTaxonomySession.Id = ID;
		
		// Each record's eventId comes from its own EventID key. The eventId argument is used only
		// to scope the delete.
		String eventID = object.optString("EventID");
		if (!UtilClass.isNullOrBlank(eventID))
			mapsTaxonomySession.eventId = eventID;
		
		String parentId = object.optString("ParentID");
		if (!UtilClass.isNullOrBlank(parentId))
			mapsTaxonomySession.parentId = parentId;
		
		String sessionID = object.optString("SessionID");
		if (!UtilClass.isNullOrBlank(sessionID))
			mapsTaxonomySession.sessionId = sessionID;
				
		return mapsTaxonomySession;
	}

}
