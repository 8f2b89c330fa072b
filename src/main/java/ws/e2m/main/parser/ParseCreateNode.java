/*
 * Reads a create-node response in which every value is encrypted. doParse first decrypts siteID
 * with sKey to obtain a second key. It then decrypts each top-level field (Message, StatusCode,
 * TwilioChannelSid, ID, NodeID, NodeName) with that key into the public fields. A blank value, a
 * blank siteID or any exception leaves the defaults in place, and exceptions are dropped without
 * logging.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Handling Create Node result Json
 * 
 * 
 */
public class ParseCreateNode {

	public String message = "";
	/**
	 * "0" remains when the response carries no StatusCode or parsing stops before reaching it.
	 */
	public String statusCode = "0";
	public String ID = "";
	public String nodeID = "";
	public String nodeName = "";
	public String twilioChannelSid = "";

	public void doParse(String feedJson, String siteID, String sKey) {
		if (!UtilClass.isNullOrBlank(feedJson)) {
			try {
				JSONObject jobj = new JSONObject(feedJson);
				// Without siteID no decryption key can be derived, so no field is read at all.
				if (!UtilClass.isNullOrBlank(siteID)) {
					// decode site id
					String exhibitorKey = EncryptionDecryption.decryptString(
							siteID, sKey);

					/* message */
					String node_message = jobj.optString("Message");
					// Fields are decrypted in this order; if one decryption throws, the ones
					// before it keep their new values and the rest keep their defaults.
					if (!UtilClass.isNullOrBlank(node_message))
						message = EncryptionDecryption.decryptString(
								node_message, exhibitorKey);

					/* status code */
					String node_statusCode = jobj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(node_statusCode))
						statusCode = EncryptionDecryption.decryptString(
								node_statusCode, exhibitorKey);

					/* Twilio channel sid */
					String node_twilioSid = jobj
							.optString("TwilioChannelSid");
					if (!UtilClass.isNullOrBlank(node_twilioSid))
						twilioChannelSid = EncryptionDecryption.decryptString(
								node_twilioSid, exhibitorKey);

					/* node id */
					String node_id = jobj.optString("ID");
					if (!UtilClass.isNullOrBlank(node_id))
						ID = EncryptionDecryption.decryptString(node_id,
								exhibitorKey);

					/* nodeid */
					String node_nodeid = jobj.optString("NodeID");
					if (!UtilClass.isNullOrBlank(node_nodeid))
						nodeID = EncryptionDecryption.decryptString(node_nodeid,
								exhibitorKey);

					/* node name */
					String node_nodeName = jobj.optString("NodeName");
					if (!UtilClass.isNullOrBlank(node_nodeName))
						nodeName = EncryptionDecryption.decryptString(
								node_nodeName, exhibitorKey);

				}

			} catch (Exception e) {

			}
		}
	}
}
