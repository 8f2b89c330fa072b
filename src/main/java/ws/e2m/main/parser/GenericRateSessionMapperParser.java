/*
 * Replaces rate-to-session mappings for the rate groups present in a payload. While Data is
 * parsed, getRateSessionMap appends each non-blank GroupID to groupIDs as a side effect. Only
 * after parsing does doParseRateSessionMapper delete the stored mappings for those groups and
 * upsert the new rows, each stamped with elSerID. Groups absent from the payload keep their
 * mappings.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RateSessionMap;
import ws.e2m.main.util.UtilClass;

public class GenericRateSessionMapperParser {

	private String lastModifiedDate,deleted;

	public ArrayList<RateSessionMap> rateSessionMapsList;
	/**
	 * Collects the group IDs of the current call; reset at the start of each call.
	 */
	private String groupIDs="";

	/**
	 * Parse & Store the rate-to-session mappings; existing mappings of the
	 * received rate groups are deleted first.
	 */
	public void doParseRateSessionMapper(DataBaseHandler handler, JSONObject joObject, String elSerID) {
		JSONObject jdObject;
		JSONArray jArray;

		groupIDs = "";
		String dataType = joObject.optString("DataType");

		UtilClass.isNullOrBlank(dataType);
		lastModifiedDate = joObject.optString("LastModifiedDate");
		joObject.optString("Deleted");
		

		jArray = joObject.optJSONArray("Data");
		if (jArray != null) {
			int jaSize = jArray.length();
			rateSessionMapsList = new ArrayList<RateSessionMap>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					RateSessionMap rateSessionMap = getRateSessionMap(jdObject);
					rateSessionMap.eventID=elSerID;
					rateSessionMapsList.add(rateSessionMap);
				}
			}
		} else {
			jdObject = joObject.optJSONObject("Data");
			if (jdObject != null) {
				rateSessionMapsList = new ArrayList<RateSessionMap>(1);					
				RateSessionMap rateSessionMap = getRateSessionMap(jdObject);
				rateSessionMap.eventID=elSerID;
				rateSessionMapsList.add(rateSessionMap);
			}
		}
		// The delete must follow parsing, because getRateSessionMap fills groupIDs. Items with
		// GroupID g1, g1 and g2 give "g1,g1,g2" and IN ('g1','g1','g2'), where the repeat changes
		// nothing.
		if (!UtilClass.isNullOrBlank(groupIDs)) {
			deleted = UtilClass.removeCommaAtEnd(groupIDs);
			handler.ExecuteRequest("DELETE FROM RateSessionMap WHERE EventID=\"" + elSerID + "\" AND RateID IN (" + quoteIdList(deleted) + ")");
		}
		if(rateSessionMapsList!=null && !rateSessionMapsList.isEmpty()) {
			handler.insertorupdateTableRateSessionMaps(rateSessionMapsList);
		}

	}

	/**
	 * Quotes each trimmed, non-empty id and doubles any embedded single quote, so "g1,g2" becomes
	 * 'g1','g2'.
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
	 * GroupID becomes RateID. A blank GroupID leaves RateID unset and adds nothing to groupIDs, so
	 * that row's group is never cleared first.
	 */
	private RateSessionMap getRateSessionMap(JSONObject joObject) {
		RateSessionMap rateSessionMap=new RateSessionMap();
		String data = joObject.optString("GroupID");
		if (!UtilClass.isNullOrBlank(data)) {
			rateSessionMap.RateID=data;
			// collect the group ids for the delete before insert
			if(!UtilClass.isNullOrBlank(groupIDs))
				groupIDs=groupIDs+","+data;
			else
				groupIDs=data;
		}
		data = joObject.optString("SessionID");
		if (!UtilClass.isNullOrBlank(data)) {
			rateSessionMap.SessionID=data;
		}
	
		return rateSessionMap;
	}

}
