/*
 * Syncs itinerary entries, each tied to a ParentID and a session, for an event. It records the
 * payload's last-modified time and deletes entries by ID, scoped to the event and the parent. It
 * then parses Data, an array or a single object, into Itinerary rows and saves them in one batch.
 * isdbChanged tells the caller whether a delete or an insert was issued.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Itinerary;
import ws.e2m.main.util.UtilClass;

public class GenericItineraryParser {
	private List<Itinerary> itineraryList;
	private String deleted;
	private boolean isdbChanged =false;
	private String lastModifiedDate;

	public GenericItineraryParser() {
	}

	public boolean getIsDbChanged(){
		return isdbChanged;
	}
	

	public void doParseSessionitinerary(DataBaseHandler dataBaseHandler, JSONObject jsnObj,
			String instanceId, String parentID) {

		String DataType = jsnObj.optString("DataType");

		if (!UtilClass.isNullOrBlank(DataType)){
		}

		lastModifiedDate = jsnObj.optString("LastModifiedDate");
		// Stored under the "Itinerary" key and skipped when blank or equal to
		// UtilClass.BLANK_DATE.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
			dataBaseHandler.insertLastUpdateTime("Itinerary", lastModifiedDate, instanceId, null);
		


		deleted = jsnObj.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deleted)) {

			deleted = UtilClass.removeCommaAtEnd(deleted);

			// The delete is scoped by EventID, ParentID and ID, so an ID listed here that belongs
			// to another parent is not removed.
			String Qry = "DELETE FROM Itinerary WHERE EventID=" + "\""
					+ instanceId + "\"" + " AND ParentID=" + "\""
					+ parentID + "\"" + " AND ID IN (" + toSqlInList(deleted) + ")";
			dataBaseHandler.ExecuteRequest(Qry);
			// The flag is set as soon as the delete is issued, whether or not any row matched.
			isdbChanged = true;
		}

		JSONArray jArray = jsnObj.optJSONArray("Data");
		if (jArray != null) {

			int count = jArray.length();
			;
			JSONObject objJson = null;
			itineraryList = new ArrayList<Itinerary>(count);

			for (int a = 0; a < count; a++) {
				objJson = jArray.optJSONObject(a);
				if (objJson != null) {
					// Each entry's event comes from its own EventID key, not from the instanceId
					// argument, so an entry without that key keeps the Itinerary default.
					Itinerary feecategory = getItinerary(objJson);
					itineraryList.add(feecategory);
				}
			}
		} else {
			JSONObject jSONObject = jsnObj.optJSONObject("Data");
			if (jSONObject != null) {
				itineraryList = new ArrayList<Itinerary>(1);
				Itinerary feecategory = getItinerary(jSONObject);
				itineraryList.add(feecategory);
			}
		}

		// Only a non-empty list is saved and sets the flag; an empty Data array changes nothing
		// here.
		if (itineraryList != null && !itineraryList.isEmpty()) {
			dataBaseHandler.insertorupdateSessionItinerary(itineraryList);
			isdbChanged = true;

		}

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

	private Itinerary getItinerary(JSONObject jsonobject) {
		Itinerary itinerary = new Itinerary();

		String ID = jsonobject.optString("ID");
		if (!UtilClass.isNullOrBlank(ID))
			itinerary.Id = ID;

		String Name = jsonobject.optString("Name");
		if (!UtilClass.isNullOrBlank(Name))
			itinerary.name = Name;

		String instanceId = jsonobject.optString("EventID");
		if (!UtilClass.isNullOrBlank(instanceId))
			itinerary.eventID = instanceId;

		String ParentID = jsonobject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(ParentID)) {
			itinerary.ParentID = ParentID;

			// Each non-blank ParentID is also passed to UtilClass.setLinkedAttendeIds, so parsing
			// an entry has an effect beyond the object it returns.
			UtilClass.setLinkedAttendeIds(ParentID);
		}

		// The entry's own LastModifiedDate is kept on the row, separate from the payload-level
		// time recorded earlier.
		String LastModifiedDate = jsonobject.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(LastModifiedDate))
			itinerary.LastModifiedDate = LastModifiedDate;

		String SessionID = jsonobject.optString("SessionID");
		if (!UtilClass.isNullOrBlank(SessionID))
			itinerary.sessionID = SessionID;

		String AllowRemoval = jsonobject.optString("AllowRemoval");
		if (!UtilClass.isNullOrBlank(AllowRemoval))
			itinerary.AllowRemoval = AllowRemoval;

		return itinerary;

	}

}
