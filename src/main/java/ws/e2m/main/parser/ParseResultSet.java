package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * Parses the generic resultset response from the webService
 */
public class ParseResultSet {

	// required fields
	public String message = "", statusCode = "0", ID = "";

	/**
	 * Parses the response from the server and stores in the class fields
	 * 
	 * @param response
	 *            response from the server
	 * @param encryptedKey
	 *            encrypted key for the response values
	 * @param decryptKey
	 *            key for decrypting encryptedKey
	 */
	public void doParse(String response, String encryptedKey, String decryptKey) {
		// The defaults "", "0" and "" remain when the response is blank, has no ResultSet, or
		// fails to parse.
		if (UtilClass.isNullOrBlank(response))
			return;
		try {
			JSONObject resultObj = new JSONObject(response);
			// ResultSet
			resultObj = resultObj.optJSONObject("ResultSet");
			// Validate the jsonObject
			if (resultObj == null)
				return;

			// Unlike the other parsers, the key for decrypting encryptedKey comes from the caller
			// instead of being fixed.
			String key = EncryptionDecryption.decryptString(encryptedKey, decryptKey);
			// Message
			String str = resultObj.optString("Message");
			if (!UtilClass.isNullOrBlank(str))
				message = EncryptionDecryption.decryptString(str, key);
			// StatusCode
			str = resultObj.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(str))
				statusCode = EncryptionDecryption.decryptString(str, key);
			// ID
			str = resultObj.optString("ID");
			if (!UtilClass.isNullOrBlank(str))
				ID = EncryptionDecryption.decryptString(str, key);

		} catch (Exception e) {
		}
	}
}
