/*
 * Extracts and decrypts the "Message" and "StatusCode" of a question-post response's "ResultSet"
 * into public fields, leaving them unchanged when the response, the set or the private key is
 * missing.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseQuestionPost {

	public String statusCode;
	public String message;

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
			if (obj_res != null && !UtilClass.isNullOrBlank(privateKey)) {
				// The private key is first decrypted with the fixed key "default"; the result is
				// the key used for both response fields.
				String defaultKey = EncryptionDecryption.decryptString(privateKey, "default");
				
				String s_message = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(s_message)) {
					message = EncryptionDecryption.decryptString(s_message, defaultKey);
				}

				String s_statusCode = obj_res.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(s_statusCode)) {
					statusCode = EncryptionDecryption.decryptString(s_statusCode, defaultKey);
				}
			}
		} catch (Exception e) {
		}
	}

}
