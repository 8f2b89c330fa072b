/*
 * Reads the PollSurveyStatus object of a poll or survey response into MessageCode and MessageText
 * as plain strings.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseVerifyPollSurveyResponse {

	/**
	 * These defaults stay in place whenever the response, the PollSurveyStatus object or the
	 * single value is missing or blank, so a failed parse reads as code "0" with empty text.
	 */
	public String MessageCode = "0";
	public String MessageText = "";

	public void doParse(String response) {
		try {
			if (UtilClass.isNullOrBlank(response))
				return;
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse
					.optJSONObject("PollSurveyStatus");
			if (mainkobject == null)
				return;
			String str = "";

			str = mainkobject.optString("MessageCode");
			if (!UtilClass.isNullOrBlank(str)) {
				this.MessageCode = str;
			}
			str = mainkobject.optString("MessageText");
			if (!UtilClass.isNullOrBlank(str)) {
				this.MessageText = str;
			}

		} catch (Exception e) {
		}
	}

}
