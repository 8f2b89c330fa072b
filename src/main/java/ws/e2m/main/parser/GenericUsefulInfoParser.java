/*
 * Applies a useful-info sync block that the caller has already parsed into a JSONObject. IDs
 * listed in "Deleted" are removed for the given event. "Data", given as an array or a single
 * object, then becomes UsefulInfo models written in one batch. There is no exception handling
 * here, so anything thrown on the way reaches the caller.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.util.UtilClass;

public class GenericUsefulInfoParser
{
	private String deleted;
	private ArrayList<UsefulInfo> usefulInfoList;
	
	public void doParseUsefulInfo(DataBaseHandler eventTrackerDB, JSONObject jsonObject, String eventID)
	{
		String usefulinfo_object;
		usefulinfo_object = jsonObject.optString("DataType");
		UtilClass.isNullOrBlank(usefulinfo_object);
		String deletedIds = jsonObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedIds))
		{
			// Stored in an instance field that is overwritten on every call carrying a Deleted
			// value.
			deleted=UtilClass.removeCommaAtEnd(deletedIds);
			if (!UtilClass.isNullOrBlank(deleted))
			{

				// Only rows of this event are removed; toQuotedIdList turns a list such as "5,9"
				// into '5','9'.
				String queryDeleteMenuType = "DELETE FROM UsefulInfo WHERE EventID=\""
						+ eventID + "\" AND UsefulInfoID IN " + "(" + toQuotedIdList(deleted) + ")";
				eventTrackerDB.ExecuteRequest(queryDeleteMenuType);
			}
		}

		JSONArray jsonArray = jsonObject.optJSONArray("Data");
		JSONObject entityObject;
		if (jsonArray != null) {
			int lenArray = jsonArray.length();
			usefulInfoList=new ArrayList<UsefulInfo>(lenArray);
			for (int jIndex = 0; jIndex < lenArray; jIndex++) {
				entityObject = jsonArray.optJSONObject(jIndex);
				if (entityObject != null) {
					UsefulInfo usefulInfo=getUsefulInfo(entityObject);
					usefulInfoList.add(usefulInfo);
				}
			}
		}
		else
		{
			entityObject = jsonObject.optJSONObject("Data");
			if (entityObject != null) {

				usefulInfoList=new ArrayList<UsefulInfo>(1);
				UsefulInfo usefulInfo = getUsefulInfo(entityObject);
				usefulInfoList.add(usefulInfo);
			}
		}
		if (usefulInfoList != null&&!usefulInfoList.isEmpty()) {

			eventTrackerDB.insertorupdateUsefulInfo(usefulInfoList);
		}


	}

	/**
	 * Uses the same quoting as the tutorial parser: pieces are trimmed, empty ones dropped and
	 * single quotes doubled.
	 */
	private static String toQuotedIdList(String ids) {
		StringBuilder builder = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return builder.toString();
	}

	/**
	 * Each field is set only when its value is not blank; eventID comes from the item's own
	 * "EventID" value, not from the eventID argument, which is used only for the delete.
	 */
	private UsefulInfo getUsefulInfo(JSONObject entityObject) {
		UsefulInfo usefulInfo = new UsefulInfo();
		String info;
		info = entityObject.optString("Name");
		if (!UtilClass.isNullOrBlank(info)) {
			usefulInfo.title = info;
		}
		info = entityObject.optString("ID");
		if (!UtilClass.isNullOrBlank(info)) {
			usefulInfo.usefulInfoID = info;
		}
		info = entityObject.optString("Description");
		if (!UtilClass.isNullOrBlank(info)) {
			usefulInfo.description = info;
		}
		info = entityObject.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(info)) {
			usefulInfo.displayorder= info;
		}
		info = entityObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(info)) {
			usefulInfo.eventID= info;
		}
		return usefulInfo;
		
				
	}
}
