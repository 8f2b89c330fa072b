/*
 * Syncs rate master rows for one event. doParseRateMaster deletes the IDs listed under Deleted,
 * then parses Data, given as an array or a single object, into RateMaster rows through
 * getRateMaster. The rows are upserted together in one call. rateMastertList is public and keeps
 * the rows of the latest call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RateMaster;
import ws.e2m.main.util.UtilClass;

public class GenericRateMasterParser {

	private String  lastModifiedDate,deleted;
	public ArrayList<RateMaster> rateMastertList;
	
	public void doParseRateMaster(DataBaseHandler handler, JSONObject joObject, String elSerID) {
		JSONObject jdObject;
		JSONArray jArray;
	
		String dataType = joObject.optString("DataType");
		
		UtilClass.isNullOrBlank(dataType);
		lastModifiedDate = joObject.optString("LastModifiedDate");
		String ids = joObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(ids)) {
			deleted = UtilClass.removeCommaAtEnd(ids);
			// The delete is scoped to elSerID, while parsed rows take their eventID only from each
			// item's own EventID field.
			handler.ExecuteRequest("DELETE FROM RateMaster WHERE EventID=\"" + elSerID + "\" AND ID IN (" + quoteIdList(deleted) + ")");
		}
		rateMastertList = new ArrayList<RateMaster>();
		jArray = joObject.optJSONArray("Data");
		if (jArray != null) {
			int jaSize = jArray.length();
			// The list is replaced on every call; when Data is absent it stays empty and
			// nothing is upserted.
			rateMastertList = new ArrayList<RateMaster>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					// Rows are not stamped with elSerID here, so an item without EventID is stored
					// with the model's default eventID.
					RateMaster rateMaster = getRateMaster(jdObject);
					rateMastertList.add(rateMaster);
				}
			}
		} else {
			jdObject = joObject.optJSONObject("Data");
			if (jdObject != null) {
				rateMastertList = new ArrayList<RateMaster>(1);					
				RateMaster rateMaster = getRateMaster(jdObject);
				rateMastertList.add(rateMaster);
			}
		}

		if(rateMastertList!=null && !rateMastertList.isEmpty()) {
			handler.insertorupdateTableRateMaster(rateMastertList);
		}

	}

	/**
	 * Builds the quoted IN list, so "r1,r2" becomes 'r1','r2'. Empty pieces are skipped and single
	 * quotes are doubled.
	 */
	private static String quoteIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) {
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
	 * Copies seven string fields. IsMappedToAllSession, IsOptional and DisplayOrder are stored as
	 * received, without parsing, so any text passes through.
	 */
	private RateMaster getRateMaster(JSONObject joObject) {
		RateMaster rateMaster=new RateMaster();
		String data = joObject.optString("ID");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.Id=data;
		}
		data = joObject.optString("Name");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.name=data;
		}
		data = joObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.eventID=data;
		}
		data = joObject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.parentId=data;
		}
		data = joObject.optString("IsMappedToAllSession");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.IsMappedToAllSession=data;
		}
		data = joObject.optString("IsOptional");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.IsOptional=data;
		}
		data = joObject.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(data)) {
			rateMaster.displayOrder=data;
		}
		
		return rateMaster;
	}

}
