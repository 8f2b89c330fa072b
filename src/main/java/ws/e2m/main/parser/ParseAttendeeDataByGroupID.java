/*
 * Turns a paged attendee response for one group into Attendee records and saves them through
 * DataBaseHandler. doParse reads the "Attendees" object, whose "Data" may be an array or a single
 * object. It maps each entry with getAttende, stamps the event and group IDs on it, and hands the
 * list to insertorupdateGroupedAttendee. It then copies the paging fields from the top level into
 * public fields, which the caller reads after the call. Contact, name and profile text goes
 * through UtilClass.dataEncryption, while flags, IDs and dates are kept as received.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeDataByGroupID {

	/**
	 * Paging metadata from the last parsed response. Each field changes only when the response has
	 * a non-blank value for it, so a missing key leaves the value from an earlier call in place.
	 */
	public String recordCount;
	public String totalPage;
	public String currentPage;
	public String nextPage;
	public String revisionNo;
	public String sortType;
	public String pageSize;

	/**
	 * Holds the attendees built by the latest doParse that found a Data entry. It is not cleared
	 * at the start of a call.
	 */
	ArrayList<Attendee> attendeListbyGroupId;

	/**
	 * Does nothing for a null or blank response. If the body is not valid JSON, the JSONObject
	 * constructor throws JSONException, which is printed, and the list and paging fields stay
	 * unchanged.
	 */
	public void doParse(DataBaseHandler db,String response, String eventid,
			String groupId) {

		if (!UtilClass.isNullOrBlank(response)) {

			try {

				JSONObject jObj = new JSONObject(response);

				JSONObject attendeesObjbygroupid = jObj
						.optJSONObject("Attendees");
				
				if (attendeesObjbygroupid != null) {
					// Attendees
					JSONArray dataArray = attendeesObjbygroupid.optJSONArray("Data");

					// Data is accepted either as an array or as one object. The array case is
					// tried first, and the object case only when optJSONArray returns null.
					if (dataArray != null) {
						int lenA = dataArray.length();
						attendeListbyGroupId = new ArrayList<Attendee>(lenA);

						for (int i = 0; i < lenA; i++) {

							JSONObject innerO = dataArray.optJSONObject(i);

							if (innerO != null) {

								Attendee attendee = getAttende(innerO);
								// These assignments run after getAttende, so the groupId argument
								// replaces any UserGroupID read from the entry.
								attendee.eventID = eventid;
								attendee.groupId = groupId;
								attendeListbyGroupId.add(attendee);
							}
						}
					} else {
						JSONObject dataObj = attendeesObjbygroupid.optJSONObject("Data");

						if (dataObj != null) {
							
							attendeListbyGroupId = new ArrayList<Attendee>(1);
							Attendee agroup = getAttende(dataObj);
							agroup.groupId = groupId;
							agroup.eventID = eventid;
							attendeListbyGroupId.add(agroup);
						}
					}
					
					// The database is written only when at least one entry was parsed, so an empty
					// Data array causes no insert.
					if(attendeListbyGroupId != null && !attendeListbyGroupId.isEmpty()){
						db.insertorupdateGroupedAttendee(attendeListbyGroupId);
					}
					
				}

				// The paging fields are read even when Attendees is absent, so a response with
				// only metadata still updates them.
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
				String pageSize = jObj.optString("PageSize");
				if (!UtilClass.isNullOrBlank(pageSize)) {
					this.pageSize = pageSize;
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	// Attende
	private Attendee getAttende(JSONObject jObj) {

		// Each key is read with optString and stored only when it passes isNullOrBlank, so absent
		// keys leave the Attendee field at its default.
		Attendee attendee = new Attendee();
		String string;

		// Attending
		string = jObj.optString("Attending");
		if (!UtilClass.isNullOrBlank(string))
			attendee.attending = string;

		// CannotViewOrSchedule
		string = jObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(string))
			attendee.cannotView = string;

		// Company
		string = jObj.optString("Company");
		if (!UtilClass.isNullOrBlank(string))
			attendee.company = UtilClass.dataEncryption(string);

		// Designation
		string = jObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(string))
			attendee.designation = UtilClass.dataEncryption(string);

		// Email
		string = jObj.optString("Email");
		if (!UtilClass.isNullOrBlank(string))
			attendee.email = UtilClass.dataEncryption(string);

		// ID
		string = jObj.optString("ID");
		if (!UtilClass.isNullOrBlank(string))
			attendee.attendeeID = string;

		// IsEmailDisabled
		string = jObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isEmailDisabled = string;

		// IsExhibitor
		string = jObj.optString("IsExhibitor");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isExhibitor = string;

		// IsMessageDisabled
		string = jObj.optString("IsMessageDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isMessageDisabled = string;

		// IsPhoneNoDisabled
		string = jObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isPhoneNoDisabled = string;

		// LastUpdatedDate
		string = jObj.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(string))
			attendee.lastUpdatedDate = string;

		// Phone
		string = jObj.optString("Phone");
		if (!UtilClass.isNullOrBlank(string))
			attendee.phone = UtilClass.dataEncryption(string);

		// PrivateViewPrivateSchedule
		string = jObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(string))
			attendee.privateView = string;

		// Profile
		string = jObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(string)) {
			attendee.profile = UtilClass.dataEncryption(string);
			// The plain-text profile is derived from the raw string and then encrypted like the
			// profile.
			attendee.simplifiedprofile = UtilClass.dataEncryption(UtilClass.removeHTML(string));
			
		}

		// UserImage
		string = jObj.optString("UserImage");
		if (!UtilClass.isNullOrBlank(string)) {
			// Values beginning with "http" are taken as full addresses. Anything else is treated
			// as a relative path and gets a fixed site prefix before dataEncryption, so
			// "img/a.png" becomes that prefix followed by "img/a.png".
			if (string.startsWith("http") || string.startsWith("https")) {
				attendee.attendeeImage = UtilClass.dataEncryption(string);
			} else {
				attendee.attendeeImage = UtilClass.dataEncryption("https://cms.example/" + string);
			}
		}

		// Name
		string = jObj.optString("Name");
		if (!UtilClass.isNullOrBlank(string))
			attendee.attendeeName = UtilClass.dataEncryption(string);

		// UserGroupID
		string = jObj.optString("UserGroupID");
		if (!UtilClass.isNullOrBlank(string))
			attendee.groupId = string;

		// FirstName
		string = jObj.optString("FirstName");
		// First and last names are trimmed before dataEncryption, unlike Name, which is used as
		// received.
		if (!UtilClass.isNullOrBlank(string))
			attendee.firstName = UtilClass.dataEncryption(string.trim());
		// LastName
		string = jObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(string))
			attendee.lastName = UtilClass.dataEncryption(string.trim());

		// Social links sit in a nested SocialLinks object. When it is missing, all three link
		// fields stay unset.
		JSONObject socialLinksObj = jObj.optJSONObject("SocialLinks");
		if (socialLinksObj != null) {

			// Facebook
			string = socialLinksObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(string))
				attendee.facebook = UtilClass.dataEncryption(string);
			// LinkedIn
			string = socialLinksObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(string))
				attendee.linkedIn = UtilClass.dataEncryption(string);
			// Twitter
			string = socialLinksObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(string))
				attendee.twitter = UtilClass.dataEncryption(string);
		}

		string = jObj.optString("AgendaViewType");
		if (!UtilClass.isNullOrBlank(string))
			attendee.agendaViewType = string;

		string = jObj.optString("IsVisible");
		if (!UtilClass.isNullOrBlank(string))
			attendee.IsVisible = string;

		string = jObj.optString("IsShowCheckinDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isShowCheckedInDisabled = string;
		
		string = jObj.optString("IsShowNetworkingDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isShowNetworkingDisabled = string;

		string = jObj.optString("IsShowInAttendeeDisabled");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isShowAttendeeListDisabled = string;

		string = jObj.optString("IsMarkedSafe");
		if (!UtilClass.isNullOrBlank(string))
			attendee.isMarkSafe = string;

		string = jObj.optString("UserType");
		if (!UtilClass.isNullOrBlank(string))
			attendee.UserType = UtilClass.dataEncryption(string);
		
		// CountryName
		string = jObj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(string))
			attendee.CountryName = UtilClass.dataEncryption(string);
		
		// CallingCode
		string = jObj.optString("CallingCode");
		if (!UtilClass.isNullOrBlank(string))
			attendee.CallingCode = UtilClass.dataEncryption(string);
		
		// UserProfileCustomQRPath
		string = jObj.optString("UserProfileCustomQRPath");
		if (!UtilClass.isNullOrBlank(string))
			attendee.UserProfileCustomQRPath = UtilClass.dataEncryption(string);
		
		//Attended
		string = jObj.optString("Attended");
		if (!UtilClass.isNullOrBlank(string))
			attendee.Attended = string;
		
		// Salutation
		if(jObj.has("Salutation")) {
			string = jObj.optString("Salutation");
			if (!UtilClass.isNullOrBlank(string))
				attendee.Salutation = UtilClass.dataEncryption(string.trim());
		}
		
		
		// PriorityOrder, "0" means no priority
		if(jObj.has("PriorityOrder")) {
			string = jObj.optString("PriorityOrder");
			// The comparison is textual: "0" is skipped, while "00" passes and is stored.
			if (!UtilClass.isNullOrBlank(string) && !string.equalsIgnoreCase("0"))
				attendee.PriorityOrder = UtilClass.dataEncryption(string.trim());
		}
		
		
		return attendee;
	}
	
}
