package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * Parses the scan voting response from the webService
 */
public class ParseScanVoting {

	// required
	public String statusCode, message;

	/**
	 * Parses the response from the server and stores in the class fields
	 * 
	 * @param response
	 *            response from the server
	 */
	public void doParse(String response, String EncryptionKey) {

		// A null or blank response leaves both fields at their previous value.
		if (UtilClass.isNullOrBlank(response))
			return;

		try {
			// Create JSON Object from the response string
			JSONObject jsonObj = new JSONObject(response);
			// get the ResultSet
			jsonObj = jsonObj.optJSONObject("ResultSet");
			// Validate the jsonObject
			if (jsonObj == null || UtilClass.isNullOrBlank(EncryptionKey))
				return;

			// The field values are decrypted with this key, which first has to be decrypted itself
			// with the fixed key "default".
			String key = EncryptionDecryption.decryptString(EncryptionKey, "default");
			String tmp = jsonObj.optString("Message");
			if (!UtilClass.isNullOrBlank(tmp))
				message = EncryptionDecryption.decryptString(tmp, key);
			// isSuccess
			tmp = jsonObj.optString("IsSuccess");
			// statusCode is filled from IsSuccess, not from a StatusCode field.
			if (!UtilClass.isNullOrBlank(tmp))
				statusCode = EncryptionDecryption.decryptString(tmp, key);

		} catch (Exception e) {
			return;
		}

	}

}
