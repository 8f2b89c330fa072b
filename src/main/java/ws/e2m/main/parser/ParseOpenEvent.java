/*
 * Parses an event-list JSON response into OpenEvent objects and replaces the OpenEvents table with
 * them. doParse reads the "EventSet" object, accepts "Data" as either an array or a single object,
 * maps each entry through getOpenEvent, then clears the table and inserts the collected list.
 * Values are stored as plain text, with no decryption step.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.OpenEvent;
import ws.e2m.main.util.UtilClass;

public class ParseOpenEvent {
	/**
	 * Filled by doParse and kept afterwards; it is replaced only when a "Data" array or object is
	 * found, so a later call that finds neither still holds the list from the earlier call.
	 */
	public ArrayList<OpenEvent> eventList;

	private JSONArray listObj;
	private JSONObject eventSetObj;
	private String deleted;
	private String lastModifiedDate;

	public void doParse(DataBaseHandler databaseHandler, String response) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				eventSetObj = obj.optJSONObject("EventSet");
				if (eventSetObj != null) {
					String lastMDate = eventSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(lastMDate))
						lastModifiedDate = lastMDate;

					// optJSONArray returns null when "Data" is an object rather than an array,
					// which sends control to the single-object branch below.
					listObj = eventSetObj.optJSONArray("Data");
					if (listObj != null) {
						int len1 = listObj.length();
						eventList = new ArrayList<OpenEvent>(len1);
						for (int i = 0; i < len1; i++) {
							// getJSONObject throws on an element that is not an object; the catch
							// below then ends parsing, and entries added before it still reach the
							// insert.
							JSONObject joAdd = listObj.getJSONObject(i);
							if (joAdd != null) {
								OpenEvent openEvent = getOpenEvent(joAdd);
								eventList.add(openEvent);
							}
						}
					} else {
						JSONObject joCloseEvent = eventSetObj
								.optJSONObject("Data");
						if (joCloseEvent != null) {
							eventList = new ArrayList<OpenEvent>(1);
							OpenEvent openEvent = getOpenEvent(joCloseEvent);
							eventList.add(openEvent);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// The table is cleared even when the response could not be parsed
		databaseHandler.ExecuteRequest("DELETE FROM\t OpenEvents");

		// Inserts only when at least one event was collected; an empty "Data" array leaves the
		// table empty after the delete.
		if (eventList != null && !eventList.isEmpty()) {
			databaseHandler.insertorupdateTableOpenEvents(eventList);
		}
	}

	/**
	 * Copies each non-blank string field into a new OpenEvent; optString yields "" for a missing
	 * key, so absent fields stay at the model's defaults.
	 */
	private OpenEvent getOpenEvent(JSONObject joAgend) {
		OpenEvent event = new OpenEvent();
		String id = joAgend.optString("ID");
		if (!UtilClass.isNullOrBlank(id))
			event.eventID = id;
		String name = joAgend.optString("Name");
		if (!UtilClass.isNullOrBlank(name))
			event.eventName = name;
		String dateFormat = joAgend.optString("DateFormat");
		if (!UtilClass.isNullOrBlank(dateFormat))
			event.dateFormat = dateFormat;
		String address = joAgend.optString("ShortAddress");
		if (!UtilClass.isNullOrBlank(address))
			event.shortAddress = address;
		String startDateFormatted = joAgend.optString("StartDateFormatted");
		if (!UtilClass.isNullOrBlank(startDateFormatted))
			event.startDateFormatted = startDateFormatted;
		String startDate = joAgend.optString("StartDate");
		if (!UtilClass.isNullOrBlank(startDate))
			event.startDate = startDate;
		String endDate = joAgend.optString("EndDate");
		if (!UtilClass.isNullOrBlank(endDate))
			event.endDate = endDate;

		String endDateFormatted = joAgend.optString("EndDateFormatted");
		if (!UtilClass.isNullOrBlank(endDateFormatted))
			event.endDateFormatted = endDateFormatted;
		String eventLogo = joAgend.optString("EventLogo");
		if (!UtilClass.isNullOrBlank(eventLogo))
			event.eventLogo = eventLogo;

		return event;
	}

}
