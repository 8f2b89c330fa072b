/*
 * Reads the ResultSet of a like response and decrypts the liked user, status code and total count
 * into public string fields. The incoming key is decrypted with "default" as its key, and that
 * result decrypts each field. Absent or blank fields keep their initial values, so TotalCount
 * stays "0". Parse and decryption exceptions are swallowed.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddLike {


	public String likedUser = "";
	public String TotalCount = "0";
	public String StatusCode = "";

	public void doParse(String response, String key) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {

				JSONObject jRootObject = new JSONObject(response);
				JSONObject jResultSetObject = jRootObject
						.optJSONObject("ResultSet");
				if (jResultSetObject != null) {

					// The key is decrypted only once a ResultSet is present; each later decryption
					// depends on this result.
					key = EncryptionDecryption.decryptString(key, "default");

					String value = jResultSetObject.optString("LikedUser");

					if (!UtilClass.isNullOrBlank(value)) {
						likedUser = EncryptionDecryption.decryptString(value,
								key);
					}

					value = jResultSetObject.optString("Message");
					if (!UtilClass.isNullOrBlank(value)) {
						EncryptionDecryption.decryptString(value, key);
					}

					value = jResultSetObject.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(value)) {
						StatusCode = EncryptionDecryption.decryptString(value,
								key);
					}

					value = jResultSetObject.optString("TotalCount");
					if (!UtilClass.isNullOrBlank(value)) {
						TotalCount = EncryptionDecryption.decryptString(value,
								key);
					}
				}

			} catch (Exception e) {

			}
		}
	}
}
