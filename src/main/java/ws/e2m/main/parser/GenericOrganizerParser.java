/*
 * Applies one organizer payload for an event to the database. It first records a LastModifiedDate
 * that is non-blank and not UtilClass.BLANK_DATE as the ASME_ORGANIZERS update time. It then
 * deletes the organizers listed under Deleted, and inserts or updates the Data entries built by
 * getOrganizer. Finally, it replaces the event's layout rows tagged "15" with the TaxonomySet
 * entries. Data and TaxonomySet may each be an array of objects or a single object. The resulting
 * lists are left in organizerList and layoutChildList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class GenericOrganizerParser {

	private String deleted;
	private String lastModifiedDate;
	public ArrayList<AsmeOrganizer> organizerList;
	public ArrayList<LayoutChild> layoutChildList;

	public void doParseOrganizer(DataBaseHandler dbHandler,
			JSONObject pdfJsonObject, String eventID){

		String dataType = pdfJsonObject.optString("DataType");
		if(!UtilClass.isNullOrBlank(dataType)){}

		// Unlike the notes parser, the update time is stored before any deletions run.
		lastModifiedDate = pdfJsonObject.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(lastModifiedDate)&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
			dbHandler.insertLastUpdateTime("ASME_ORGANIZERS", lastModifiedDate,eventID, null);
		}

		String Deleted = pdfJsonObject.optString("Deleted");
		if(!UtilClass.isNullOrBlank(Deleted)){
			deleted = UtilClass.removeCommaAtEnd(Deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// toSqlInList strips matching quotes, drops empty pieces and escapes inner single
				// quotes. If nothing remains, the DELETE is skipped.
				String deletedIDs = toSqlInList(deleted);
				if (!UtilClass.isNullOrBlank(deletedIDs)) {
					dbHandler.ExecuteRequest("DELETE FROM Organizer WHERE EventID="+"\""+eventID+"\""+" AND OrganizerId IN ("+deletedIDs+")");
				}
			}
		}

		// optJSONArray gives null for a single-object Data, which falls through to the else
		// branch. Each branch runs its own batch insert, and non-object array elements are
		// skipped.
		JSONArray jsArryData = pdfJsonObject.optJSONArray("Data");
		if(jsArryData != null){
			int datalength = jsArryData.length();
			organizerList = new ArrayList<AsmeOrganizer>(datalength);
			for (int i = 0; i<datalength; i++){
				JSONObject jsObjData = jsArryData.optJSONObject(i);
				if(jsObjData != null){
					AsmeOrganizer organizerObject =  getOrganizer(jsObjData);
					organizerObject.eventID = eventID;
					organizerList.add(organizerObject);
				}
			}
			if (organizerList != null&& !organizerList.isEmpty()) {
				dbHandler.insertOrUpdateOrganizer(organizerList);
			}
		}else{
			JSONObject jsonDataArray = pdfJsonObject.optJSONObject("Data");
			if(jsonDataArray != null){
				organizerList = new ArrayList<AsmeOrganizer>(1);
				AsmeOrganizer organizerObject =  getOrganizer(jsonDataArray);
				organizerObject.eventID = eventID;
				organizerList.add(organizerObject);
			}
			if (organizerList != null&& !organizerList.isEmpty()) {
				dbHandler.insertOrUpdateOrganizer(organizerList);
			}
		}

		// Each taxonomy entry becomes a LayoutChild carrying the event ID, the tag "15" and its
		// non-blank Key, Value and IsPrivate. Both the array and single-object shapes build the
		// same record.
		JSONArray taxonomySetArry = pdfJsonObject.optJSONArray("TaxonomySet");
		if(taxonomySetArry != null){
			int dataArryLength = taxonomySetArry.length();
			layoutChildList = new ArrayList<LayoutChild>(dataArryLength);
			for (int i = 0; i<dataArryLength; i++){
				JSONObject taxonomySetJSONObject = taxonomySetArry.optJSONObject(i);
				if(taxonomySetJSONObject != null){
					LayoutChild layoutChildObj = new LayoutChild();
					layoutChildObj.eventID = eventID;
					// This tag is the one later passed to deleteLayoutChild, so only layout rows
					// with this tag for the event are replaced.
					layoutChildObj.layoutFor = "15";

					String Key = taxonomySetJSONObject.optString("Key");
					if(!UtilClass.isNullOrBlank(Key)){
						layoutChildObj.key = Key;
					}

					String Value = taxonomySetJSONObject.optString("Value");
					if(!UtilClass.isNullOrBlank(Value)){
						layoutChildObj.value = Value;
					}

					String IsPrivate = taxonomySetJSONObject.optString("IsPrivate");
					if(!UtilClass.isNullOrBlank(IsPrivate)){
						layoutChildObj.isPrivate = IsPrivate;
					}
					layoutChildList.add(layoutChildObj);
				}
			}

		}else{
			JSONObject taxonomySetJSONObject = pdfJsonObject.optJSONObject("TaxonomySet");
			if(taxonomySetJSONObject != null){
				layoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild layoutChildObj = new LayoutChild();
				layoutChildObj.eventID = eventID;
				layoutChildObj.layoutFor = "15";

				String Key = taxonomySetJSONObject.optString("Key");
				if(!UtilClass.isNullOrBlank(Key)){
					layoutChildObj.key = Key;
				}

				String Value = taxonomySetJSONObject.optString("Value");
				if(!UtilClass.isNullOrBlank(Value)){
					layoutChildObj.value = Value;
				}

				String IsPrivate = taxonomySetJSONObject.optString("IsPrivate");
				if(!UtilClass.isNullOrBlank(IsPrivate)){
					layoutChildObj.isPrivate = IsPrivate;
				}
				layoutChildList.add(layoutChildObj);
			}
		}

		// Stored rows for this event and tag are deleted only when at least one new entry was
		// parsed. A payload with no TaxonomySet leaves the existing rows in place.
		if (layoutChildList != null&& !layoutChildList.isEmpty()) {
			dbHandler.deleteLayoutChild(eventID,"15");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}
	}

	/**
	 * Splits on commas, trims each piece and removes one pair of matching outer quotes. It then
	 * skips empty pieces and emits the rest as single-quoted literals with inner quotes doubled.
	 * For example, 7,'x', ,"a'b" yields '7','x','a''b'.
	 */
	private static String toSqlInList(String ids){
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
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
	 * Each key is copied only when non-blank, so absent keys leave the AsmeOrganizer fields at
	 * their defaults. The exception is displayOrder, which always ends up set.
	 */
	private AsmeOrganizer getOrganizer(JSONObject jsonObjectData){
		AsmeOrganizer organizerObject = new AsmeOrganizer();
		String City = jsonObjectData.optString("City");
		if(!UtilClass.isNullOrBlank(City)){
			organizerObject.City = City;
		}

		String Company = jsonObjectData.optString("Company");
		if(!UtilClass.isNullOrBlank(Company)){
			organizerObject.Company = Company;
		}

		String Country = jsonObjectData.optString("Country");
		if(!UtilClass.isNullOrBlank(Country)){
			organizerObject.Country = Country;
		}

		String FirstName = jsonObjectData.optString("FirstName");
		if(!UtilClass.isNullOrBlank(FirstName)){
			organizerObject.FirstName = FirstName;
		}

		String LastName = jsonObjectData.optString("LastName");
		if(!UtilClass.isNullOrBlank(LastName)){
			organizerObject.LastName = LastName;
		}

		String MiddleName = jsonObjectData.optString("MiddleName");
		if(!UtilClass.isNullOrBlank(MiddleName)){
			organizerObject.MiddleName = MiddleName;
		}

		String ID = jsonObjectData.optString("ID");
		if(!UtilClass.isNullOrBlank(ID)){
			organizerObject.OrganizerId = ID;
		}

		String Name = jsonObjectData.optString("Name");
		if(!UtilClass.isNullOrBlank(Name)){
			organizerObject.OrganizerName = Name;
		}

		String Type = jsonObjectData.optString("Type");
		if(!UtilClass.isNullOrBlank(Type)){
			organizerObject.OrganizerType = Type;
		}

		String ParentID = jsonObjectData.optString("ParentID");
		if(!UtilClass.isNullOrBlank(ParentID)){
			organizerObject.ParentID = ParentID;
		}

		String Salutation = jsonObjectData.optString("Salutation");
		if(!UtilClass.isNullOrBlank(Salutation)){
			organizerObject.Salutation = Salutation;
		}

		String State = jsonObjectData.optString("State");
		if(!UtilClass.isNullOrBlank(State)){
			organizerObject.State = State;
		}

		// A missing, blank or "0" SortOrder becomes UtilClass.SORT_MAX_VALUE, and any other text
		// is kept as given. For example, "3" stays "3", while "0" and an absent key both become
		// SORT_MAX_VALUE.
		String SortOrder = jsonObjectData.optString("SortOrder");
		if(!UtilClass.isNullOrBlank(SortOrder)){
			organizerObject.displayOrder = SortOrder;
			if(organizerObject.displayOrder.equalsIgnoreCase("0")){
				organizerObject.displayOrder = UtilClass.SORT_MAX_VALUE;
			}
		}else{
			organizerObject.displayOrder = UtilClass.SORT_MAX_VALUE;
		}

		return organizerObject;
	}

}
