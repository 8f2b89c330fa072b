/*
 * Parses a rating response and replaces the stored rating rows. doParse reads ResultSet, keeps
 * Message and StatusCode as plain text, and builds one UserRateResponse per Data entry through
 * getRateResponses, tagging each with the caller's event, user and group IDs. It then empties the
 * UserRateResponse table and inserts the kept list unless the status is "0".
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.UserRateResponse;
import ws.e2m.main.util.UtilClass;

public class ParseUserRateResponse {
	public String message = "";
	public String StatusCode = "";
	private JSONObject rateSetObj;
	private JSONArray listObj;
	public ArrayList<UserRateResponse> rateResponseList;
	private String deleted;

	/**
	 * Parse errors are swallowed, and the delete below runs anyway, even for a blank or malformed
	 * response.
	 */
	public void doParse(DataBaseHandler dbObject, String response, String eventId, String userId, String groupId) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject rateSetObj = null;
				UserRateResponse obj;
				JSONObject jsonObject = new JSONObject(response);

				this.rateSetObj = jsonObject.optJSONObject("ResultSet");

				// The local rateSetObj shadows the field of the same name, and both refer to the
				// same ResultSet object.
				rateSetObj = this.rateSetObj;

				if (rateSetObj != null) {

					String temp = rateSetObj.optString("Message");

					if (!UtilClass.isNullOrBlank(temp)) {
						this.message = temp;
					}

					temp = rateSetObj.optString("StatusCode");

					if (!UtilClass.isNullOrBlank(temp)) {
						this.StatusCode = temp;
					}

					// Data may be an array of ratings or a single object; both shapes produce a
					// list.
					listObj = rateSetObj.optJSONArray("Data");

					if (listObj != null) {

						int listSize = listObj.length();

						rateResponseList = new ArrayList<UserRateResponse>(listSize);
						JSONObject jsobject;

						for (int i = 0; i < listSize; i++) {

							jsobject = listObj.getJSONObject(i);
							if (jsobject != null) {

								obj = getRateResponses(jsobject);
								obj.EventID = eventId;
								obj.UserID = userId;
								obj.GroupID = groupId;
								rateResponseList.add(obj);
							}
						}
					} else {

						jsonObject = rateSetObj.optJSONObject("Data");

						if (jsonObject != null) {

							rateResponseList = new ArrayList<UserRateResponse>(1);
							obj = getRateResponses(jsonObject);
							obj.EventID = eventId;
							obj.UserID = userId;
							obj.GroupID = groupId;
							rateResponseList.add(obj);

						}
					}
				}
			} catch (Exception e) {
			}
		}

		dbObject.ExecuteRequest("DELETE FROM	 UserRateResponse");

		// StatusCode defaults to "", so a response without StatusCode still inserts its rows. A
		// status of "0" skips the insert after the table has already been cleared, leaving it
		// empty.
		if (rateResponseList != null && !rateResponseList.isEmpty()&& !StatusCode.equalsIgnoreCase("0"))
			dbObject.insertorupdateTableUserRateResponse(rateResponseList);

	}

	/**
	 * Maps QuestionID, Rate and Comment as received, with Rate stored in Rating; absent keys leave
	 * the defaults.
	 */
	private UserRateResponse getRateResponses(JSONObject fromJSonList) {
		UserRateResponse obj = new UserRateResponse();
		String temp = fromJSonList.optString("QuestionID");

		if (!UtilClass.isNullOrBlank(temp)) {

			obj.QuestionID = temp;
		}
		temp = fromJSonList.optString("Rate");

		if (!UtilClass.isNullOrBlank(temp)) {

			obj.Rating = temp;
		}
		temp = fromJSonList.optString("Comment");

		if (!UtilClass.isNullOrBlank(temp)) {

			obj.Comment = temp;
		}

		return obj;
	}

}
