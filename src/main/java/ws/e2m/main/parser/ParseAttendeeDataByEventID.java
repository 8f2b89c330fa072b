/*
 * Parses a paged attendee reply. The Attendees object goes to GenericAttendeParser.doParseAttende
 * along with the database handler and event ID, and then the paging fields are copied as plain
 * text into public fields. Fields stay null when their value is absent or blank. Malformed JSON
 * prints a stack trace and stops parsing.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeDataByEventID {
	public String recordCount;
	public String totalPage;
	public String currentPage;
	public String nextPage;
	public String revisionNo;
	public String sortType;
	public String pageSize;  
	
	public void doParse(DataBaseHandler dbHandler, String json, String eventID) {
		if (UtilClass.isNullOrBlank(json)) {
			return;
		}
		JSONObject asmSet; 
		try {
			JSONObject json2 = new JSONObject(json);   
			
			asmSet = json2.optJSONObject("Attendees");  
			if(asmSet != null){ 
				// Attendee records are handed off before the paging fields are read.
				new GenericAttendeParser().doParseAttende(dbHandler, asmSet, eventID,false);
			} 
			
			// Paging information is kept as plain text
			String temp = "";
			temp = json2.optString("RecordCount"); 
			if (!UtilClass.isNullOrBlank(temp)) {
				recordCount = temp;
			} 
			
			temp = json2.optString("TotalPage"); 
			if (!UtilClass.isNullOrBlank(temp)) {
				totalPage = temp;
			} 
			
			temp = json2.optString("CurrentPage");
			if (!UtilClass.isNullOrBlank(temp)) {
				currentPage = temp;
			} 
			
			temp = json2.optString("NextPage");
			if (!UtilClass.isNullOrBlank(temp)) {
				nextPage = temp;
			} 
			
			// RevisionNo is kept exactly as received here; it is not decrypted with the default
			// key.
			temp = json2.optString("RevisionNo");
			if (!UtilClass.isNullOrBlank(temp)) {
				revisionNo = temp;
			} 
			
			temp = json2.optString("SortType");
			if (!UtilClass.isNullOrBlank(temp)) {
				sortType = temp;
			} 
			
			temp = json2.optString("PageSize");
			if (!UtilClass.isNullOrBlank(temp)) {
				pageSize = temp;
			} 
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
 
}// Class
