/*
 * Reads the SignUpWithPIN object of a sign-up response into four public fields. The caller's key
 * is first decrypted with the fixed "default" key, and that key then decrypts LoginType,
 * PINMessage, StatusCode and UserID. Blank or absent values leave a field unchanged, and any
 * exception is swallowed.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseUserRegistration {

	public String  message;
	public String statusCode;
	public String userID;
	public String loginType;

	public void doParse(String response, String key) {
		if (UtilClass.isNullOrBlank(response))
			return;
		try {

			Log.e("response  == ", response.toString());

			JSONObject rootJSONObject = null;
			JSONObject megaSetObject = null;

			JSONObject jsonObject = new JSONObject(response);

			megaSetObject = jsonObject.optJSONObject("SignUpWithPIN");

			rootJSONObject = megaSetObject;

			if (rootJSONObject != null) {
				// The key is decrypted only when SignUpWithPIN exists, so a response without that
				// object leaves every field untouched.
				key = EncryptionDecryption.decryptString(key, "default");

				String temp = rootJSONObject.optString("LoginType");

				if (!UtilClass.isNullOrBlank(temp)) {

					temp = EncryptionDecryption.decryptString(temp, key);
					this.loginType = temp;
				}

				temp = rootJSONObject.optString("PINMessage");

				if (!UtilClass.isNullOrBlank(temp)) {

					temp = EncryptionDecryption.decryptString(temp, key);
					// The PINMessage value is the one stored in message.
					this.message = temp;
				}

				temp = rootJSONObject.optString("StatusCode");

				if (!UtilClass.isNullOrBlank(temp)) {

					temp = EncryptionDecryption.decryptString(temp, key);
					this.statusCode = temp;
				}

				temp = rootJSONObject.optString("UserID");

				if (!UtilClass.isNullOrBlank(temp)) {

					temp = EncryptionDecryption.decryptString(temp, key);
					this.userID = temp;
				}
			}
		} catch (Exception e) {
		}
	}
}
