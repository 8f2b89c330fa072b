/*
 * Decrypts the "Message", "StatusCode" and "ID" of a rating response's "ResultSet" into public
 * fields, using a key obtained by decrypting privateKey with the fixed key "default".
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRateSession {
	public String message;
	public String statusCode;
	/**
	 * Stays null unless the response carries a non-blank "ID", so a null value means no ID was
	 * returned.
	 */
	public String ID = null;

	public void doParse(String response, String privateKey) {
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
			// Both a ResultSet and a private key are needed; otherwise all three fields keep their
			// prior values.
			if (obj_res != null && !UtilClass.isNullOrBlank(privateKey)) {
				String defaultKey = EncryptionDecryption.decryptString(privateKey, "default");
				
				String s_message = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(s_message)) {
					message = EncryptionDecryption.decryptString(s_message, defaultKey);
				}

				String s_statusCode = obj_res.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(s_statusCode)) {
					statusCode = EncryptionDecryption.decryptString(s_statusCode, defaultKey);
				}

				String s_Id = obj_res.optString("ID");
				if (!UtilClass.isNullOrBlank(s_Id)) {
					ID = EncryptionDecryption.decryptString(s_Id, defaultKey);
				}
			}
		} catch (Exception e) {
		}
	}
}
