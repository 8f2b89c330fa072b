/*
 * Reads the ValidEmailID object from an email-check response and fills message, statusCode and
 * loginType with decrypted values. Callers read the public fields after doParse returns; a field
 * whose value is missing or blank, or that is not reached before an exception, stays null.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseValidEmail {

	public String message;
	public String statusCode;
	public String loginType;

	public void doParse(String response, String encryptionKey) {
		try {
			if (UtilClass.isNullOrBlank(response))
				return;
			Log.e("response  == ", response.toString());
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse.optJSONObject("ValidEmailID");
			if (mainkobject == null)
				return;
			// The supplied key is first decrypted with the fixed key "default", and the result
			// decrypts every field below.
			String decryptKey = EncryptionDecryption.decryptString(
					encryptionKey, "default");

			String str = "";

			str = mainkobject.optString("Message");
			if (!UtilClass.isNullOrBlank(str)) {
				this.message = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(str)) {
				this.statusCode = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("LoginType");
			if (!UtilClass.isNullOrBlank(str)) {
				this.loginType = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

		} catch (Exception e) {

		}
	}
}
