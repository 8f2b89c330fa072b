/*
 * Reads the ResultSet of a video-wall comment response into public string fields: the liked user,
 * an ID read from "Photoid", the status code and the total count. The incoming key is decrypted
 * with "default" as its key, and that result then decrypts each field. Any field that is absent or
 * blank keeps its initial value, for example TotalCount "0". Parse or decryption exceptions are
 * swallowed, so the fields may end up only partly updated.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddCommentVideoWall {


	public String likedUser = "";
	public String Photoid = "";
	public String TotalCount = "0";
	public String StatusCode = "";

	public void doParse(String response, String key) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {

				JSONObject jRootObject = new JSONObject(response);
				JSONObject jResultSetObject = jRootObject
						.optJSONObject("ResultSet");
				if (jResultSetObject != null) {

					// The key is decrypted only when a ResultSet exists; without one, every field
					// keeps its initial value.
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

					value = jResultSetObject.optString("Photoid");
					if (!UtilClass.isNullOrBlank(value)) {
						Photoid = EncryptionDecryption.decryptString(value, key);
					}

					value = jResultSetObject.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(value)) {
						StatusCode = EncryptionDecryption.decryptString(value, key);
					}

					value = jResultSetObject.optString("TotalCount");
					if (!UtilClass.isNullOrBlank(value)) {
						TotalCount = EncryptionDecryption.decryptString(value, key);
					}
				}

			} catch (Exception e) {

			}
		}
	}
}
