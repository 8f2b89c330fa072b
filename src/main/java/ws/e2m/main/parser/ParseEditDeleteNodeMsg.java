/*
 * Reads the response to an edit or delete of a node message. doParse looks inside the "ResultSet"
 * object and copies its plain-text values (Message, IsDelete, MessageID, ParentMessageID,
 * StatusCode, TimeStamp, LastMessageID) into public fields, each only when non-blank. A missing
 * ResultSet, blank input or any exception leaves every field at its default, and the exception is
 * discarded silently.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

/**
 * Handling the edit node message response
 * 
 * 
 */
public class ParseEditDeleteNodeMsg {

	public String message = "";
	public String statusCode = "0";
	public String ParentMessageID = "";
	public String LastMessageID = "";
	/**
	 * Unlike the fields above, these start as null, so callers must check for null rather than an
	 * empty string when a value was absent.
	 */
	public String MessageID;
	public String IsDelete;
	public String TimeStamp;
	public String nodeID;

	public void doParse(String feedJson) {

		if (!UtilClass.isNullOrBlank(feedJson)) {
			try {

				JSONObject jobj = new JSONObject(feedJson);

				JSONObject nodeObj = jobj.optJSONObject("ResultSet");
				if (nodeObj != null) {
					/* message */
					String node_message = nodeObj.optString("Message");
					if (!UtilClass.isNullOrBlank(node_message))
						message = node_message;

					/* is delete */
					String node_isDelete = nodeObj.optString("IsDelete");
					if (!UtilClass.isNullOrBlank(node_isDelete))
						IsDelete = node_isDelete;

					/* message id */
					String node_msgID = nodeObj.optString("MessageID");
					if (!UtilClass.isNullOrBlank(node_msgID))
						MessageID = node_msgID;

					/* parent message id */
					String node_parentMsgID = nodeObj
							.optString("ParentMessageID");
					if (!UtilClass.isNullOrBlank(node_parentMsgID))
						ParentMessageID = node_parentMsgID;

					/* status code */
					String node_statusCode = nodeObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(node_statusCode))
						statusCode = node_statusCode;

					/* time stamp */
					String node_timeStamp = nodeObj.optString("TimeStamp");
					if (!UtilClass.isNullOrBlank(node_timeStamp))
						TimeStamp = node_timeStamp;

					/* last message id */
					String node_LstMsgID = nodeObj.optString("LastMessageID");
					if (!UtilClass.isNullOrBlank(node_LstMsgID))
						LastMessageID = node_LstMsgID;
				}

			} catch (Exception e) {

			}
		}
	}
}
