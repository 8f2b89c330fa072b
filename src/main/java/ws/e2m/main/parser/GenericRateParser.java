/*
 * Syncs one user's session ratings for an event. doParseSessionRate removes the ratings listed
 * under Deleted for that event and user. It then parses Data, given as an array or a single
 * object, into Rate rows and upserts them. The userID argument only scopes the delete; each parsed
 * row takes its user from its ParentID.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Rate;
import ws.e2m.main.util.UtilClass;

public class GenericRateParser {

	private String deleted;

	private ArrayList<Rate> rateList;

	public void doParseSessionRate(DataBaseHandler handler, JSONObject joObject, String elSerID, String userID) {
		JSONObject jdObject;
		JSONArray jArray;
		
		String dataType = joObject.optString("DataType");
		UtilClass.isNullOrBlank(dataType);
		
		String ids = joObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(ids)) {
			deleted = UtilClass.removeCommaAtEnd(ids);
			// Both EventID and UserID narrow the delete, so a listed id only removes a rating of
			// the given user.
			handler.ExecuteRequest("DELETE FROM Rate WHERE EventID=\"" + elSerID + "\" AND UserID=\"" + userID + "\" AND ID IN (" + quoteIdList(deleted) + ")");
		}
		
		// Set to null first, so a payload without Data leaves it null and the upsert is skipped.
		rateList = null;
		jArray = joObject.optJSONArray("Data");
		if (jArray != null) {
			int jaSize = jArray.length();
			rateList = new ArrayList<Rate>(jaSize);
			
			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					Rate rate = getRate(jdObject);
					rateList.add(rate);
				}
			}
		} else {
			jdObject = joObject.optJSONObject("Data");
			if (jdObject != null) {
				rateList = new ArrayList<Rate>(1);
				
				Rate rate = getRate(jdObject);
				rateList.add(rate);
			}
		}
		
		// rateList is reset on each call, so only this call's ratings are upserted.
		if(rateList != null && !rateList.isEmpty()) {
			handler.insertorupdateSessionRating(rateList);
		}
		
	}
	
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
	 * ParentID maps to userID and RateValue is kept as a string. eventID comes from the item, not
	 * from elSerID.
	 */
	private Rate getRate(JSONObject joObject) {
		Rate rate=new Rate();
		
		String data = joObject.optString("ID");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.Id=data;
		}
		data = joObject.optString("Name");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.name=data;
		}
		data = joObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.eventID=data;
		}
		data = joObject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.userID=data;
		}
		data = joObject.optString("RateValue");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.rateValue=data;
		}	
		data = joObject.optString("SessionID");
		if (!UtilClass.isNullOrBlank(data)) {
			rate.sessionID=data;
		}			
		
		return rate;
	}
}
