/*
 * Reads top-level isSuccess and message strings from an exhibitor meeting check response and
 * copies them as plain text, without decryption; blank or missing values leave the fields null.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseVerifyExhibitorForMeeting {

	public String message;
	public String isSuccess;

	public void doParse(String response) {
		try {
			if (UtilClass.isNullOrBlank(response))
				return;

			JSONObject jo = new JSONObject(response);

			
			String str = "";

			str = jo.optString("isSuccess");
			if (!UtilClass.isNullOrBlank(str)) {
				this.isSuccess = str;
			}
			str = jo.optString("message");
			if (!UtilClass.isNullOrBlank(str)) {
				this.message = str;
			}

		} catch (Exception e) {
		}
	}

}
