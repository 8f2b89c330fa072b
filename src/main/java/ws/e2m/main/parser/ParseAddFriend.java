/*
 * Reads the ResultSet of an add-friend response and decrypts its message, status code and message
 * ID into public fields, using a key that is itself decrypted first. Fields absent from the
 * response keep their defaults, with statusCode "0" and MessageID left null.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddFriend {


	public String MessageID = null;
	public String message = "";
	public String statusCode = "0";

	public void doParse(String response, String key) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jRootObject = new JSONObject(response);
				JSONObject jResultSetObject = jRootObject
						.optJSONObject("ResultSet");
				// Both a ResultSet and a non-blank key are required; if either is missing, no
				// field is touched.
				if (jResultSetObject != null
						&& !UtilClass.isNullOrBlank(key)) {
					// Unlike the like and comment parsers, this one decrypts the key with an empty
					// key rather than "default".
					key = EncryptionDecryption.decryptString(key, "");

					String value = jResultSetObject.optString("Message");

					if (!UtilClass.isNullOrBlank(value)) {
						message = EncryptionDecryption.decryptString(value,
								key);
					}

					value = jResultSetObject.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(value)) {
						statusCode = EncryptionDecryption
								.decryptString(value, key);
					}

					value = jResultSetObject.optString("MessageID");
					if (!UtilClass.isNullOrBlank(value)) {
						MessageID = EncryptionDecryption.decryptString(value,
								key);
					}

				}

			} catch (Exception e) {

			}
		}
	}

}
