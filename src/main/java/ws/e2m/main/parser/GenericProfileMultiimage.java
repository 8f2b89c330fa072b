/*
 * Syncs profile images for one event from a JSON payload. doParseGenericProfileMultiimage first
 * records the LastModifiedDate stamp and deletes the images whose IDs are listed under Deleted. It
 * then builds ProfileImage rows from Data, given as an array or a single object, through
 * getAttendeeImages and upserts them in one call. eventID keeps the event of the latest call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.util.UtilClass;

public class GenericProfileMultiimage {

	private String eventID;

	public void doParseGenericProfileMultiimage(DataBaseHandler handler, JSONObject joObject, String elSerID) {
		JSONObject jdObject;
		JSONArray jArray;

		String dataType = joObject.optString("DataType");
		eventID = elSerID;

		UtilClass.isNullOrBlank(dataType);

		String lastModifiedDate = joObject.optString("LastModifiedDate");
		// A blank value or BLANK_DATE means no stamp is recorded under the ProfileMultiimage key.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))) {
			handler.insertLastUpdateTime("ProfileMultiimage", lastModifiedDate, elSerID, null);
		}

		String ids = joObject.optString("Deleted");
		if (!UtilClass.isNullOrBlank(ids)) {
			// The delete matches the ID column within the event, after the trailing comma is
			// stripped and the ids are quoted.
			handler.ExecuteRequest("DELETE FROM ProfileImage WHERE EventID=\"" + elSerID + "\" AND ID IN (" + quoteIdList(UtilClass.removeCommaAtEnd(ids)) + ")");
		}

		jArray = joObject.optJSONArray("Data");
		if (jArray != null) {
			int jaSize = jArray.length();
			ArrayList<ProfileImage> attendeeImagesList = new ArrayList<ProfileImage>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					ProfileImage attendeeImages = getAttendeeImages(jdObject);
					// This overrides any EventID read from the item, so each row carries the
					// caller's event.
					attendeeImages.EventID = elSerID;
					attendeeImagesList.add(attendeeImages);

				}
			}
			if (!attendeeImagesList.isEmpty()) {
				// The whole list goes to the handler in a single call, with no block splitting.
				handler.insertorupdateAttendeeImages(attendeeImagesList);
			}

		} else {
			jdObject = joObject.optJSONObject("Data");
			if (jdObject != null) {
				ArrayList<ProfileImage> attendeeImagesList = new ArrayList<ProfileImage>(1);

				ProfileImage attendeeImages = getAttendeeImages(jdObject);
				attendeeImages.EventID = elSerID;
				attendeeImagesList.add(attendeeImages);
				if (!attendeeImagesList.isEmpty()) {
					handler.insertorupdateAttendeeImages(attendeeImagesList);
				}
			}
		}

	}

	/**
	 * Same quoting as the other parsers: " x ,y" becomes 'x','y', and blank pieces are dropped.
	 */
	private static String quoteIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) {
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
	 * ParentID becomes UserID. Blank fields keep the model's defaults, except IsDefault, which is
	 * set in every case.
	 */
	private ProfileImage getAttendeeImages(JSONObject joObject) {
		ProfileImage attendeeImages = new ProfileImage();

		String data = joObject.optString("ParentID");
		if (!UtilClass.isNullOrBlank(data)) {
			attendeeImages.UserID = data;
		}

		data = joObject.optString("ID");
		if (!UtilClass.isNullOrBlank(data)) {
			attendeeImages.ID = data;
		}

		data = joObject.optString("Name");
		if (!UtilClass.isNullOrBlank(data)) {
			attendeeImages.Name = data;
		}

		data = joObject.optString("EventID");
		if (!UtilClass.isNullOrBlank(data)) {
			attendeeImages.EventID = data;
		}
		
		data = joObject.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(data)) {
			attendeeImages.LastModifiedDate = data;
		}
		
		data = joObject.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(data)) {
			// use the full-size image instead of the thumbnail
			data = data.replace("_thumb.jpeg", ".jpeg");
			// Absolute URLs are kept. Anything else is treated as a relative path and prefixed
			// with a fixed media host, so "u/p1_thumb.jpeg" ends up as that host followed by
			// "u/p1.jpeg".
			if(data.startsWith("http") || data.startsWith("https")){
				attendeeImages.ImageUrl = data;
			}else{
				attendeeImages.ImageUrl = "https://media.example/"+data;
			}
			
		}
		
		data = joObject.optString("OrderNo");
		if (!UtilClass.isNullOrBlank(data)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric OrderNo such as
			// "2.0". The exception leaves the parse method, and no images of that call are
			// upserted.
			attendeeImages.DisplayOrder = Integer.parseInt(data);
		}
		
		data = joObject.optString("IsDefault");
		// Only a case-insensitive "true" gives "1"; a missing or blank value, or any other text,
		// gives "0".
		if (!UtilClass.isNullOrBlank(data) && data .equalsIgnoreCase("true")) {
			attendeeImages.IsDefault = "1";
		}else{
			attendeeImages.IsDefault = "0";
		}
		return attendeeImages;
	}

}
