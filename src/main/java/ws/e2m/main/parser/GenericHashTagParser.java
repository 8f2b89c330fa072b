/*
 * Syncs an event's hashtags. It deletes the hashtags whose IDs are in Deleted, then writes each
 * Data entry through insertHashTag, one row at a time. A buffer is flushed in blocks so it never
 * holds the whole array. Data may be an array or a single object.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.util.UtilClass;

public class GenericHashTagParser {

	private ArrayList<HashTag> mHashTagList;
	private String deleted;

	public GenericHashTagParser() {
	}

	public void doParseHashTage(DataBaseHandler dataBaseHandler, JSONObject jsnObj,String eventID) {



		String DataType = jsnObj.optString("DataType");

		if (!UtilClass.isNullOrBlank(DataType)){
		}


		deleted = jsnObj.optString("Deleted");


		if (!UtilClass.isNullOrBlank(deleted)) {

			deleted = UtilClass.removeCommaAtEnd(deleted);

			// Hashtags are deleted by their ID column, whereas the mapping table uses InstanceID.
			String Qry = "DELETE FROM HashTag WHERE EventID=" + "\""
					+ eventID + "\"" + " AND ID IN (" + toSqlInList(deleted) + ")";
			dataBaseHandler.ExecuteRequest(Qry);
		}

		JSONArray jArray = jsnObj.optJSONArray("Data");
		if (jArray != null) {

			int count = jArray.length();
			;
			JSONObject objJson = null;
			mHashTagList = new ArrayList<HashTag>(count);


			for (int a = 0; a < count; a++) {
				objJson = jArray.optJSONObject(a);
				if (objJson != null) {
					HashTag hashTag = getHashTag(objJson);
					hashTag.eventID = eventID;
					mHashTagList.add(hashTag);
					
					if (mHashTagList != null && !mHashTagList.isEmpty()) {


						// The buffer is written and cleared once it grows past DATA_BLOCK_SIZE;
						// with a block size of 100, rows go out at 101 and 202, and the rest on
						// the last index or after the loop.
						if (mHashTagList.size()> (UtilClass.DATA_BLOCK_SIZE)) {
							for (HashTag hashtagitem : mHashTagList) {
							dataBaseHandler.insertHashTag(hashtagitem);
							}
							mHashTagList.clear();
						} else if (a == count - 1) {
							for (HashTag hashtagitem : mHashTagList) {
								dataBaseHandler.insertHashTag(hashtagitem);
								}
							mHashTagList.clear();
						}
					}

				}
			}
			
			
			// The list is usually empty by now. This pass writes rows left behind when the last
			// array entry was not an object, because then the a == count - 1 branch never ran.
			for (HashTag hashtagitem : mHashTagList) {
				dataBaseHandler.insertHashTag(hashtagitem);
			}
			mHashTagList.clear();
		} else {
			// When Data is a single object, exactly one row is written.
			JSONObject jSONObject = jsnObj.optJSONObject("Data");
			if (jSONObject != null) {
				mHashTagList = new ArrayList<HashTag>(1);
				HashTag hashTag = getHashTag(jSONObject);
				hashTag.eventID = eventID;
				mHashTagList.add(hashTag);

				if (mHashTagList != null && !mHashTagList.isEmpty()) {


					for (HashTag hashtagitem : mHashTagList) {
						dataBaseHandler.insertHashTag(hashtagitem);
						}
						mHashTagList.clear();
				}
			}}


	}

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
	 * optString returns "" for an absent key, so a missing ID or Name leaves the HashTag default.
	 */
	private HashTag getHashTag(JSONObject jsonobject) {
		HashTag hashTag = new HashTag();

		String ID = jsonobject.optString("ID");

		if (ID != null && ID.length() > 0) {
			hashTag.ID = ID;
		}

		String Name = jsonobject.optString("Name");

		if (Name != null && Name.length() > 0) {
			hashTag.HashTag = Name;
		}

		return hashTag;
	}

}
