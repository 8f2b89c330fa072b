/*
 * Stores an event's AWS weather settings from a JSON object. It copies the four known keys into an
 * AWSWeatherSettings bean and tags the bean with the event ID. It then removes the event's
 * existing row and inserts the bean.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AWSWeatherSettings;
import ws.e2m.main.util.UtilClass;

public class GenericAWSWeatherSettingsParser {


	public void doParseAWSWeatherSettingsParser(DataBaseHandler dbHandler, JSONObject data, String eventID) {
		AWSWeatherSettings bean;
		if( data != null){
			 bean = new AWSWeatherSettings();
			 String temp=null;
			 temp=data.optString("IsEnable");
			 if(!UtilClass.isNullOrBlank(temp)){
				 bean.IsEnableAWSApiCall=temp;
			 }

			 temp=data.optString("AWSHeader");
			 if(!UtilClass.isNullOrBlank(temp)){
				 bean.AwsHeader=temp;
			 }

			 temp=data.optString("AWSurl");
			 if(!UtilClass.isNullOrBlank(temp)){
				 bean.AWSurl=temp;
			 }

			 temp=data.optString("ClientID");
			 if(!UtilClass.isNullOrBlank(temp)){
				 bean.ClientID=temp;
			 }
			 bean.eventID=eventID;
			 
			 // Deleting first keeps one settings row per event. Keys that were blank leave the
			 // bean's defaults in place.
			 String deleteQuery ="DELETE FROM AWSWeatherSettings WHERE EventID="+"\""+eventID+"\"";
			 dbHandler.ExecuteRequest(deleteQuery);
			
			 dbHandler.insertorupdateAWSWeatherSettings(bean);
		}
	}
}
