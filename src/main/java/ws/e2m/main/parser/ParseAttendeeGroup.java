/*
 * Decodes an encrypted attendee group set into AttendeeGroup objects without touching the
 * database. doParse first decrypts the supplied key with the fixed key "default". It then uses the
 * result to decrypt the set's Deleted and LastModifiedDate values and each group's ID and Name.
 * The results are left in public fields and attendegroupList for the caller to read.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeGroup {

	public String eventID;
	public String parentID;
	public String entityID;
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;

	public ArrayList<AttendeeGroup> attendegroupList;

	public void doParse(String response, String entityid, String parentid,
			String eventid, String key) {

		if (!UtilClass.isNullOrBlank(response)) {

			// Any exception in parsing or decryption is caught and ignored, so fields set before
			// the failure keep their new values.
			try {
				JSONObject jObj = new JSONObject(response);

				JSONObject groupSetObj = jObj.optJSONObject("GroupSet");
				
				if (groupSetObj != null) {

					// Without a non-blank key nothing is parsed, not even the event, parent and
					// entity IDs.
					if (!UtilClass.isNullOrBlank(key)) {
						this.eventID = eventid;
						this.parentID = parentid;
						this.entityID = entityid;
						String newKey = EncryptionDecryption.decryptString(key,
								"default");

						String string;

						// Deleted
						string = groupSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(string))
							deleted = EncryptionDecryption.decryptString(
									string, newKey);

						// LastModifiedDate
						string = groupSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(string))
							lastModifiedDate = EncryptionDecryption
									.decryptString(string, newKey);

			

						// InstanceSet may be an array or one object, and each group gets the
						// eventid passed in.
						JSONArray instanceArray = groupSetObj.optJSONArray("InstanceSet");

						if (instanceArray != null) {
							int lena = instanceArray.length();
							attendegroupList = new ArrayList<AttendeeGroup>(lena);

							for (int i = 0; i < lena; i++) {

								JSONObject innerO = instanceArray.optJSONObject(i);

								if (innerO != null) {

									AttendeeGroup attendeeGroup = getAttendegroup(innerO,
											newKey);
									attendeeGroup.eventID = eventid;
									attendegroupList.add(attendeeGroup);
								}
							}
						} else {

							JSONObject instanceObj = groupSetObj.optJSONObject("InstanceSet");

							if (instanceObj != null) {

								attendegroupList = new ArrayList<AttendeeGroup>(1);
								AttendeeGroup agroup = getAttendegroup(instanceObj, newKey);
								agroup.eventID = eventid;
								attendegroupList.add(agroup);
							}
						}

					}
				}
			} catch (Exception e) {

			}
		}

	}

	// AttendeeGroup
	private AttendeeGroup getAttendegroup(JSONObject jObj, String key) {

		// Receives the key already decrypted by doParse. ID and Name are decrypted with it only
		// when they are non-blank.
		AttendeeGroup group = new AttendeeGroup();
		String string;

		// ID
		string = jObj.optString("ID");
		if (!UtilClass.isNullOrBlank(string))
			group.id = EncryptionDecryption.decryptString(string, key);
		// Name
		string = jObj.optString("Name");
		if (!UtilClass.isNullOrBlank(string))
			group.name = EncryptionDecryption.decryptString(string, key);

		return group;
	}


}
