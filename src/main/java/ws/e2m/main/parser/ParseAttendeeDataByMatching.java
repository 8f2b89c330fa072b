/*
 * Parses a keyword-matching response into MatchingAttendeesNew records and saves them through
 * DataBaseHandler. doParse reads "MatchUserKeywords", whose "Data" may be an array or one object.
 * It builds each record with getMatchingAttende, stamps the event and user IDs on it, and calls
 * insertorupdateMatchingAttendeeNew when the list is non-empty. It then copies the top-level
 * paging fields into public fields for the caller. Field values are stored as received, without
 * the dataEncryption step used by the group attendee parser.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchingAttendeesNew;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeDataByMatching {
	String attendeeId="";
	public String recordCount;
	public String totalPage;
	public String currentPage;
	public String nextPage;
	public String revisionNo;
	public String sortType;
	public String pageSize;

	/**
	 * Public so callers can read the records after doParse. It keeps the previous call's list when
	 * a response has no Data entry.
	 */
	public ArrayList<MatchingAttendeesNew> matchingattendeList;
	
	/**
	 * userId is stamped on every record. It is separate from each entry's UserID, which
	 * getMatchingAttende stores as attendeeID.
	 */
	public void doParse(DataBaseHandler db,String response, String eventid, String userId){
		
		if (!UtilClass.isNullOrBlank(response)) {

			try {
				JSONObject jObj = new JSONObject(response);
				
				JSONObject attendeesObjbygroupid = jObj.optJSONObject("MatchUserKeywords");
				
				if (attendeesObjbygroupid != null) {
					
					JSONArray dataArray = attendeesObjbygroupid.optJSONArray("Data");

					// Data is handled as an array first, and as a single object only when it is
					// not an array.
					if (dataArray != null) {
						int lena = dataArray.length();
						matchingattendeList = new ArrayList<MatchingAttendeesNew>(lena);

						for (int i = 0; i < lena; i++) {

							JSONObject innerO = dataArray.optJSONObject(i);

							if (innerO != null) {
								
								MatchingAttendeesNew matchingAttendee = getMatchingAttende(innerO);
								matchingAttendee.eventID = eventid;
								matchingAttendee.userId = userId;
								matchingattendeList.add(matchingAttendee);	
							}
						}
						
										
					}else{
						JSONObject dataObj = attendeesObjbygroupid.optJSONObject("Data");

						if (dataObj != null) {
							
							matchingattendeList = new ArrayList<MatchingAttendeesNew>(1);
							MatchingAttendeesNew agroup = getMatchingAttende(dataObj);
							agroup.eventID = eventid;
							agroup.userId = userId;
							matchingattendeList.add(agroup);
						}
					}
				}	
				
			
				if(matchingattendeList != null && !matchingattendeList.isEmpty()){
					db.insertorupdateMatchingAttendeeNew(matchingattendeList);				
				}
				
				// Each paging field is overwritten only by a non-blank value, so absent keys keep
				// values from an earlier call.
				String recordCount = jObj.optString("RecordCount");
				if (!UtilClass.isNullOrBlank(recordCount))
					this.recordCount = recordCount;
				String totalPage = jObj.optString("TotalPage");
				if (!UtilClass.isNullOrBlank(totalPage)) {
					this.totalPage = totalPage;
				}
				String currentPage = jObj.optString("CurrentPage");
				if (!UtilClass.isNullOrBlank(currentPage)) {
					this.currentPage = currentPage;
				}
				String nextPage = jObj.optString("NextPage");
				if (!UtilClass.isNullOrBlank(nextPage)) {
					this.nextPage = nextPage;
				}
				String revision = jObj.optString("RevisionNo");
				if (!UtilClass.isNullOrBlank(revision)) {
					this.revisionNo = revision;
				}
				String sortType = jObj.optString("SortType");
				if (!UtilClass.isNullOrBlank(sortType)) {
					this.sortType = sortType;
				}
				
				
			
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}
	
	private MatchingAttendeesNew getMatchingAttende(JSONObject jObj) {

		// Each key is copied only when non-blank, leaving the other fields at their defaults.
		MatchingAttendeesNew matchingAttendee = new MatchingAttendeesNew();
		String string;

		// Keywords
		string = jObj.optString("Keywords");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.keywords = string;
		// UserID
		string = jObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.attendeeID = string;
		
		
		// PercentageMatch is kept as the received string; no numeric parsing happens here.
		string = jObj.optString("PercentageMatch");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.percentage = string;
		
		// FirstName
		string = jObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.firstName = string;
		
		// LastName
		string = jObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.lastName =string;
		
		
		string = jObj.optString("Company");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.company = string;
		
		
		string = jObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(string))
			matchingAttendee.designation = string;
		
		// userImage
				string = jObj.optString("UserImage");
				if (!UtilClass.isNullOrBlank(string))
					matchingAttendee.attendeeImage = string;
		
		
		
		return matchingAttendee;
	}
}
