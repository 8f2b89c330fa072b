/*
 * Parses the list of attendee groups for an event and saves them through DataBaseHandler. doParse
 * accepts "Groups" as a top-level array or a single object. It builds a GroupAttendee for each
 * entry with getAttendeeGroups and stamps the event ID on it. It then copies the paging fields
 * into public fields and, as its last step, passes the list to insertorupdateGroupAttendee. Group
 * values are stored as received, without decryption or dataEncryption.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeGroupsDataByEventID {

	public String recordCount;
	public String totalPage;
	public String currentPage;
	public String nextPage;
	public String revisionNo;
	public String sortType;
	public String pageSize;

	/**
	 * Created fresh whenever Groups is present as an array or as an object.
	 */
	ArrayList<GroupAttendee> mAttendeeGroups = null;
	
	public void doParse(DataBaseHandler dbManager,String response, String eventid) {

		if (!UtilClass.isNullOrBlank(response)) {

			try {
				JSONObject  jObj = new JSONObject(response);

				JSONArray groupsArray = jObj.optJSONArray("Groups");

				if (groupsArray != null) {
					int lena = groupsArray.length();
					mAttendeeGroups = new ArrayList<GroupAttendee>(lena);

					for (int i = 0; i < lena; i++) {

						JSONObject innerO = groupsArray.optJSONObject(i);

						if (innerO != null) {

							GroupAttendee groupAttendee = getAttendeeGroups(innerO);
							groupAttendee.eventID = eventid;
							mAttendeeGroups.add(groupAttendee);
						}
					}
				} else {
					JSONObject groupsObj = jObj.optJSONObject("Groups");

					if (groupsObj != null) {

						mAttendeeGroups = new ArrayList<GroupAttendee>(1);
						GroupAttendee agroup = getAttendeeGroups(groupsObj);
						agroup.eventID = eventid;
						mAttendeeGroups.add(agroup);
					}
				}

				String string;

				// RecordCount
				string = jObj.optString("RecordCount");
				if (!UtilClass.isNullOrBlank(string))
					recordCount = string;

				// TotalPage
				string = jObj.optString("TotalPage");
				if (!UtilClass.isNullOrBlank(string))
					totalPage = string;

				// CurrentPage
				string = jObj.optString("CurrentPage");
				if (!UtilClass.isNullOrBlank(string))
					currentPage = string;

				// NextPage
				string = jObj.optString("NextPage");
				if (!UtilClass.isNullOrBlank(string))
					nextPage = string;

				// RevisionNo
				string = jObj.optString("RevisionNo");
				if (!UtilClass.isNullOrBlank(string))
					revisionNo = string;

				// SortType
				string = jObj.optString("SortType");
				if (!UtilClass.isNullOrBlank(string))
					sortType = string;

				// PageSize
				string = jObj.optString("PageSize");
				if (!UtilClass.isNullOrBlank(string))
					pageSize = string;

				
				// A JSONException from the JSONObject constructor skips both the parsing and this
				// save.
				dbManager.insertorupdateGroupAttendee(mAttendeeGroups);

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}



	private GroupAttendee getAttendeeGroups(JSONObject jObj) {

		// ID, Name, DisplayOrder and TaxonomyType are copied as strings when non-blank;
		// DisplayOrder is not converted to a number here.
		GroupAttendee groupAttendee = new GroupAttendee();
		String string;

		// groupID
		string = jObj.optString("ID");
		if (!UtilClass.isNullOrBlank(string))
			groupAttendee.groupID = string;

		// groupName
		string = jObj.optString("Name");
		if (!UtilClass.isNullOrBlank(string))
			groupAttendee.groupName = string;

		// displayOrder
		string = jObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(string))
			groupAttendee.groupDisplayOrder = string;
		
		string = jObj.optString("TaxonomyType");
		if (!UtilClass.isNullOrBlank(string))
			groupAttendee.groupTaxonomyType = string;

		return groupAttendee;
	}
}
