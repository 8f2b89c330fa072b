/*
 * Applies a tutorial sync response found under "ResultSet". It deletes the tutorials listed in
 * "Deleted", builds one TutorialSettings from the set's flags, and builds Tutorial models from
 * "TutorialFiles", which may be an array or a single object. After the JSON step, for any
 * non-blank response, the event's TutorialSettings rows are deleted and the new settings and
 * tutorials are written. JSON errors are printed and swallowed, so the settings delete still runs
 * when parsing failed. mTutorialSettings and allTutorialList are assigned only when their data is
 * present and are not reset between calls.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Tutorial;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.util.UtilClass;

public class GenericTutorialDataParser
{
	private TutorialSettings mTutorialSettings;
	private ArrayList<Tutorial> allTutorialList;
	private DataBaseHandler dbHandler;

	public void doParse(DataBaseHandler dbHandler, String response, String eventID)
	{

		JSONObject jsonObject;
		if(!UtilClass.isNullOrBlank(response))
		{
			try
			{
				jsonObject = new JSONObject(response);
				jsonObject=jsonObject.optJSONObject("ResultSet");
				if(jsonObject!=null)
				{
					this.dbHandler=dbHandler;
					String deleted= jsonObject.optString("Deleted");
					if(!UtilClass.isNullOrBlank(deleted)) {
						// A Deleted value such as "12, 7" becomes an IN list of single-quoted IDs,
						// '12','7', limited to this event.
						String query_delete="DELETE FROM Tutorial WHERE EventID=\"" + eventID + "\" AND ID IN "+ "("+toQuotedIdList(UtilClass.removeCommaAtEnd(deleted))+")";
                        // Has its own try block so a failing delete does not stop the settings and
                        // files from being parsed.
                        try {
                            dbHandler.ExecuteRequest(query_delete);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
					}
							// Created whenever ResultSet exists; the flag values are kept as
							// strings exactly as received, and are empty when absent.
							mTutorialSettings=new TutorialSettings();
							mTutorialSettings.EventId=eventID;
							mTutorialSettings.Id=jsonObject.optString("ID");

						mTutorialSettings.IsSkipEnabled = jsonObject.optString("IsSkipEnabled");
						mTutorialSettings.IsEverytimeEnabled = jsonObject.optString("IsEverytimeEnabled");
						mTutorialSettings.FileType = jsonObject.optString("FileType");
						mTutorialSettings.IsHiddenFromMenuEnabled = jsonObject.optString("IsHiddenFromMenuEnabled");

					JSONArray jsonArray = jsonObject.optJSONArray("TutorialFiles");
							if (jsonArray != null) {
								int lenArray = jsonArray.length();
								allTutorialList=new ArrayList<Tutorial>(lenArray);
								for (int jIndex = 0; jIndex < lenArray; jIndex++) {
									JSONObject supportContactsObject = jsonArray.optJSONObject(jIndex);
									if (supportContactsObject != null) {
										Tutorial tutorial=getTutorialInfo(supportContactsObject, eventID);
										allTutorialList.add(tutorial);
									}
								}
							}
							else
							{
								JSONObject supportContactsObject = jsonObject.optJSONObject("TutorialFiles");
								if (supportContactsObject != null) {
									allTutorialList=new ArrayList<Tutorial>(1);
									Tutorial tutorial=getTutorialInfo(supportContactsObject, eventID);
									allTutorialList.add(tutorial);
								}

							}

						}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Sits outside the try, so it runs even when the response is malformed or lacks
			// ResultSet; it precedes the insert so the new settings replace the event's old ones.
			String tutorialSettings="DELETE FROM TutorialSettings WHERE EventID=\""
					+ eventID + "\"";
			dbHandler.ExecuteRequest(tutorialSettings);

			if (mTutorialSettings != null) {

				dbHandler.insertorupdateTutorialSettings(mTutorialSettings);
			}
			if (allTutorialList != null&&!allTutorialList.isEmpty()) {

				dbHandler.insertorupdateTutorial(allTutorialList);
			}

		}

	}


	/**
	 * Splits on commas, trims each piece, drops empty pieces and wraps the rest in single quotes
	 * with embedded quotes doubled; for "12, 7,,O'X" the pieces 12, 7, empty and O'X give
	 * '12','7','O''X'.
	 */
	private static String toQuotedIdList(String ids) {
		StringBuilder builder = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return builder.toString();
	}

	/**
	 * Builds one Tutorial for the given event, setting each field only when its JSON value is not
	 * blank.
	 */
	private Tutorial getTutorialInfo(JSONObject supportContactsObject, String eventID) {

		Tutorial tutorial_object = new Tutorial();
		String infoString;
		tutorial_object.EventId = eventID;

		infoString = supportContactsObject.optString("ID");
		if (!UtilClass.isNullOrBlank(infoString)) {
			tutorial_object.Id = infoString;
		}

		infoString = supportContactsObject.optString("FileName");
		if (!UtilClass.isNullOrBlank(infoString)) {
			tutorial_object.FileName = infoString;
		}
		infoString = supportContactsObject.optString("FilePath");
		if (!UtilClass.isNullOrBlank(infoString)) {
			if(infoString.startsWith("http")||infoString.startsWith("https")) {
				tutorial_object.UrlPath = infoString;
			}else{
				tutorial_object.UrlPath ="https://content.example/"+infoString;
			}
		}
		infoString = supportContactsObject.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(infoString)) {
			tutorial_object.DisplayOrder = infoString;
		}
		infoString = supportContactsObject.optString("ScreenX");
		if (!UtilClass.isNullOrBlank(infoString)) {
			tutorial_object.ScreenX = infoString;
		}
		infoString = supportContactsObject.optString("ScreenY");
		if (!UtilClass.isNullOrBlank(infoString)) {
			tutorial_object.ScreenY = infoString;
		}




		return tutorial_object;

	}

}
