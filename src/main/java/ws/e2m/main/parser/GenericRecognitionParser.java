/*
 * Mirrors the Recognitions section of a sync response for one event into the local Recognition
 * table. doParseRecognition first deletes rows by ID from the Deleted list, which toSqlInList
 * turns into quoted SQL. It then converts each Data entry with getRecognition and upserts the
 * results in batches of the same size as the badge parser uses. Finally it records RevisionNo
 * under RECOGNITION. Each recognition stores its ParentID as badgeID, which links it to the
 * BadgeID rows written by the badge parser.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Recognition;
import ws.e2m.main.util.UtilClass;

public class GenericRecognitionParser {

	private String lastModifiedDate;
	private String deleted;
	/**
	 * Used as the batch buffer and cleared after each write, so it holds nothing useful once the
	 * method returns.
	 */
	public ArrayList<Recognition> recognitionList;
	
	public void doParseRecognition(final DataBaseHandler dbHandler, String response,
			String eventID) {
		try {
			// A malformed response throws here and goes straight to the empty catch, so nothing is
			// deleted or written.
			JSONObject rootJsonObj = new JSONObject(response);
			
			JSONObject recognitionJson = rootJsonObj.optJSONObject("Recognitions");
			
			if(recognitionJson != null) {
				
				//DataType
				String dataType = recognitionJson.optString("DataType");
				if (!UtilClass.isNullOrBlank(dataType)) {
				}
				
				String deletedString = recognitionJson.optString("Deleted");
				if (!UtilClass.isNullOrBlank(deletedString)) {
					deleted = UtilClass.removeCommaAtEnd(deletedString);
					if (!UtilClass.isNullOrBlank(deleted)) {
						// Rows are matched on the ID column, not BadgeID, and are removed before
						// the upserts, so an ID listed in both Deleted and Data survives.
						dbHandler.ExecuteRequest("DELETE FROM " + "Recognition"+ " WHERE " + "EventID" + "=\"" + eventID + "\"" + " AND " + "ID" + " IN (" + toSqlInList(deleted) + ")");
					}
				}
				
				// When Data is a lone object instead of an array, optJSONArray returns null and
				// the else branch writes it as a single-row batch.
				JSONArray dataJsonArray = recognitionJson.optJSONArray("Data");
				if (dataJsonArray != null) {
					final int arraySize = dataJsonArray.length();
					recognitionList = new ArrayList<>(arraySize);
					// If DATA_BLOCK_SIZE were 2, five objects would be written as 3 rows at i = 2
					// and then 2 rows at i = 4.
					for (int i = 0; i < arraySize; i++) {
						JSONObject dataJsonObj = dataJsonArray.optJSONObject(i);
						if (dataJsonObj != null) {
							Recognition recognition = getRecognition(dataJsonObj);	
							recognitionList.add(recognition);
							// More than DATA_BLOCK_SIZE items trigger a flush, so each batch holds
							// DATA_BLOCK_SIZE + 1 rows; the final element, or the end of the loop,
							// flushes the remainder.
							if (recognitionList.size() > UtilClass.DATA_BLOCK_SIZE) {
								dbHandler.insertOrUpdateRecognition(recognitionList);
								recognitionList.clear();
							} else if (i == arraySize - 1) {
								dbHandler.insertOrUpdateRecognition(recognitionList);
								recognitionList.clear();
							}
						}
					}
					// This is needed only when the last array slot is not an object, because the i
					// == arraySize - 1 flush never fires then.
					if (!recognitionList.isEmpty()) {
						dbHandler.insertOrUpdateRecognition(recognitionList);
						recognitionList.clear();
					}
				} else {
					JSONObject dataJsonObj = recognitionJson.optJSONObject("Data");
					if (dataJsonObj != null) {
						recognitionList = new ArrayList<>(1);
						Recognition recognition = getRecognition(dataJsonObj);
						recognitionList.add(recognition);
						dbHandler.insertOrUpdateRecognition(recognitionList);
						recognitionList.clear();
					}
				} 
				
				// The revision is recorded only after deletes and upserts have run, so a failure
				// earlier leaves the old revision in place and the next sync asks again.
				lastModifiedDate = recognitionJson.optString("RevisionNo");
				if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
					dbHandler.insertLastUpdateTime("RECOGNITION", lastModifiedDate, eventID, null);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Example: "7, 9,,x'y" becomes '7','9','x''y'. Pieces are trimmed, empty pieces are skipped
	 * and single quotes are doubled. An input with only commas or spaces yields "".
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String value : csv.split(",")) {
			String v = value.trim();
			if (v.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * A key that is absent or blank leaves the model's default, because optString returns "" for
	 * missing keys.
	 */
	private Recognition getRecognition(JSONObject dataJsonObj) {
		Recognition recognition = new Recognition();
		
		String ID = dataJsonObj.optString("ID");
		if (!UtilClass.isNullOrBlank(ID)) {
			recognition.ID = ID;
		} 
		
		String eventID = dataJsonObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(eventID)) {
			recognition.eventID = eventID;
		} 
		
		// The parent of a recognition is stored as its badgeID.
		String ParentID = dataJsonObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(ParentID)) {
			recognition.badgeID = ParentID;
		} 
		
		String LastModifiedDate = dataJsonObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(LastModifiedDate)) {
			recognition.modifiedDateTime = LastModifiedDate;
		} 
		
		// The JSON Recognize* fields describe the person receiving the recognition and fill the
		// recognizee* members, while Recognizer* fill the recognizer* members.
		String RecognizeUserID = dataJsonObj.optString("RecognizeUserID");
		if (!UtilClass.isNullOrBlank(RecognizeUserID)) {
			recognition.recognizeeUserID = RecognizeUserID;
		} 
		
		String RecognizeFirstName = dataJsonObj.optString("RecognizeFirstName");
		if (!UtilClass.isNullOrBlank(RecognizeFirstName)) {
			recognition.recognizeeFirstName = RecognizeFirstName;
		} 
		
		String RecognizeLastName = dataJsonObj.optString("RecognizeLastName");
		if (!UtilClass.isNullOrBlank(RecognizeLastName)) {
			recognition.recognizeeLastName = RecognizeLastName;
		} 
		
		String RecognizeImage = dataJsonObj.optString("RecognizeImage");
		if (!UtilClass.isNullOrBlank(RecognizeImage)) {
			recognition.recognizeeImage = RecognizeImage;
		} 
		
		String RecognizeDesignation = dataJsonObj.optString("RecognizeDesignation");
		if (!UtilClass.isNullOrBlank(RecognizeDesignation)) {
			recognition.recognizeeDesignation = RecognizeDesignation;
		} 
		
		String RecognizeCompany = dataJsonObj.optString("RecognizeCompany");
		if (!UtilClass.isNullOrBlank(RecognizeCompany)) {
			recognition.recognizeeCompany = RecognizeCompany;
		} 
		
		String RecognizerUserID = dataJsonObj.optString("RecognizerUserID");
		if (!UtilClass.isNullOrBlank(RecognizerUserID)) {
			recognition.recognizerUserID = RecognizerUserID;
		} 
		
		String RecognizerFirstName = dataJsonObj.optString("RecognizerFirstName");
		if (!UtilClass.isNullOrBlank(RecognizerFirstName)) {
			recognition.recognizerFirstName = RecognizerFirstName;
		} 
		
		String RecognizerLastName = dataJsonObj.optString("RecognizerLastName");
		if (!UtilClass.isNullOrBlank(RecognizerLastName)) {
			recognition.recognizerLastName = RecognizerLastName;
		} 
		
		String RecognizerImage = dataJsonObj.optString("RecognizerImage");
		if (!UtilClass.isNullOrBlank(RecognizerImage)) {
			recognition.recognizerImage = RecognizerImage;
		} 
		
		String RecognizerDesignation = dataJsonObj.optString("RecognizerDesignation");
		if (!UtilClass.isNullOrBlank(RecognizerDesignation)) {
			recognition.recognizerDesignation = RecognizerDesignation;
		} 
		
		String RecognizerCompany = dataJsonObj.optString("RecognizerCompany");
		if (!UtilClass.isNullOrBlank(RecognizerCompany)) {
			recognition.recognizerCompany = RecognizerCompany;
		} 
		
		String Message = dataJsonObj.optString("Message");
		if (!UtilClass.isNullOrBlank(Message)) {
			recognition.message = Message;
		} 
		
		// A Score that is not an integer, such as "4.5" or "abc", makes parseInt throw, and the
		// catch leaves score at its default.
		String Score = dataJsonObj.optString("Score");
		if (!UtilClass.isNullOrBlank(Score)) {
			try {
				recognition.score = Integer.parseInt(Score);
			} catch (Exception e) {
			}
		} 
		
		// Salutation is read only when the key exists and is not blank; it is trimmed and passed
		// through UtilClass.dataEncryption before it is stored.
		if(dataJsonObj.has("Salutation")){
			String Salutation = dataJsonObj.optString("Salutation");
			if (!UtilClass.isNullOrBlank(Salutation)) {
				recognition.Salutation = UtilClass.dataEncryption(Salutation.trim());
			} 
		}
				
		return recognition;
	}
}
