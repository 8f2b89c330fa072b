/*
 * Extracts the "Message" and "StatusCode" strings from a post response's "ResultSet" object into
 * public fields that the caller reads after doParse. Blank, missing or unparseable input leaves
 * both fields unchanged.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseOpenEventPost {

	public String statusCode;
	public String message;

	public void doParse(String response) {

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
			if (obj_res != null) {
				String s_message = obj_res.optString("Message");
				if (!UtilClass.isNullOrBlank(s_message)) {
					message = s_message;

				}

				String s_statusCode = obj_res.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(s_statusCode)) {
					statusCode = s_statusCode;

				}
			}
		} catch (Exception e) {
		}

	}
}
