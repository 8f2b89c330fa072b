/*
 * Parses a badge-count response string into badgeCntHT, mapping each BadgeID to its BadgeCount
 * text. Data may be an array or a single object, and entries missing either value are skipped. Any
 * exception, such as malformed JSON, is swallowed, and a failed parse leaves badgeCntHT as it was.
 */
package ws.e2m.main.parser;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class GenericRecognitionBadgeCountParser {

	/**
	 * Stays null until a response containing Data is parsed, so callers need a null check before
	 * reading it.
	 */
	public Hashtable<String, String> badgeCntHT = null;

	public void doParse(String responce) {
		JSONObject joObject;
		JSONObject jdObject;
		JSONArray jArray;

		try {
			// A blank response does nothing, leaving any table from an earlier call in place.
			if (!UtilClass.isNullOrBlank(responce)) {
				joObject = new JSONObject(responce);
				jArray = joObject.optJSONArray("Data");
				
				if (jArray != null) {
					int jaSize = jArray.length();
					badgeCntHT = new Hashtable<String, String>(jaSize);

					for (int i = 0; i < jaSize; i++) {
						jdObject = jArray.optJSONObject(i);
						if (jdObject != null) {
							String BadgeID = jdObject.optString("BadgeID");
							if (UtilClass.isNullOrBlank(BadgeID)) {
								BadgeID = null;
							}
							String BadgeCount = jdObject.optString("BadgeCount");
							if (UtilClass.isNullOrBlank(BadgeCount)) {
								BadgeCount = null;
							}

							// Hashtable rejects null keys and values, so both fields must be
							// present. A repeated BadgeID keeps the later count.
							if(BadgeID != null && BadgeCount != null){
								badgeCntHT.put(BadgeID, BadgeCount);
							}

						}
					}
				} else {
					jdObject = joObject.optJSONObject("Data");
					if (jdObject != null) {
						badgeCntHT = new Hashtable<>(1);
						String BadgeID = jdObject.optString("BadgeID");
						if (UtilClass.isNullOrBlank(BadgeID)) {
							BadgeID = null;
						}
						String BadgeCount = jdObject.optString("BadgeCount");
						if (UtilClass.isNullOrBlank(BadgeCount)) {
							BadgeCount = null;
						}

						if(BadgeID != null && BadgeCount != null){
							badgeCntHT.put(BadgeID, BadgeCount);
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}
}
