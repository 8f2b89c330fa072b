/*
 * Mirrors the Badges section of a sync response for one event into the local RecognitionBadge
 * table. doParseRecognitionBadge first deletes the rows whose BadgeIDs are listed in the
 * comma-separated Deleted value, using toSqlInList to build the IN list. It then turns each Data
 * entry into a model with getRecognitionBadge and passes the models to the database handler in
 * batches. Finally it stores RevisionNo as the last update time for RECOGNITIONBADGE.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.util.UtilClass;

public class GenericRecognitionBadgeParser {
	
	private String lastModifiedDate;
	private String deleted;
	/**
	 * Used only as the batch buffer and cleared after every write, so after the method returns it
	 * is empty, or null if Data never appeared; callers cannot read parsed badges from it.
	 */
	public ArrayList<RecognitionBadge> recognitionBadgeList;
	
	public void doParseRecognitionBadge(final DataBaseHandler dbHandler, String response,
			String eventID) {
		try {
			// Any parse or database exception jumps to the empty catch below, so every later step,
			// including the revision write, is skipped.
			JSONObject rootJson = new JSONObject(response);
			
			JSONObject recognitionBadgeJson = rootJson.optJSONObject("Badges");
			
			if(recognitionBadgeJson != null) {
				
				//DataType
				String dataType = recognitionBadgeJson.optString("DataType");
				if (!UtilClass.isNullOrBlank(dataType)) {
				}
				
				String deletedString = recognitionBadgeJson.optString("Deleted");
				if (!UtilClass.isNullOrBlank(deletedString)) {
					deleted = UtilClass.removeCommaAtEnd(deletedString);
					if (!UtilClass.isNullOrBlank(deleted)) {
						// The delete runs before the upserts, so an ID listed in both Deleted and
						// Data is present afterwards.
						dbHandler.ExecuteRequest("DELETE FROM " + "RecognitionBadge"+ " WHERE " + "EventID" + "=\"" + eventID + "\"" + " AND " + "BadgeID" + " IN (" + toSqlInList(deleted) + ")");
					}
				}
				
				
				// optJSONArray returns null when Data is a single object, and the else branch then
				// writes that object as a one-row batch.
				JSONArray dataJsonArray = recognitionBadgeJson.optJSONArray("Data");
				if (dataJsonArray != null) {
					final int arraySize = dataJsonArray.length();
					recognitionBadgeList = new ArrayList<>(arraySize);
					// If DATA_BLOCK_SIZE were 2 and Data held five objects, the list would reach 3
					// at i = 2 and be written, and the last two would be written at i = 4.
					for (int i = 0; i < arraySize; i++) {
						JSONObject dataJsonObj = dataJsonArray.optJSONObject(i);
						if (dataJsonObj != null) {
							RecognitionBadge recognitionBadge = getRecognitionBadge(dataJsonObj);	
							recognitionBadgeList.add(recognitionBadge);
							// A block is flushed once it holds more than DATA_BLOCK_SIZE items, so
							// each write carries DATA_BLOCK_SIZE + 1 rows; the last element, or
							// the end of the loop, flushes whatever remains.
							if (recognitionBadgeList.size() > UtilClass.DATA_BLOCK_SIZE) {
								dbHandler.insertOrUpdateRecognitionBadge(recognitionBadgeList);
								recognitionBadgeList.clear();
							} else if (i == arraySize - 1) {
								dbHandler.insertOrUpdateRecognitionBadge(recognitionBadgeList);
								recognitionBadgeList.clear();
							}
						}
					}
					// This catches the remainder when the final array slot is not an object,
					// because the last-element branch is then skipped.
					if (!recognitionBadgeList.isEmpty()) {
						dbHandler.insertOrUpdateRecognitionBadge(recognitionBadgeList);
						recognitionBadgeList.clear();
					}
				} else {
					JSONObject dataJsonObj = recognitionBadgeJson.optJSONObject("Data");
					if (dataJsonObj != null) {
						recognitionBadgeList = new ArrayList<>(1);
						RecognitionBadge recognitionBadge = getRecognitionBadge(dataJsonObj);
						recognitionBadgeList.add(recognitionBadge);
						dbHandler.insertOrUpdateRecognitionBadge(recognitionBadgeList);
						recognitionBadgeList.clear();
					}
				} 
				
				// An exception thrown before this point skips the write and leaves the stored
				// revision unchanged.
				lastModifiedDate = recognitionBadgeJson.optString("RevisionNo");
				if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
					dbHandler.insertLastUpdateTime("RECOGNITIONBADGE", lastModifiedDate, eventID, null);
				}	
			}
		} catch (Exception e) {
		}
	}
		
	/**
	 * Builds a SQL IN list by trimming each comma piece, dropping empty pieces, quoting each one
	 * and doubling embedded quotes. For example "a, b,,c'd" gives 'a','b','c''d', and input with
	 * no non-empty piece gives "".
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
	 * optString returns "" for absent keys, so a missing or blank field leaves the model's default
	 * value.
	 */
	private RecognitionBadge getRecognitionBadge(JSONObject dataJsonObj) {
		RecognitionBadge recognitionBadge = new RecognitionBadge();
		
		String ID = dataJsonObj.optString("ID");
		if (!UtilClass.isNullOrBlank(ID)) {
			recognitionBadge.badgeID = ID;
		} 
		
		String title = dataJsonObj.optString("BadgeTitle");
		if (!UtilClass.isNullOrBlank(title)) {
			recognitionBadge.badgeName = title;
		} 
		
		String eventID = dataJsonObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(eventID)) {
			recognitionBadge.eventID = eventID;
		} 
		
		String Description = dataJsonObj.optString("Description");
		if (!UtilClass.isNullOrBlank(Description)) {
			recognitionBadge.badgeDetails = Description;
		} 
		
		String IsEnableFeedback = dataJsonObj.optString("IsEnableFeedback");
		if (!UtilClass.isNullOrBlank(IsEnableFeedback)) {
			recognitionBadge.isFeedbackEnable = IsEnableFeedback;
		} 
		
		String imageUrl = dataJsonObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(imageUrl)) {				
			// Values that start with http in any letter case are kept as they are; any other
			// value, such as badges/gold.png, is treated as a path and gets the fixed media host
			// prepended.
			if(imageUrl.toLowerCase().startsWith("http") || imageUrl.toLowerCase().startsWith("https")){
				recognitionBadge.badgeUrl = imageUrl;
			}else{
				recognitionBadge.badgeUrl = "https://media.example/" +  imageUrl;
			}			
		} 
		
		return recognitionBadge;
	}
}
