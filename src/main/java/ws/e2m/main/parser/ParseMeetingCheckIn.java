/*
 * Reads a ValidateUserForMeeting object from a JSON response and decrypts its Message and
 * IsSuccess values into public fields, using a key derived from loginID.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMeetingCheckIn {

	public String message, isSuccess;

	public void doParse(String response, String loginID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {

				JSONObject jsonObjRoot = new JSONObject(response);

				JSONObject root = jsonObjRoot
						.optJSONObject("ValidateUserForMeeting");
				if (root != null) {
					if (!UtilClass.isNullOrBlank(loginID)) {
						// Both fields depend on this key. A blank loginID, a missing root object
						// or any exception leaves both fields unchanged.
						String key = EncryptionDecryption.decryptString(loginID, "default");
						
						String Message = root.optString("Message");
						if (!UtilClass.isNullOrBlank(Message)) {
							message = EncryptionDecryption
									.decryptString(Message, key);
						}

						String IsSuccess = root.optString("IsSuccess");
						if (!UtilClass.isNullOrBlank(IsSuccess)) {
							isSuccess = EncryptionDecryption.decryptString(
									IsSuccess, key);
						}

					}
				}
			} catch (Exception e) {
			}

		}
	}

}
