/*
 * Parses a session sync payload and writes it into the local database through DataBaseHandler in a
 * fixed order: last-modified time, deletions, sessions in blocks, taxonomy layout entries, then
 * session categories. doParseSession drives everything. getSession and getSessionCategory turn
 * single JSON objects into model objects, and toSqlInList builds the quoted ID list for the
 * delete. "Data", "TaxonomySet" and "SessionTaxonomy" may each arrive as an array or as a single
 * object, and both shapes are handled. The public lists and the change flag stay on the instance
 * after a call, so callers read them afterwards.
 */
package ws.e2m.main.parser;

import static ws.e2m.main.util.UtilClass.BLANK_DATE;
import static ws.e2m.main.util.UtilClass.DATA_BLOCK_SIZE;
import static ws.e2m.main.util.UtilClass.convertDateFormat;
import static ws.e2m.main.util.UtilClass.convertfrom12hrto24hr;
import static ws.e2m.main.util.UtilClass.isNullOrBlank;
import static ws.e2m.main.util.UtilClass.removeCommaAtEnd;
import static ws.e2m.main.util.UtilClass.setLinkedAttendeIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionCategory;
import ws.e2m.main.util.UtilClass;

public class GenericSessionParser {

	/**
	 * Holds the comma-trimmed deleted-ID string from the last call; only doParseSession reads it.
	 */
	private String deleted;
	private String lastModifiedDate;
	public ArrayList<Session> sessionList;
	public ArrayList<LayoutChild> layoutChildList;
	public ArrayList<SessionCategory> sessionCategoryList;

	/**
	 * Set after any delete or session write and never cleared, so it stays true for later calls on
	 * the same instance; taxonomy and category writes do not set it.
	 */
	private boolean isdbChanged = false;

	public boolean getIsDbChanged() {
		return isdbChanged;
	}

	public GenericSessionParser() {}

	/**
	 * Steps run in order, and the delete comes before the inserts, so an ID listed in both
	 * "Deleted" and "Data" ends up stored. A missing or empty key skips its step, so nothing is
	 * written for an absent section.
	 */
	public void doParseSession(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID) {
		isNullOrBlank(jsonObject.optString("DataType"));
		lastModifiedDate = jsonObject.optString("LastModifiedDate");
		// The timestamp is recorded under "SESSION" only when it is present and differs from the
		// BLANK_DATE sentinel, so a blank-date payload leaves the stored time unchanged.
		if (!isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("SESSION", lastModifiedDate, eventID, null);
		}

		String deletedIds = jsonObject.optString("Deleted");
		if (!isNullOrBlank(deletedIds)) {
			deleted = removeCommaAtEnd(deletedIds);
			if (!isNullOrBlank(deleted)) {
				// Removes only this event's rows whose InstanceId is in the list; toSqlInList
				// turns the comma string into quoted SQL literals.
				dbHandler.ExecuteRequest("DELETE FROM Session WHERE EventId=" + "\"" + eventID + "\"" + " AND InstanceId IN (" + toSqlInList(deleted) + ")");
				isdbChanged = true;

			}
		}

		// optJSONArray returns null when "Data" is missing or is a single object, which sends
		// control to the single-object branch.
		JSONArray jsonArray_data = jsonObject.optJSONArray("Data");
		int arrayLength = 0;
		if (jsonArray_data != null) {
			arrayLength = jsonArray_data.length();
			// Used as a buffer: each block is written and then cleared, so after the loop it is
			// empty.
			sessionList = new ArrayList<Session>(arrayLength);
			Session session = null;
			JSONObject jsonObject_sessionData;
			for (int counter = 0; counter < arrayLength; counter++) {
				jsonObject_sessionData = jsonArray_data.optJSONObject(counter);
				if (jsonObject_sessionData != null) {
					session = getSession(jsonObject_sessionData);
					session.eventID = eventID;
					sessionList.add(session);
					// Sessions are written in blocks; the rest goes out at the end
					if (sessionList.size() > DATA_BLOCK_SIZE) {
						// A flush happens once the buffer exceeds DATA_BLOCK_SIZE, so each full
						// block holds DATA_BLOCK_SIZE + 1 sessions; with a block size of 2 and 7
						// entries, the writes carry 3, 3 and then 1 at the last index.
						dbHandler.insertorUpdateSession(sessionList);
						sessionList.clear();
						isdbChanged = true;
					} else {
						// Flushes the partial block when the last index is reached.
						if(counter == arrayLength-1){
							dbHandler.insertorUpdateSession(sessionList);
							sessionList.clear();
							isdbChanged = true;
						}
					}
				}

			}
			// Catches what the last-index flush misses: when the final array entry is not an
			// object, the loop skips it before reaching that flush, and leftover sessions would
			// otherwise stay unwritten.
			if (!sessionList.isEmpty()) {
				dbHandler.insertorUpdateSession(sessionList);
				sessionList.clear();
				isdbChanged = true;
			}
		} else {
			// Single-object form; here sessionList is not cleared after writing, so it still holds
			// that one session after the call.
			JSONObject jsonObject_sessionData = jsonObject.optJSONObject("Data");
			if (jsonObject_sessionData != null) {
				sessionList = new ArrayList<Session>(1);
				Session session = getSession(jsonObject_sessionData);
				session.eventID = eventID;
				sessionList.add(session);
				dbHandler.insertorUpdateSession(sessionList);
				isdbChanged = true;
			}
		}

		JSONArray jsonArray_data1 = jsonObject.optJSONArray("TaxonomySet");
		arrayLength = 0;
		if (jsonArray_data1 != null) {
			arrayLength = jsonArray_data1.length();
			layoutChildList = new ArrayList<>(arrayLength);
			LayoutChild layoutChild = null;
			JSONObject jsonObject_layoutData;
			for (int counter = 0; counter < arrayLength; counter++) {
				jsonObject_layoutData = jsonArray_data1.optJSONObject(counter);
				if (jsonObject_layoutData != null) {
					layoutChild = new LayoutChild();
					layoutChild.eventID = eventID;
					// deleteLayoutChild below uses the same "2", and both must match for the
					// replace to target these rows.
					layoutChild.layoutFor = "2";
					String key = jsonObject_layoutData.optString("Key");
					// A blank Key, Value or IsPrivate leaves the LayoutChild's own default for
					// that field.
					if (!isNullOrBlank(key)) {
						layoutChild.key = key;
					}
					String value = jsonObject_layoutData.optString("Value");
					if (!isNullOrBlank(value)) {
						layoutChild.value = value;
					}
					String isPrivate = jsonObject_layoutData.optString("IsPrivate");
					if (!isNullOrBlank(isPrivate)) {
						layoutChild.isPrivate = isPrivate;
					}
					layoutChildList.add(layoutChild);
				}
			}
		} else {
			JSONObject jsonObject_layoutData = jsonObject.optJSONObject("TaxonomySet");
			if (jsonObject_layoutData != null) {
				layoutChildList = new ArrayList<>(1);
				LayoutChild layoutChild = new LayoutChild();
				layoutChild.eventID = eventID;
				layoutChild.layoutFor = "2";
				String key = jsonObject_layoutData.optString("Key");
				if (!isNullOrBlank(key)) {
					layoutChild.key = key;
				}
				String value = jsonObject_layoutData.optString("Value");
				if (!isNullOrBlank(value)) {
					layoutChild.value = value;
				}
				String isPrivate = jsonObject_layoutData.optString("IsPrivate");
				if (!isNullOrBlank(isPrivate)) {
					layoutChild.isPrivate = isPrivate;
				}
				layoutChildList.add(layoutChild);
			}
		}

		// Replaces the set wholesale: all rows for this event with layoutFor "2" are deleted, then
		// the new list is inserted. When the section is absent or empty, the existing rows are
		// kept.
		if (layoutChildList != null && !layoutChildList.isEmpty()) {
			dbHandler.deleteLayoutChild(eventID, "2");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}

		JSONArray jsonArray_SessionTaxonomy = jsonObject.optJSONArray("SessionTaxonomy");
		arrayLength = 0;
		if (jsonArray_SessionTaxonomy != null) {
			arrayLength = jsonArray_SessionTaxonomy.length();
			sessionCategoryList = new ArrayList<>(arrayLength);
			SessionCategory sessionCategory;
			JSONObject jsonObject_SessionTaxonomy;
			for (int counter = 0; counter < arrayLength; counter++) {
				jsonObject_SessionTaxonomy = jsonArray_SessionTaxonomy.optJSONObject(counter);
				if (jsonObject_SessionTaxonomy != null) {
					// eventID is set after mapping because getSessionCategory has no access to the
					// event.
					sessionCategory = getSessionCategory(jsonObject_SessionTaxonomy);
					sessionCategory.eventID = eventID;
					sessionCategoryList.add(sessionCategory);
				}
			}
		} else {
			JSONObject jsonObject_SessionTaxonomy = jsonObject.optJSONObject("SessionTaxonomy");
			if (jsonObject_SessionTaxonomy != null) {
				sessionCategoryList = new ArrayList<>(1);
				SessionCategory sessionCategory = getSessionCategory(jsonObject_SessionTaxonomy);
				sessionCategory.eventID = eventID;
				sessionCategoryList.add(sessionCategory);
			}
		}

		// Same replace pattern as the layout entries: all categories of the event are deleted
		// before the new ones are inserted.
		if (sessionCategoryList != null && !sessionCategoryList.isEmpty()) {
			dbHandler.deleteSessionCategory(eventID);
			dbHandler.insertOrUpdateSessionCategory(sessionCategoryList);
		}
	}

	/**
	 * Splits on commas, trims each ID, strips one surrounding pair of matching single or double
	 * quotes, drops empties, doubles any inner single quote and wraps each ID in single quotes.
	 * For example, 12, "ab",,x'y becomes '12','ab','x''y'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			// The length check stops a lone quote character from counting as both the opening and
			// the closing quote.
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (list.length() > 0) {
				list.append(",");
			}
			list.append("'").append(value.replace("'", "''")).append("'");
		}
		return list.toString();
	}

	/**
	 * Maps categoryID, categoryName and categoryColor onto instanceID, title and colorCode; a
	 * blank value leaves the model's default in place.
	 */
	private SessionCategory getSessionCategory(JSONObject jsonObject) {
		SessionCategory sessionCategory = new SessionCategory();
		String categoryID = jsonObject.optString("categoryID");
		if (!isNullOrBlank(categoryID)) {
			sessionCategory.instanceID = categoryID;
		}
		String categoryName = jsonObject.optString("categoryName");
		if (!isNullOrBlank(categoryName)) {
			sessionCategory.title = categoryName;
		}
		String categoryColor = jsonObject.optString("categoryColor");
		if (!isNullOrBlank(categoryColor)) {
			sessionCategory.colorCode = categoryColor;
		}
		return sessionCategory;
	}

	/**
	 * Copies each non-blank JSON field onto a new Session. org.json's optString returns an empty
	 * string for a missing key, so absent and blank fields both leave the Session default.
	 * isSession is always "true" for sessions built here.
	 */
	private Session getSession(JSONObject jsonResponse) {

		Session session = null;
		session = new Session();
		session.isSession = "true";
		String data;
		data = jsonResponse.optString("Attendees");
		if (!isNullOrBlank(data)) {
			session.attendee = data;
			// The raw attendee string is also handed to setLinkedAttendeIds.
			setLinkedAttendeIds(data);
		}
		data = jsonResponse.optString("CannotViewOrSchedule");
		if (!isNullOrBlank(data)) {
			session.cannotView = data;
		}
		data = jsonResponse.optString("ConferenceDetail");
		if (!isNullOrBlank(data)) {
			session.conferenceDetails = data;
		}
		data = jsonResponse.optString("EndDate");
		if (!isNullOrBlank(data)) {
			// Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" value.
			session.endDate = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		}
		data = jsonResponse.optString("EndTime");
		if (!isNullOrBlank(data)) {
			// Trims and upper-cases first so that " 2:30 pm" matches the AM/PM suffix test; values
			// already in 24-hour form, such as "14:30", are stored as trimmed. If the conversion
			// throws, the trace is printed and endTime keeps the upper-cased text.
			try {
				session.endTime = data.trim();
				session.endTime = session.endTime.toUpperCase();
				if (session.endTime.endsWith("AM") || session.endTime.endsWith("PM")) {
					session.endTime = convertfrom12hrto24hr(session.endTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		data = jsonResponse.optString("ID");
		if (!isNullOrBlank(data)) {
			session.instanceId = data;
		}
		data = jsonResponse.optString("Length");
		if (!isNullOrBlank(data)) {
			session.length = data;
		}
		data = jsonResponse.optString("Location");
		if (!isNullOrBlank(data)) {
			session.location = data;
		}
		data = jsonResponse.optString("LocationID");
		if (!isNullOrBlank(data)) {
			session.locationID = data;
		}
		data = jsonResponse.optString("ParentID");
		if (!isNullOrBlank(data)) {
			session.parentID = data;
		}
		data = jsonResponse.optString("PrivateViewPrivateSchedule");
		if (!isNullOrBlank(data)) {
			session.privateView = data;
		}
		data = jsonResponse.optString("Speakers");
		if (!isNullOrBlank(data)) {
			session.speakers = data;
		}
		data = jsonResponse.optString("StartDate");
		if (!isNullOrBlank(data)) {
			session.startDate = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		}
		data = jsonResponse.optString("StartTime");
		if (!isNullOrBlank(data)) {
			// Same normalisation as EndTime: trimmed, upper-cased, and converted only when it ends
			// in AM or PM.
			try {
				session.startTime = data.trim();
				session.startTime = session.startTime.toUpperCase();
				if (session.startTime.endsWith("AM") || session.startTime.endsWith("PM")) {
					session.startTime = convertfrom12hrto24hr(session.startTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		data = jsonResponse.optString("UtcStartDateTime");
		if (!isNullOrBlank(data)) {
			// The raw UTC value is kept and also split into a "yyyy-MM-dd" date and an "HH:mm"
			// time, both read from the same input.
			session.UtcstartDateTime = data;
			session.UtcstartDate = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			session.UtcstartTime = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "HH:mm");
		}
		data = jsonResponse.optString("UtcEndDateTime");
		if (!isNullOrBlank(data)) {
			session.UtcendDateTime = data;
			session.UtcendDate = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			session.UtcendTime = convertDateFormat(data, "yyyy-MM-dd HH:mm:ss", "HH:mm");
		}
		data = jsonResponse.optString("Name");
		if (!isNullOrBlank(data)) {
			session.title = data;
		}
		data = jsonResponse.optString("Type");
		if (!isNullOrBlank(data)) {
			session.type = data;
		}
		data = jsonResponse.optString("TypeName");
		if (!isNullOrBlank(data)) {
			session.typeName = data;
		}
		data = jsonResponse.optString("HasChild");
		if (!isNullOrBlank(data)) {
			session.hasChild = data;
		}
		data = jsonResponse.optString("IsPrivate");
		if (!isNullOrBlank(data)) {
			session.isPrivate = data;
		}
		data = jsonResponse.optString("HasQA");
		if (!isNullOrBlank(data)) {
			session.qaEnabled = data;
		}
		data = jsonResponse.optString("RatingEnabled");
		if (!isNullOrBlank(data)) {
			session.ratingEnabled = data;
		}
		data = jsonResponse.optString("VotingEnabled");
		if (!isNullOrBlank(data)) {
			session.votingEnabled = data;
		}
		data = jsonResponse.optString("IsPaperVotingEnabled");
		if (!isNullOrBlank(data)) {
			session.paperVotingEnabled = data;
		}
		// The "Offset" value is stored as titleDisplayOrder.
		data = jsonResponse.optString("Offset");
		if (!isNullOrBlank(data)) {
			session.titleDisplayOrder = data;
		}
		data = jsonResponse.optString("ButtonOptions");
		if (!isNullOrBlank(data)) {
			session.ButtonOptions = data;
		}
		data = jsonResponse.optString("IsQAAutoPublish");
		if (!isNullOrBlank(data)) {
			session.IsQAAutoPublish = data;
		}
		data = jsonResponse.optString("QACommentEnabled");
		if (!isNullOrBlank(data)) {
			session.QACommentEnabled = data;
		}
		data = jsonResponse.optString("QADisplayUpvoteEnabled");
		if (!isNullOrBlank(data)) {
			session.QADisplayUpvoteEnabled = data;
		}
		data = jsonResponse.optString("QAUpvoteEnabled");
		if (!isNullOrBlank(data)) {
			session.QAUpvoteEnabled = data;
		}
		data = jsonResponse.optString("WaitlistCapacity");
		if (!isNullOrBlank(data)) {
			session.WaitlistCapacity = data;
		}
		data = jsonResponse.optString("WaitlistEnabled");
		if (!isNullOrBlank(data)) {
			session.WaitlistEnabled = data;
		}
		data = jsonResponse.optString("WaitlistCapacityRemaining");
		if (!isNullOrBlank(data)) {
			session.WaitlistCapacityRemaining = data;
		}
		data = jsonResponse.optString("Capacity");
		if (!isNullOrBlank(data)) {
			session.Capacity = data;
		}
		data = jsonResponse.optString("CapacityEnabled");
		if (!isNullOrBlank(data)) {
			session.CapacityEnabled = data;
		}
		data = jsonResponse.optString("CapacityRemaining");
		if (!isNullOrBlank(data)) {
			session.CapacityRemaining = data;
		}
		data = jsonResponse.optString("CapacityDurationEnabled");
		if (!isNullOrBlank(data)) {
			session.CapacityAvailiablityEnabled = data;
		}
		data = jsonResponse.optString("CapacityStartDateTime");
		if (!isNullOrBlank(data)) {
			session.CapacityStartDateTime = data;
		}
		data = jsonResponse.optString("CapacityEndDateTime");
		if (!isNullOrBlank(data)) {
			session.CapacityEndDateTime = data;
		}
		data = jsonResponse.optString("ActiveSessionQA");
		if (!isNullOrBlank(data)) {
			session.ActiveSessionQA = data;
		}
		data = jsonResponse.optString("QAActivatedOn");
		if (!isNullOrBlank(data)) {
			session.QAActivatedOn = data;
		}
		data = jsonResponse.optString("QADeactivatedOn");
		if (!isNullOrBlank(data)) {
			session.QADeactivatedOn = data;
		}
		data = jsonResponse.optString("Organizers");
		if (!isNullOrBlank(data)) {
			session.organizers = data;
		}
		data = jsonResponse.optString("CheckInSettings");
		if (!isNullOrBlank(data)) {
			session.checkInSettings = data;
		}
		data = jsonResponse.optString("IsCheckinEnabled");
		if (!isNullOrBlank(data)) {
			session.IsCheckinEnabled = data;
		}
		data = jsonResponse.optString("IsContinueNextDay");
		if (!isNullOrBlank(data)) {
			session.IsContinueNextDay = data;
		}
		data = jsonResponse.optString("ClosingTimeText");
		if (!isNullOrBlank(data)) {
			session.ClosingTimeText = data;
		}
		data = jsonResponse.optString("Papers");
		if (!isNullOrBlank(data)) {
			// Pipe separators become commas, so "a|b|c" is stored as "a,b,c"; the key is read a
			// second time here.
			data = jsonResponse.optString("Papers").replaceAll("\\|", ",");
			session.papers = data;
		}
		data = jsonResponse.optString("SubmitAnonymously");
		if (!isNullOrBlank(data)) {
			session.SubmitAnonymously = data;
		}
		// The JSON key is looked up with the spelling "IsSpeakerVissible", while the model field
		// is IsSpeakerVisible.
		data = jsonResponse.optString("IsSpeakerVissible");
		if (!isNullOrBlank(data)) {
			session.IsSpeakerVisible = data;
		}
		data = jsonResponse.optString("SessionTaxonomyMap");
		if (!isNullOrBlank(data)) {
			session.sessionCategoryIDs = data;
		}

		// CalendarView entries are joined with commas in array order. optString never yields null,
		// so an empty entry still adds an empty slot between commas. An empty array leaves
		// sessionDateList unset, while a missing array falls back to startDate, which keeps its
		// default when StartDate was blank.
		JSONArray jsonArray_CalendarView = jsonResponse.optJSONArray("CalendarView");
		if (jsonArray_CalendarView != null) {
			int length = jsonArray_CalendarView.length();
			if (length > 0) {
				StringBuffer stringJoiner = null;
				String date;
				for (int i = 0; i < length; i++) {
					date = jsonArray_CalendarView.optString(i);
					if (date != null) {
						if (stringJoiner == null) {
							stringJoiner = new StringBuffer();
						} else {
							stringJoiner.append(",");
						}
						stringJoiner.append(date);
					}
				}
				if (stringJoiner != null)
					session.sessionDateList = stringJoiner.toString();
			}
		} else {
			session.sessionDateList = session.startDate;
		}

		// Assigned unconditionally, so uploadedImages takes whatever getBannerImages returns, even
		// when BannerImages is missing.
		data = UtilClass.getBannerImages(jsonResponse.optJSONArray("BannerImages"));
		session.uploadedImages = data;

		return session;
	}
}
