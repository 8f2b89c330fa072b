/*
 * Decrypts the status and message of a registration response and, when given, the caller's access
 * token, all with a key derived by decrypting privateKey with the fixed key "default".
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRegisterUserAction {

	public String statusCode;
	public String message;
	public String accessToken;

	public void doParse(String response, String privateKey, String accessToken) {
		if (UtilClass.isNullOrBlank(response)) {
			return;
		}
		JSONObject obj;
		try {
			obj = new JSONObject(response);
		} catch (Exception e1) {
			return;
		}
		try {
			JSONObject obj_res = obj.optJSONObject("ResultSet");
			if (obj_res != null) {
				String dfault = EncryptionDecryption.decryptString(privateKey, "default");

				// The access token comes from the caller, not from the response, yet it is
				// decrypted only when a "ResultSet" object is present.
				if (accessToken != null && !UtilClass.isNullOrBlank(accessToken)) {
					this.accessToken = EncryptionDecryption.decryptString(accessToken, dfault);
				}

				String s_message = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(s_message)) {
					message = EncryptionDecryption.decryptString(s_message, dfault);
				}
				String s_statusCode = obj_res.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(s_statusCode)) {
					statusCode = EncryptionDecryption.decryptString(s_statusCode, dfault);
				}
			}
		} catch (Exception e) {
		}
	}
}
