/*
 * Reads a social wall edit response, copying its top-level "message" and "status" values into
 * message and statusCode. Both stay null when the input is blank, a key is missing or blank, or
 * the JSON fails to parse.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

/**
 * Handling social wall edit message Json
 * 
 * 
 */
public class ParseEditSocialWall {
	public String message;
	public String statusCode;

	public void doParse(String feedJson) {
		if (!UtilClass.isNullOrBlank(feedJson)) {
			try {

				JSONObject jobj = new JSONObject(feedJson);

				/* message */
				String msg_message = jobj.optString("message");
				if (!UtilClass.isNullOrBlank(msg_message))
					message = msg_message;

				/* status code */
				String msgStatusCode = jobj.optString("status");
				if (!UtilClass.isNullOrBlank(msgStatusCode))
					statusCode = msgStatusCode;

			} catch (Exception e) {

			}
		}
	}
}
