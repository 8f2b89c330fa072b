/*
 * Replaces an event's poll settings with the contents of one payload. Data, given as an array of
 * objects or a single object, is mapped by getPollSettings into PollSettings tagged with the event
 * ID. All existing PollSettings rows for the event are deleted, and the new list is then inserted.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.PollSettings;
import ws.e2m.main.util.UtilClass;

public class GenericPollSettingsParser {

	public ArrayList<PollSettings> pollSettingsList;

	public void doParsePollSettings(DataBaseHandler mydbHandler, JSONObject pollSettingsJsonObject,String eventID){
		String DataType = pollSettingsJsonObject.optString("DataType");
		if(!UtilClass.isNullOrBlank(DataType)){}

		JSONArray dataArry = pollSettingsJsonObject.optJSONArray("Data");
		if(dataArry != null){
			int dataArryLength = dataArry.length();
			pollSettingsList = new ArrayList<PollSettings>(dataArryLength);
			for (int i = 0; i < dataArryLength; i++){
				JSONObject jsonDataArray = dataArry.optJSONObject(i);
				if(jsonDataArray != null){
					PollSettings pollSettings = getPollSettings(jsonDataArray); 
					pollSettings.eventID = eventID;
					pollSettingsList.add(pollSettings);
				}
			}	

		}else{
			JSONObject jsObjectDataArray = pollSettingsJsonObject.optJSONObject("Data");
			if(jsObjectDataArray != null){
				pollSettingsList = new ArrayList<PollSettings>(1);
				PollSettings pollSettings = getPollSettings(jsObjectDataArray); 
				pollSettings.eventID = eventID;
				pollSettingsList.add(pollSettings);
			}
		}

		// This delete runs even when Data is absent or empty. In that case the event ends up with
		// no poll settings rather than keeping the old ones.
		mydbHandler.ExecuteRequest("DELETE FROM PollSettings WHERE EventID="+"\""+eventID+"\"");
		if (pollSettingsList != null&& !pollSettingsList.isEmpty()) {
			mydbHandler.insertorupdatePollSetting(pollSettingsList);
		}
	}

	/**
	 * Copies each of the five keys only when its value is non-blank. An absent key, read by
	 * optString as an empty string, leaves that PollSettings field at its default.
	 */
	private PollSettings getPollSettings(JSONObject jsonDataArray){
		PollSettings pollSettings = new PollSettings();

		String IsEnable = jsonDataArray.optString("IsEnable");
		if(!UtilClass.isNullOrBlank(IsEnable)){
			pollSettings.IsEnable = IsEnable;
		}

		String HeaderKey = jsonDataArray.optString("HeaderKey");
		if(!UtilClass.isNullOrBlank(HeaderKey)){
			pollSettings.HeaderKey = HeaderKey;
		}

		String AWSurl = jsonDataArray.optString("AWSurl");
		if(!UtilClass.isNullOrBlank(AWSurl)){
			pollSettings.AWSurl = AWSurl;
		}

		String AWSUrlType = jsonDataArray.optString("AWSUrlType");
		if(!UtilClass.isNullOrBlank(AWSUrlType)){
			pollSettings.AWSUrlType = AWSUrlType;
		}

		String UserPollSubmitListAwsApiURL = jsonDataArray.optString("UserPollSubmitListAwsApiURL");
		if(!UtilClass.isNullOrBlank(UserPollSubmitListAwsApiURL)){
			pollSettings.UserPollSubmitListAwsApiURL = UserPollSubmitListAwsApiURL;
		}
		return pollSettings;
	}
}
