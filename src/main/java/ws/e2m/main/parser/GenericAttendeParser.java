/*
 * Applies one event's attendee sync payload to the local database. It records the last-modified
 * time and deletes the attendees listed as removed, together with their group rows. It then turns
 * each entry under "Data" into an Attendee, upserts them, and rebuilds their per-group membership
 * rows. When asked, it replaces the event's group list from "Taxonomy". While parsing, getAttende
 * also watches for the signed-in user's own entry, switches that user's push topic subscriptions
 * and keeps the user's group. getAttende reads the eventID field, which doParseAttende sets before
 * any entry is parsed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.util.UtilClass;

public class GenericAttendeParser {
	
	/**
	 * Comma-joined IDs: seeded with the deleted IDs, extended with each parsed attendee's ID, then
	 * set to an empty string once attendees are upserted, so it is empty when doParseAttende
	 * returns.
	 */
	private String attendeIds;
	/**
	 * Reset to null on each parse and set by getAttende to the trimmed group ID of the current
	 * user's entry, so it stays null when that user is not in the payload.
	 */
	String currentSubScribeGroup;
	/**
	 * Deleted IDs with the trailing comma removed; it is not reset per call, so it keeps the value
	 * from the last payload that had a non-blank "Deleted" entry.
	 */
	public String deleted;
	String lastModifiedDate;
	/**
	 * Read once when the parser is created, so a user change after that is not seen by this
	 * instance.
	 */
	String currentUserID = UtilClass.getInstance().user.userID;
	/**
	 * Reset per call; set when any parsed entry's ID equals currentUserID, ignoring case.
	 */
	boolean isfoundUser = false;

	/**
	 * The order matters: deletions run before the upsert, so an ID both deleted and sent in "Data"
	 * ends up present. Group rows are rebuilt only after the attendees are stored.
	 */
	public void doParseAttende(DataBaseHandler db_Handler,
							   JSONObject object, String eventID, boolean isToGetTaxonomy) {

		ArrayList<Attendee> attendeList = new ArrayList<Attendee>();
		currentSubScribeGroup = null;
		isfoundUser = false;
		// Kept in a field because getAttende builds the push topic names from it.
		this.eventID = eventID;

		String isFullsync = object
				.optString("DataType");

		UtilClass.isNullOrBlank(isFullsync);

		lastModifiedDate = object
				.optString("LastModifiedDate");
		// A blank value or the BLANK_DATE sentinel is not stored as a sync mark, so the previous
		// mark stays in force.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate
						.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			db_Handler.insertLastUpdateTime(
					"ATTENDEES", lastModifiedDate,
					eventID, null);

		}

		String deleteString = object
				.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deleteString)) {
			deleted = UtilClass
					.removeCommaAtEnd(deleteString);

			attendeIds = deleted;

			// The ID list is split, trimmed and quoted by sqlInList, e.g. "12, 15" becomes IN
			// ('12','15'), with eventID quoted the same way.
			String attendeDelete = "DELETE FROM Attendee WHERE EventID="
					+ sqlLiteral(eventID) + " AND " + "AttendeeID"
					+ " IN (" + sqlInList(deleted) + ")";
			db_Handler.ExecuteRequest(attendeDelete);
			db_Handler.deleteGroupedAttendee(attendeIds,eventID);
		}

		Attendee attende = null;

		// "Data" may be an array or a single object; optJSONArray yields null for a non-array,
		// which sends control to the single-object branch.
		JSONArray myEntries = object
				.optJSONArray("Data");
		if (myEntries != null) {
			int length = myEntries.length();
			attendeList = new ArrayList<Attendee>(length);
			JSONObject myObj = null;
			for (int i = 0; i < length; i++) {

				myObj = myEntries.optJSONObject(i);
				if (myObj != null) {

					attende = getAttende(myObj);
					attende.eventID = eventID;
					attendeList.add(attende);

					if (UtilClass.isNullOrBlank(attendeIds))
						attendeIds = attende.attendeeID;
					else
						attendeIds = attendeIds + ","
								+ attende.attendeeID;
				}
			}
		} else {

			JSONObject mObj = object
					.optJSONObject("Data");
			if (mObj != null) {
				attendeList = new ArrayList<Attendee>(1);
				attende = getAttende(mObj);
				attende.eventID = eventID;
				attendeList.add(attende);

				if (!attendeList.isEmpty()) {
					db_Handler.insertorupdateAttendee(attendeList);
				}
			}
		}

		if (!attendeList.isEmpty()) {
			db_Handler.insertorupdateAttendee(attendeList);
		}
		// Holds one Attendee per (attendee, group) pair to be written as grouped rows.
		ArrayList<Attendee> attendeList1 = new ArrayList<Attendee>();
		attendeIds = "";

		StringBuilder mAttendeeIdsStr = new StringBuilder();

		// Example: groupId "3,7" adds two copies with groupId "3" and "7", while groupId "3" adds
		// the original object. A blank groupId adds no row, but its ID still joins the delete list
		// below.
		for (Attendee mAttendee : attendeList) {

			// The first ID is appended without a leading comma, giving e.g. "12,15".
			if (UtilClass.isNullOrBlank(mAttendeeIdsStr
					.toString())) {
				mAttendeeIdsStr.append(mAttendee.attendeeID);
			} else {
				mAttendeeIdsStr.append(",");
				mAttendeeIdsStr.append(mAttendee.attendeeID);
			}

			if (mAttendee != null) {
				if (!UtilClass.isNullOrBlank(mAttendee.groupId)) {

					if (mAttendee.groupId.contains(",")) {
						// Parts are not trimmed, so "3, 7" yields the groups "3" and " 7".
						String array[] = mAttendee.groupId.split(",");
						if (array.length > 0) {
							for (String string : array) {
								Attendee mAttendee12 = cloneAttendee(
										mAttendee, string);
								attendeList1.add(mAttendee12);
							}
						}
					} else {
						attendeList1.add(mAttendee);
					}
				}
			}

		}
		// The old grouped rows of every attendee in this payload are deleted, so attendees that
		// now lack groups keep no previous memberships.
		if (mAttendeeIdsStr.length() > 0) {
			String attendeDelete = "DELETE FROM GroupedAttendee WHERE EventID="
					+ sqlLiteral(eventID) + " AND " + "AttendeeID" + " IN ("
					+ sqlInList(mAttendeeIdsStr.toString()) + ")";
			db_Handler.ExecuteRequest(attendeDelete);
		}
		if (!attendeList1.isEmpty()) {
			db_Handler.insertorupdateGroupedAttendee(attendeList1);
			attendeList1.clear();
		}

		// Parsing Taxonomy
		if (isToGetTaxonomy) {
			GroupAttendee mGroupAttendee = null;

			JSONArray mAttendeeTaxonomy = object
					.optJSONArray("Taxonomy");

			ArrayList<GroupAttendee> mGroupAttendeList = null;

			if (mAttendeeTaxonomy != null) {
				int length = mAttendeeTaxonomy.length();
				mGroupAttendeList = new ArrayList<GroupAttendee>(length);
				JSONObject myObj = null;
				for (int i = 0; i < length; i++) {

					myObj = mAttendeeTaxonomy.optJSONObject(i);
					if (myObj != null) {
						mGroupAttendee = getGroupAttendee(myObj);
						mGroupAttendee.eventID = eventID;
						mGroupAttendeList.add(mGroupAttendee);
					}

				}
			} else {
				JSONObject mObj = object
						.optJSONObject("Taxonomy");
				if (mObj != null) {
					mGroupAttendeList = new ArrayList<GroupAttendee>(1);
					mGroupAttendee = getGroupAttendee(mObj);
					mGroupAttendee.eventID = eventID;
					mGroupAttendeList.add(mGroupAttendee);

				}
			}

			// The event's group table is wiped and refilled only when at least one taxonomy entry
			// was parsed, so a payload without taxonomy leaves existing groups as they were.
			if (mGroupAttendeList != null && !mGroupAttendeList.isEmpty()) {
				String attendeDelete = "DELETE FROM GroupAttendee WHERE EventID = "
						+ sqlLiteral(eventID);
				db_Handler.ExecuteRequest(attendeDelete);
				db_Handler.insertorupdateGroupAttendee(mGroupAttendeList);
				mGroupAttendeList.clear();
			}

		}
	}

	/**
	 * Wraps the value in single quotes and doubles embedded quotes: O'Neil becomes 'O''Neil'.
	 * String.valueOf turns null into 'null'.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Splits on commas, trims each part and quotes it with sqlLiteral, e.g. "12, 15" becomes
	 * '12','15'.
	 */
	private static String sqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(sqlLiteral(id.trim()));
		}
		return sb.toString();
	}

	/**
	 * Copies every field shown one by one and replaces only groupId. A field added to Attendee but
	 * not here is lost on grouped rows.
	 */
	private Attendee cloneAttendee(Attendee mAttendee,
			String string) {
		Attendee mAttendee1 = new Attendee();
		mAttendee1.eventID = mAttendee.eventID;
		mAttendee1.attending = mAttendee.attending;
		mAttendee1.company = mAttendee.company;
		mAttendee1.designation = mAttendee.designation;
		mAttendee1.email = mAttendee.email;
		mAttendee1.attendeeID = mAttendee.attendeeID;
		mAttendee1.isEmailDisabled = mAttendee.isEmailDisabled;
		mAttendee1.isMessageDisabled = mAttendee.isMessageDisabled;
		mAttendee1.isPhoneNoDisabled = mAttendee.isPhoneNoDisabled;
		mAttendee1.lastUpdatedDate = mAttendee.lastUpdatedDate;
		mAttendee1.phone = mAttendee.phone;
		mAttendee1.profile = mAttendee.profile;
		mAttendee1.attendeeName = mAttendee.attendeeName;
		mAttendee1.attendeeImage = mAttendee.attendeeImage;
		mAttendee1.facebook = mAttendee.facebook;
		mAttendee1.linkedIn = mAttendee.linkedIn;
		mAttendee1.twitter = mAttendee.twitter;
		mAttendee1.privateView = mAttendee.privateView;
		mAttendee1.cannotView = mAttendee.cannotView;
		mAttendee1.groupId = string;
		
		mAttendee1.firstName = mAttendee.firstName;
		mAttendee1.lastName = mAttendee.lastName;
		mAttendee1.agendaViewType = mAttendee.agendaViewType;
		mAttendee1.IsVisible = mAttendee.IsVisible;
		
		mAttendee1.UserType = mAttendee.UserType;
		
		mAttendee1.fName = mAttendee.fName;
		mAttendee1.lName = mAttendee.lName;
		
		mAttendee1.CountryName = mAttendee.CountryName;
		mAttendee1.CallingCode = mAttendee.CallingCode;
		mAttendee1.UserProfileCustomQRPath = mAttendee.UserProfileCustomQRPath;
		mAttendee1.Attended = mAttendee.Attended;
		
		mAttendee1.simplifiedprofile = mAttendee.simplifiedprofile;
		
		mAttendee1.isMarkSafe = mAttendee.isMarkSafe;
		
		mAttendee1.Salutation = mAttendee.Salutation;
		mAttendee1.PriorityOrder = mAttendee.PriorityOrder;
		
		mAttendee1.isShowNetworkingDisabled = mAttendee.isShowNetworkingDisabled;
		mAttendee1.isShowCheckedInDisabled = mAttendee.isShowCheckedInDisabled;
		mAttendee1.isShowAttendeeListDisabled = mAttendee.isShowAttendeeListDisabled;

		mAttendee1.isExhibitor = mAttendee.isExhibitor; 
		
		return mAttendee1;
	}

	/**
	 * Each field is set only when its JSON value is non-blank; otherwise the Attendee default
	 * stays. Personal text passes through dataEncryption, while IDs and flags are stored as
	 * received.
	 */
	private Attendee getAttende(JSONObject mobj) {

		Attendee attende = new Attendee();
		String temp = mobj.optString("Attending");
		if (!UtilClass.isNullOrBlank(temp)) {

			attende.attending = temp;
		}
		temp = mobj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.cannotView = temp;
		}

		temp = mobj.optString("Company");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.company = UtilClass.dataEncryption(temp);
		}

		temp = mobj.optString("Designation");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.designation = UtilClass.dataEncryption(temp);
		}

		temp = mobj.optString("Email");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.email = UtilClass.dataEncryption(temp);
		}

		temp = mobj.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {

			attende.attendeeID = temp;
		}

		temp = mobj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isEmailDisabled = temp;
		}
		
		temp = mobj.optString("IsExhibitor");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isExhibitor = temp;
		}

		temp = mobj.optString("IsMessageDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isMessageDisabled = temp;
		}

		temp = mobj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isPhoneNoDisabled = temp;
		}

		temp = mobj.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.lastUpdatedDate = temp;
		}

		temp = mobj.optString("Phone");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.phone = UtilClass.dataEncryption(temp);
		}

		temp = mobj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.privateView = temp;
		}

		temp = mobj.optString("Profile");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.profile = UtilClass.dataEncryption(temp);
			// The simplified profile is derived from the plain text and then encrypted.
			attende.simplifiedprofile = UtilClass.dataEncryption(UtilClass.removeHTML(temp));
		}

		// The "http" prefix test also matches "https". Any other value is appended to a fixed
		// server prefix before dataEncryption.
		String s = mobj.optString("UserImage");
		if (!UtilClass.isNullOrBlank(s)) {
			// Relative image paths are resolved against the CMS server
			if (s.startsWith("http") || s.startsWith("https"))
				attende.attendeeImage = UtilClass.dataEncryption(s);
			else
				attende.attendeeImage = UtilClass.
						dataEncryption("https://cms.example/"
					.concat( s));
		}

		temp = mobj.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.attendeeName = UtilClass.dataEncryption(temp);
		}

		temp = mobj.optString("UserGroupID");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.groupId = temp;

		}

		// Names are trimmed before dataEncryption, so surrounding spaces never reach storage.
		temp = mobj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.firstName =  UtilClass.dataEncryption(temp.trim());

		}

		temp = mobj.optString("LastName");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.lastName =  UtilClass.dataEncryption(temp.trim());

		}

		JSONObject messageSocialblLinks = mobj
				.optJSONObject("SocialLinks");
		// socialLinks
		if (messageSocialblLinks != null) {

			temp = messageSocialblLinks.optString("Facebook");
			if (!UtilClass.isNullOrBlank(temp)) {
				attende.facebook = UtilClass.dataEncryption(temp);
			}

			temp = messageSocialblLinks.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(temp)) {
				attende.linkedIn = UtilClass.dataEncryption(temp);
			}

			temp = messageSocialblLinks.optString("Twitter");
			if (!UtilClass.isNullOrBlank(temp)) {
				attende.twitter = UtilClass.dataEncryption(temp);
			}

		}

		temp = mobj.optString("AgendaViewType");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.agendaViewType = temp;

		}

		temp = mobj.optString("IsVisible");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.IsVisible = temp;

		}

		temp = mobj.optString("IsShowCheckinDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isShowCheckedInDisabled = temp;

		}

		temp = mobj.optString("IsShowNetworkingDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isShowNetworkingDisabled = temp;

		}

		temp = mobj.optString("IsShowInAttendeeDisabled");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isShowAttendeeListDisabled = temp;

		}

		temp = mobj.optString("IsMarkedSafe");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.isMarkSafe = temp;

		}

		temp = mobj.optString("UserType");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.UserType =  UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.CountryName =  UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("CallingCode");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.CallingCode =  UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("UserProfileCustomQRPath");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.UserProfileCustomQRPath =  UtilClass.dataEncryption(temp);

		}

		temp = mobj.optString("Attended");
		if (!UtilClass.isNullOrBlank(temp)) {
			attende.Attended = temp;

		}

		// For the current user, exactly one of the two event topics ends up subscribed: the first
		// when isMarkSafe is "true" in any case, otherwise the second.
		if (attende.attendeeID
				.equalsIgnoreCase(currentUserID)) {
			isfoundUser = true;

			if (attende.isMarkSafe
					.equalsIgnoreCase("true")) {
				UtilClass.getInstance().firebaseTopicSubscribe(eventID + "_GMAS");
				UtilClass.getInstance().firebaseTopicUnsubscribe(eventID + "_GYTA");
			} else {
				UtilClass.getInstance().firebaseTopicSubscribe(eventID + "_GYTA");
				UtilClass.getInstance().firebaseTopicUnsubscribe(eventID + "_GMAS");
			}

			currentSubScribeGroup = attende.groupId
					.trim();

		}

		// Salutation
		if (mobj.has("Salutation")) {
			temp = mobj.optString("Salutation");
			if (!UtilClass.isNullOrBlank(temp)) {
				attende.Salutation =  UtilClass.dataEncryption(temp.trim());

			}
		}

		// PriorityOrder
		if (mobj.has("PriorityOrder")) {
			temp = mobj.optString("PriorityOrder");
			// A "0" priority is treated as unset and leaves the default in place.
			if (!UtilClass.isNullOrBlank(temp) && !temp.equalsIgnoreCase("0")) {
				attende.PriorityOrder = UtilClass.dataEncryption(temp.trim());

			}
		}

	return attende;
	}

	/**
	 * Set at the start of doParseAttende and read by getAttende for topic names.
	 */
	String eventID;

	/**
	 * Maps ID, Name, DisplayOrder and TaxonomyType onto a GroupAttendee as received; blank values
	 * leave the defaults.
	 */
	private GroupAttendee getGroupAttendee(JSONObject mobj) {

		GroupAttendee mAttendee = new GroupAttendee();

		String temp = mobj.optString("ID");

		if (!UtilClass.isNullOrBlank(temp)) {
			mAttendee.groupID = temp;
		}

		temp = mobj.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			mAttendee.groupName = temp;
		}

		temp = mobj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			mAttendee.groupDisplayOrder = temp;
		}

		temp = mobj.optString("TaxonomyType");
		if (!UtilClass.isNullOrBlank(temp)) {
			mAttendee.groupTaxonomyType = temp;
		}

		return mAttendee;

	}

}
