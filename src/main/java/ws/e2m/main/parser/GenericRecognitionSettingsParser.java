/*
 * Reads the RecognitionMaster.RecognitionSettings object from a sync response and saves it as one
 * RecognitionBadgeSettings row for the given event. Each non-blank JSON key is copied into the
 * matching model field. The model is then wrapped in a one-element list, because the database
 * handler's upsert takes a list. The parsed model stays in the public field after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RecognitionBadgeSettings;
import ws.e2m.main.util.UtilClass;

public class GenericRecognitionSettingsParser {
	
	/**
	 * Replaced with a new instance only when RecognitionSettings is present; otherwise it keeps
	 * the value from an earlier call, or null.
	 */
	public RecognitionBadgeSettings recognitionBadgeSettings;

	public void doParseRecognitionSettings(final DataBaseHandler dbHandler, String response, String eventID) {
		try {
			// Invalid JSON and any handler exception end at the empty catch, so nothing is saved.
			JSONObject rootJsonObj = new JSONObject(response);

			JSONObject recognitionMasterObj = rootJsonObj.optJSONObject("RecognitionMaster");

			if(recognitionMasterObj != null) {
				
				JSONObject recognitionSettingsObj = recognitionMasterObj.optJSONObject("RecognitionSettings");
				
				// Both levels must exist; if RecognitionMaster or RecognitionSettings is missing
				// or is not an object, nothing is written.
				if(recognitionSettingsObj != null) {
					
					recognitionBadgeSettings = new RecognitionBadgeSettings();
										
					// The event ID comes from the caller's argument, not from the JSON, so the row
					// is always keyed to the event being synced.
					recognitionBadgeSettings.eventID = eventID;
					
					String IsEnable = recognitionSettingsObj.optString("IsEnable");
					if (!UtilClass.isNullOrBlank(IsEnable)) {
						recognitionBadgeSettings.isRecognitionEnable = IsEnable;
					} 
					
					String GiveFeedbackLabel = recognitionSettingsObj.optString("GiveFeedbackLabel");
					if (!UtilClass.isNullOrBlank(GiveFeedbackLabel)) {
						recognitionBadgeSettings.giveFeedbackButtonText = GiveFeedbackLabel;
					} 
					
					String ViewFeedbackLabel = recognitionSettingsObj.optString("ViewFeedbackLabel");
					if (!UtilClass.isNullOrBlank(ViewFeedbackLabel)) {
						recognitionBadgeSettings.viewFeedbackButtonText = ViewFeedbackLabel;
					} 
					
					String IsEnableAllTab = recognitionSettingsObj.optString("IsEnableAllTab");
					if (!UtilClass.isNullOrBlank(IsEnableAllTab)) {
						recognitionBadgeSettings.isEnableAllTab = IsEnableAllTab;
					} 
					
					String IsEnableMyRcgnTab = recognitionSettingsObj.optString("IsEnableMyRcgnTab");
					if (!UtilClass.isNullOrBlank(IsEnableMyRcgnTab)) {
						recognitionBadgeSettings.isEnableMyRcgnTab = IsEnableMyRcgnTab;
					} 
					
					String AllTabLabel = recognitionSettingsObj.optString("AllTabLabel");
					if (!UtilClass.isNullOrBlank(AllTabLabel)) {
						recognitionBadgeSettings.allTabLabel = AllTabLabel;
					} 
					
					String MyRcgnTabLabel = recognitionSettingsObj.optString("MyRcgnTabLabel");
					if (!UtilClass.isNullOrBlank(MyRcgnTabLabel)) {
						recognitionBadgeSettings.myRcgnTabLabel = MyRcgnTabLabel;
					} 
					
					String IsAllowMultiRecognition = recognitionSettingsObj.optString("IsAllowMultiRecognition");
					if (!UtilClass.isNullOrBlank(IsAllowMultiRecognition)) {
						recognitionBadgeSettings.isAllowMultiRecognition = IsAllowMultiRecognition;
					} 
					
					String DefaultMessage = recognitionSettingsObj.optString("DefaultMessage");
					if (!UtilClass.isNullOrBlank(DefaultMessage)) {
						recognitionBadgeSettings.defaultMsg = DefaultMessage;
					} 
					
					String AboutRecognition = recognitionSettingsObj.optString("AboutRecognition");
					if (!UtilClass.isNullOrBlank(AboutRecognition)) {
						recognitionBadgeSettings.aboutRecognition = AboutRecognition;
					} 
					
					// The count labels go into receiveMsg for recognitions received and givenMsg
					// for recognitions given.
					String LabelRecognitionCountRecvd = recognitionSettingsObj.optString("LabelRecognitionCountRecvd");
					if (!UtilClass.isNullOrBlank(LabelRecognitionCountRecvd)) {
						recognitionBadgeSettings.receiveMsg = LabelRecognitionCountRecvd;
					} 
					
					String LabelRecognitionCountGiven = recognitionSettingsObj.optString("LabelRecognitionCountGiven");
					if (!UtilClass.isNullOrBlank(LabelRecognitionCountGiven)) {
						recognitionBadgeSettings.givenMsg = LabelRecognitionCountGiven;
					} 
					
					// The list is cleared after the upsert, but recognitionBadgeSettings still
					// holds the model.
					ArrayList<RecognitionBadgeSettings> list = new ArrayList<RecognitionBadgeSettings>(1);
					list.add(recognitionBadgeSettings);
					dbHandler.insertOrUpdateRecognitionBadgeSettings(list);
					list.clear();	
				}
			}
		} catch (Exception e) {
		}
	}

}
