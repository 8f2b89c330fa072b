/*
 * Syncs the links between hashtags and tagged items for an event. It deletes the mappings listed
 * in Deleted, loads the event's stored hashtags once so each incoming mapping can carry its tag
 * text, then builds HashTagMapping objects from Data, which may be an array or a single object,
 * and saves them in one batch call. A mapping whose hashtag ID is not already stored gets an empty
 * tag text.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.util.UtilClass;

public class GenericHashTagMapperParser {

	private String deleted;
	private ArrayList<HashTag> hashtaglist;
	private ArrayList<HashTagMapping> mHashTagMappingList;


	public void doParseHashTagMapper(DataBaseHandler dataBaseHandler, JSONObject jsnObj, String eventID) {



		String DataType = jsnObj.optString("DataType");


		if (!UtilClass.isNullOrBlank(DataType)){
		}



		deleted = jsnObj.optString("Deleted");


		if (!UtilClass.isNullOrBlank(deleted)) {

			deleted = UtilClass.removeCommaAtEnd(deleted);

			// Deleted IDs match the InstanceID column, scoped to the event.
			String Qry = "DELETE FROM HashTagMapping WHERE EventID=" + "\""
					+ eventID + "\"" + " AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dataBaseHandler.ExecuteRequest(Qry);
		}





		// Loaded after the delete and before parsing, because getHashTagMapping reads this field
		// through getHashTagName.
		hashtaglist= dataBaseHandler.getHashTagList(eventID);

		JSONArray jArray = jsnObj.optJSONArray("Data");
		if (jArray != null) {

			int count = jArray.length();
			;
			JSONObject objJson = null;
			mHashTagMappingList = new ArrayList<HashTagMapping>(count);


			for (int a = 0; a < count; a++) {
				objJson = jArray.optJSONObject(a);
				if (objJson != null) {
					HashTagMapping mapper = getHashTagMapping(objJson);
					// The event ID is set here because getHashTagMapping reads only ID and
					// ParentID.
					mapper.EventID =eventID;
					mHashTagMappingList.add(mapper);


				}
			}
			
			
		} else {
			// optJSONArray returns null when Data is a single object, so this branch handles that
			// case as a one-element list.
			JSONObject jSONObject = jsnObj.optJSONObject("Data");
			if (jSONObject != null) {
				mHashTagMappingList = new ArrayList<HashTagMapping>(1);
				HashTagMapping mapper = getHashTagMapping(jSONObject);
				mapper.EventID =eventID ;
				mHashTagMappingList.add(mapper);

			}}

		// The whole list is handed to the database in one call rather than row by row.
		if (mHashTagMappingList != null && !mHashTagMappingList.isEmpty())
					if (mHashTagMappingList != null && !mHashTagMappingList.isEmpty())
						dataBaseHandler.insertorUpdateHashTagMapper(mHashTagMappingList);


	}

	/**
	 * Uses the same quoting as the badge parser's helper, so 12,'a' becomes '12','a'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
					|| (value.startsWith("\"") && value.endsWith("\""))))
				value = value.substring(1, value.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * A linear, case-insensitive scan on ID. If several tags match, the last one wins. It returns
	 * "" when nothing matches or the list is null or empty.
	 */
	private String getHashTagName(String hashTagID) {
		String HashTag ="";
		if (hashtaglist != null && !hashtaglist.isEmpty()) {
			for (HashTag hashtag : hashtaglist) {
				if(hashtag!= null && hashtag.ID.equalsIgnoreCase(hashTagID))
					HashTag=hashtag.HashTag;

			}

		}

		return HashTag;
	}

	private HashTagMapping getHashTagMapping(JSONObject jsonobject) {
		HashTagMapping hashmapping =new HashTagMapping();

		String ID = jsonobject.optString("ID");

		// ID is the hashtag's own ID and becomes HashID. ParentID is the tagged item and becomes
		// InstanID.
		if (ID != null && ID.length() > 0) {
			hashmapping.HashID =ID ;//Hash Tag ID
			hashmapping.HashTag =getHashTagName(ID);
		}

		String ParentID = jsonobject.optString("ParentID");

		if (ParentID != null && ParentID.length() > 0) {
			hashmapping.InstanID =ParentID ;
		}


		return hashmapping;
	}

}
