/*
 * Turns a JSON response holding a MatchUserKeysSet object into decrypted header strings and a list
 * of MatchingAttendees. doParse derives a decryption key from loginID and decrypts the header
 * fields. It then passes each InstanceSet element to getAttende and stamps the result with the
 * caller's eventID and userId. Results are left in public fields.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMatchmaking {

	/**
	 * Null until a response carries an InstanceSet, and not reset between calls.
	 */
	public ArrayList<MatchingAttendees> attendeList;
	public String eventID, parentID, entityID, deleted, lastModifiedDate,
			statusCode, message;

	public void doParse(String response, String entityID, String parentID,
			String eventID, String loginID,String userId) {
		if (!UtilClass.isNullOrBlank(response)) {
			// Any exception ends parsing silently, keeping whatever was assigned before it.
			try {

				JSONObject jsonObjRoot = new JSONObject(response);

				JSONObject MatchUserKeysSet = jsonObjRoot.optJSONObject("MatchUserKeysSet");
				if (MatchUserKeysSet != null) {
					// With a blank loginID no key is derived, so nothing at all is assigned,
					// including the three id fields.
					if (!UtilClass.isNullOrBlank(loginID)) {
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						String key = EncryptionDecryption.decryptString(
								loginID, "default");

						String Deleted = MatchUserKeysSet.optString("Deleted");
						if (!UtilClass.isNullOrBlank(Deleted)) {
							deleted = EncryptionDecryption.decryptString(
									Deleted, key);
						}
						String LastModifiedDate = MatchUserKeysSet
								.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(LastModifiedDate)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(LastModifiedDate, key);
						}
						String Message = MatchUserKeysSet.optString("Message");
						if (!UtilClass.isNullOrBlank(Message)) {
							message = EncryptionDecryption.decryptString(
									Message, key);
						}
						String StatusCode = MatchUserKeysSet
								.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(StatusCode)) {
							statusCode = EncryptionDecryption.decryptString(
									StatusCode, key);
						}
						MatchingAttendees attedeObj;
						JSONObject AttendeeSet;
						// InstanceSet may be an array or one object; the else branch handles the
						// single-object case as a one-element list.
						JSONArray jArroot = MatchUserKeysSet
								.optJSONArray("InstanceSet");

						if (jArroot != null) {

							int len = jArroot.length();
							attendeList = new ArrayList<MatchingAttendees>(len);

							for (int i = 0; i < len; i++) {
								AttendeeSet = jArroot.optJSONObject(i);
								if (AttendeeSet != null) {
									attedeObj = getAttende(AttendeeSet, key);
									attedeObj.eventID = eventID;
									// userId comes from the caller, not the JSON. The JSON UserID
									// goes into attendeeID in getAttende, so the two can differ
									// per record.
									attedeObj.userId = userId;
									attendeList.add(attedeObj);
								}
							}
						} else {
							AttendeeSet = MatchUserKeysSet.optJSONObject("InstanceSet");
							if (AttendeeSet != null) {
								attendeList = new ArrayList<MatchingAttendees>(1);
								attedeObj = getAttende(AttendeeSet, key);
								attedeObj.eventID = eventID;
								attedeObj.userId = userId;
								attendeList.add(attedeObj);
							}
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Decrypts Keywords, UserID and Percentage with the shared key, each only when non-blank.
	 * Percentage stays a decrypted string, not a number.
	 */
	private MatchingAttendees getAttende(JSONObject job, String key) {
		MatchingAttendees Obj = new MatchingAttendees();
		String Keywords = job.optString("Keywords");
		if (!UtilClass.isNullOrBlank(Keywords)) {
			Obj.keywords = EncryptionDecryption.decryptString(Keywords, key);
		}

		String UserID = job.optString("UserID");
		if (!UtilClass.isNullOrBlank(UserID)) {
			Obj.attendeeID = EncryptionDecryption.decryptString(UserID, key);
		}

		String Percentage = job.optString("Percentage");
		if (!UtilClass.isNullOrBlank(Percentage)) {
			Obj.percentage = EncryptionDecryption.decryptString(Percentage,
					key);
		}
		return Obj;
	}
}
