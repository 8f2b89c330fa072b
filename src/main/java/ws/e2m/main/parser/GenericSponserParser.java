/*
 * Imports one event's sponsor payload into the local database. It records the payload's
 * last-modified time and deletes the sponsors listed under Deleted. It then upserts the sponsors
 * under Data and replaces the event's sponsor taxonomy rows with those under Taxonomy. Data and
 * Taxonomy may each be a JSON array or a single object, and both shapes get the same field
 * mapping. getSponsers maps one record to a Sponsor, and toSqlList turns the comma-separated
 * deleted IDs into a quoted SQL IN list.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class GenericSponserParser {

	private String deleted;
	private String lastModifiedDate;

	public ArrayList<Sponsor> sponsersList;
	public ArrayList<LayoutChildSponsor> layoutChildList;

	public void doParseSponsors(DataBaseHandler handler, JSONObject rootObject,String eventId) {

		UtilClass.isNullOrBlank(rootObject.optString("DataType"));

		lastModifiedDate = rootObject.optString("LastModifiedDate");
		String deletedIds = rootObject.optString("Deleted");

		// The update time is stored only when a real date came in, so a blank value or the
		// UtilClass.BLANK_DATE placeholder leaves the stored time unchanged.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate
						.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			handler.insertLastUpdateTime("SPONSORS", lastModifiedDate,
					eventId, null);
		}

		if (!UtilClass.isNullOrBlank(deletedIds)) {
			// The trailing comma is stripped first, and if nothing is left after that, no DELETE
			// is sent.
			deleted = UtilClass.removeCommaAtEnd(deletedIds);
			if (!UtilClass.isNullOrBlank(deleted))
				handler.ExecuteRequest("DELETE FROM Sponsor WHERE EventID="
						+ "\"" + eventId + "\"" + " AND Instanceid IN ("
						+ toSqlList(deleted) + ")");
		}

		JSONArray jsondata = rootObject.optJSONArray("Data");

		if (jsondata != null) {
			int arraylength = jsondata.length();
			sponsersList = new ArrayList<Sponsor>(arraylength);
			// An empty array writes nothing, and null entries are skipped but still count toward
			// reaching the last index.
			for (int i = 0; i < arraylength; i++) {
				JSONObject object = jsondata.optJSONObject(i);
				if (object != null) {
					Sponsor sponsors = getSponsers(object);
					sponsors.eventID = eventId;
					sponsersList.add(sponsors);
				}
				// Write to the database in blocks, flushing the rest after the last entry
				if(sponsersList.size() > UtilClass.DATA_BLOCK_SIZE){
					handler.insertorupdateSponsor(sponsersList);
					sponsersList.clear();
				}else if(i == arraylength-1){
					handler.insertorupdateSponsor(sponsersList);
					sponsersList.clear();
				}
			}
		} else {
			JSONObject object = rootObject.optJSONObject("Data");
			if (object != null) {
				sponsersList = new ArrayList<Sponsor>(1);
				Sponsor sponsors = getSponsers(object);
				sponsors.eventID = eventId;
				sponsersList.add(sponsors);
				handler.insertorupdateSponsor(sponsersList);
			}
		}
		
		
		JSONArray taxonomyjsondata = rootObject.optJSONArray("Taxonomy");

		if (taxonomyjsondata != null) {
			int arraylength = taxonomyjsondata.length();
			layoutChildList = new ArrayList<LayoutChildSponsor>(arraylength);
			for (int i = 0; i < arraylength; i++) {
				JSONObject object = taxonomyjsondata.optJSONObject(i);
				if (object != null) {
					LayoutChildSponsor layoutChildSponsor = new LayoutChildSponsor();
					layoutChildSponsor.eventID = eventId;
					// Every taxonomy row is tagged with layout "10", which is the same value the
					// DELETE below uses to find this event's sponsor taxonomy rows.
					layoutChildSponsor.layoutFor = "10";

					String isPrivate = object.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(isPrivate))
						layoutChildSponsor.isPrivate = isPrivate;

					String Displayorder = object.optString("DisplayOrder");
					if (!UtilClass.isNullOrBlank(Displayorder))
						layoutChildSponsor.Displayorder = Displayorder;

					String key = object.optString("ID");
					if (!UtilClass.isNullOrBlank(key))
						layoutChildSponsor.key = key;
					
					String value = object.optString("Name");
					if (!UtilClass.isNullOrBlank(value))
						layoutChildSponsor.value = value;

					layoutChildList.add(layoutChildSponsor);
				}
			}
		} else {
			JSONObject object = rootObject.optJSONObject("Taxonomy");
			if (object != null) {
				layoutChildList = new ArrayList<LayoutChildSponsor>(1);
				 LayoutChildSponsor layoutChildSponsor = new LayoutChildSponsor();
				layoutChildSponsor.eventID = eventId;
				layoutChildSponsor.layoutFor = "10";

				String isPrivate = object.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(isPrivate))
					layoutChildSponsor.isPrivate = isPrivate;

				String Displayorder = object.optString("DisplayOrder");
				if (!UtilClass.isNullOrBlank(Displayorder))
					layoutChildSponsor.Displayorder = Displayorder;

				String key = object.optString("ID");
				if (!UtilClass.isNullOrBlank(key))
					layoutChildSponsor.key = key;
				String value = object.optString("Name");
				if (!UtilClass.isNullOrBlank(value))
					layoutChildSponsor.value = value;
				layoutChildList.add(layoutChildSponsor);
			}
		}
		// The old rows are removed only when new ones were parsed, so a payload without Taxonomy
		// leaves the existing rows in place. Deleting before inserting makes the result a full
		// replacement rather than a merge.
		if (layoutChildList != null
				&& !layoutChildList.isEmpty()) {
			handler.ExecuteRequest("DELETE FROM LayoutChildSponsor WHERE EventID="
					+ "\"" + eventId + "\"" + " AND LayoutFor= 10");
			handler.insertorupdateLayoutChildSponsor(layoutChildList);
		}

	}

	/**
	 * Quotes each ID and doubles any embedded single quote, so "a, b'c" becomes 'a','b''c'.
	 * Whitespace around each ID is trimmed.
	 */
	private static String toSqlList(String ids) {
		if (ids == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(id.trim().replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * Each field is copied only when the JSON value is non-blank, so missing keys keep the
	 * Sponsor's default values.
	 */
	private Sponsor getSponsers(JSONObject object) {
		Sponsor sponsors = new Sponsor();
		String instanceId = object.optString("ID");
		if (!UtilClass.isNullOrBlank(instanceId))
			sponsors.instanceId = instanceId;

		String Displayorder = object.optString("LayoutDisplayOrder");
		if (!UtilClass.isNullOrBlank(Displayorder))
			sponsors.layoutDisplayorder = Displayorder;

		String sponsorlogo = object.optString("Logo");
		// A logo path that does not start with "http" is treated as relative and prefixed with the
		// fixed CMS base, while absolute URLs are kept as they are.
		if (!UtilClass.isNullOrBlank(sponsorlogo))
			if(!sponsorlogo.startsWith("http") && !sponsorlogo.startsWith("https"))
				sponsors.sponsorlogoURL = "https://cms.example/"+sponsorlogo;
			else
				sponsors.sponsorlogoURL = sponsorlogo;

		String sponsorname = object.optString("Name");
		if (!UtilClass.isNullOrBlank(sponsorname))
			sponsors.sponsorname = sponsorname;

		String sponsortype = object.optString("Type");
		if (!UtilClass.isNullOrBlank(sponsortype))
			sponsors.sponsortype = sponsortype;
		

		String website = object.optString("Website");
		if (!UtilClass.isNullOrBlank(website))
			sponsors.website = website;

		String address = object.optString("Address");
		if (!UtilClass.isNullOrBlank(address))
			sponsors.Address = address;

		String boothNo = object.optString("BoothNo");
		if (!UtilClass.isNullOrBlank(boothNo))
			sponsors.BoothNo = boothNo;

		
		String ContactNo = object.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(ContactNo))
			sponsors.ContactNo = ContactNo;

		
		
		String DisplayOrderInCategory = object.optString("DisplayOrderInCategory");
		if (!UtilClass.isNullOrBlank(DisplayOrderInCategory))
			sponsors.DisplayOrderInCategory = DisplayOrderInCategory;

		
		// The banner images are passed on even when the key is absent, and whatever
		// UtilClass.getBannerImages returns is stored without a blank check.
		JSONArray jsonArray = object.optJSONArray("BannerImages");
		String multiImagesURL = UtilClass.getBannerImages(jsonArray);
		sponsors.SponsorMultiImageURLs = multiImagesURL;
		
		String description = object.optString("Description");
		if (!UtilClass.isNullOrBlank(description))
			sponsors.Description = description;
		
		
		String email = object.optString("EmailID");
		if (!UtilClass.isNullOrBlank(email))
			sponsors.Email = email;
		
		
		String CountryName = object.optString("CountryName");
		if (!UtilClass.isNullOrBlank(CountryName))
			sponsors.CountryName = CountryName;
		
		// The ShowInMobile flag is stored as the sponsor's viewType.
		String showInMobile = object.optString("ShowInMobile");
		if (!UtilClass.isNullOrBlank(showInMobile))
			sponsors.viewType = showInMobile;
		
		String meetingAttendeeList = object.optString("MeetingAttendeeList");
		if (!UtilClass.isNullOrBlank(meetingAttendeeList))
			sponsors.meetingAttendeeList = meetingAttendeeList;
		
		return sponsors;
	}

}
