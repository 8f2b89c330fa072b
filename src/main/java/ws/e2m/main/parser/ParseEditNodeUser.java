/*
 * Reads the response to editing a user message node, whose values arrive encrypted inside a
 * "ResultSet" object. doParse decrypts siteID with sKey to obtain a second key, then decrypts
 * Message, StatusCode, ID, NodeID and NodeName with it. Blank values, a missing ResultSet, a blank
 * siteID or any exception leave the defaults ("" and "0") in place. Exceptions are discarded
 * without logging.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Handling user message node details Json
 * 
 * 
 */
public class ParseEditNodeUser {

	public String message = "";
	public String statusCode = "0";
	public String ID = "";
	public String nodeID = "";
	public String nodeName = "";

	public void doParse(String feedJson, String siteID, String sKey) {
		if (!UtilClass.isNullOrBlank(feedJson)) {
			try {
				JSONObject jobj = new JSONObject(feedJson);
				JSONObject nodeObj = jobj.optJSONObject("ResultSet");

				if (nodeObj != null) {
					// The key derived from siteID decrypts every field below, so without siteID
					// nothing is read.
					if (!UtilClass.isNullOrBlank(siteID)) {
						// decode site id
						String exhibitorKey = EncryptionDecryption
								.decryptString(siteID, sKey);

						/* message */
						String node_message = nodeObj.optString("Message");
						if (!UtilClass.isNullOrBlank(node_message))
							message = EncryptionDecryption.decryptString(
									node_message, exhibitorKey);

						/* status code */
						String node_statusCode = nodeObj
								.optString("StatusCode");
						// If a decryption throws, fields decrypted before it keep their new values
						// and later ones keep their defaults.
						if (!UtilClass.isNullOrBlank(node_statusCode))
							statusCode = EncryptionDecryption.decryptString(
									node_statusCode,
									exhibitorKey);
						/* node id */
						String node_id = nodeObj.optString("ID");
						if (!UtilClass.isNullOrBlank(node_id))
							ID = EncryptionDecryption.decryptString(node_id,
									exhibitorKey);

						/* nodeid */
						String node_nodeid = nodeObj.optString("NodeID");
						if (!UtilClass.isNullOrBlank(node_nodeid))
							nodeID = EncryptionDecryption.decryptString(
									node_nodeid, exhibitorKey);

						/* node name */
						String node_nodeName = nodeObj.optString("NodeName");
						if (!UtilClass.isNullOrBlank(node_nodeName))
							nodeName = EncryptionDecryption.decryptString(
									node_nodeName, exhibitorKey);
					}
				}

			} catch (Exception e) {

			}
		}
	}

}
