/*
 * Syncs media file records from a JSON section into the MediaInfo table. doParseAllEventMediaInfo
 * deletes the IDs listed under "Deleted" and converts each entry under "Data" with
 * getAllEventMediaInfo. It then inserts or updates the whole list in one call.
 * getAllEventMediaInfo also derives the folder each file belongs in.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.util.UtilClass;

public class GenericAllEventMediaParser {

	private ArrayList<EventMediaInfo> alleventmediainfoList; 
	private String deleted;

	public void doParseAllEventMediaInfo(DataBaseHandler dbHandler, JSONObject jsonObject) {
		String temp;

		String datatype = jsonObject.optString("DataType");
		if (!UtilClass.isNullOrBlank(datatype)) {
		}

		// The delete matches IDs across all events. A failure there is printed and does not stop
		// the insert below.
		temp=jsonObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(temp)) {
			deleted=temp;
			if (!UtilClass.isNullOrBlank(deleted)) {
				try{
					String deleteQuery = "DELETE FROM MediaInfo WHERE ID IN (" + toSqlList(deleted)
							+ ")";
					dbHandler.ExecuteRequest(deleteQuery);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}

		// "Data" may be an array of objects or a single object, and array entries that are not
		// objects are skipped.
		JSONArray jsonArray = jsonObject.optJSONArray("Data");
		if (jsonArray != null) {
			int length = jsonArray.length();
			alleventmediainfoList = new ArrayList<EventMediaInfo>(length);
			for (int i = 0; i < length; i++) {
				JSONObject data = jsonArray.optJSONObject(i);
				if (data != null) {
					EventMediaInfo mediaInfo = getAllEventMediaInfo(data);
					alleventmediainfoList.add(mediaInfo);
				}
			} 
		} else {
			JSONObject data = jsonObject.optJSONObject("Data");
			if(data!=null){
				alleventmediainfoList = new ArrayList<EventMediaInfo>(1);
				EventMediaInfo mediaInfo = getAllEventMediaInfo(data);
				alleventmediainfoList.add(mediaInfo);
			} 
		}
		if (alleventmediainfoList != null && !alleventmediainfoList.isEmpty()) {
			dbHandler.insertorupdateMediaInfo(alleventmediainfoList);
		}
	}

	/**
	 * Builds the IN list, dropping empty items and doubling single quotes. For example, "7, 9,"
	 * becomes "'7','9'".
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * The JSON "Name" value is kept as the URI. LengthX and LengthY are read before EventID
	 * because the folder name is built from them.
	 */
	private EventMediaInfo getAllEventMediaInfo(JSONObject data) {
		EventMediaInfo eventInfo = new EventMediaInfo();
		String temp = null;
		temp=data.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.URI = temp;
		}
		temp=data.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.ID = temp;
		}
		temp=data.optString("LengthX");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.LengthX = temp;
		}
		temp=data.optString("LengthY");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.LengthY = temp;
		}
		temp=data.optString("Switch");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.Switch = temp;
		}
		temp=data.optString("TimeSpan");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.TimeSpan = temp;
		}
		
		temp=data.optString("Type");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.Type = temp;
		}
		
		temp=data.optString("EventID");
		if (!UtilClass.isNullOrBlank(temp)) {
			eventInfo.EventID = temp;
			String width, height;
			width = eventInfo.LengthX.replace("px", "");
			height = eventInfo.LengthY.replace("px", "");
			// Files with event ID "0" go to "all_events". Others go to a width_height folder, so
			// LengthX "320px" and LengthY "480px" give "320_480".
			if (temp.equalsIgnoreCase("0")) {
				eventInfo.folderName = "all_events";
			} else {
				eventInfo.folderName = width.trim() + "_" + height.trim();
			}
		}
	
		return eventInfo;
	}
}
