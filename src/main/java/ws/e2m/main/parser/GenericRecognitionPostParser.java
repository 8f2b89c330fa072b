/*
 * Copies StatusCode and StatusMessage from a JSON reply into public fields, leaving each unchanged
 * when the reply is blank, unparseable or lacks that key.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class GenericRecognitionPostParser {
	/**
	 * Both start empty and keep values from earlier calls, because nothing resets them.
	 */
	public String statusMessage = "";
	public String statusCode = "";
	
	public void doParse(String response) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);

				String jsonStatusCode = jsonObject.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(jsonStatusCode)) {
					statusCode = jsonStatusCode;
				}

				String jsonMessage = jsonObject.optString("StatusMessage");
				if (!UtilClass.isNullOrBlank(jsonMessage)) {
					statusMessage = jsonMessage;
				}


			} catch (Exception e) {
			}
		}
	}
}
