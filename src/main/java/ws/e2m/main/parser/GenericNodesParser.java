/*
 * Applies one nodes sync payload for an event. It records the last-modified time, deletes the
 * listed nodes by NodeID, then converts Data into Nodes and upserts them. A Data array is written
 * in blocks, so no batch passed to insertOrUpdateNodes holds more than UtilClass.DATA_BLOCK_SIZE
 * plus one items; a single object is written as a one-item list. getNodes normalizes each entry:
 * it builds full image URLs, labels media messages and replaces placeholder post dates.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.util.UtilClass;

public class GenericNodesParser {

	/**
	 * Public state left by the last parse. Of these fields, only lastModifiedDate is set here.
	 */
	public String eventID, lastModifiedDate, currentTimeStamp, statusCode,message;
	public ArrayList<Nodes> nodesList;
	public String deleted;

	public void doParseNodes(DataBaseHandler mDatabaseHandler, JSONObject obj,
			String eveId) {

		UtilClass.isNullOrBlank(obj.optString("DataType"));

		lastModifiedDate = obj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			mDatabaseHandler.insertLastUpdateTime("NODES",
					lastModifiedDate, eveId, null);
		}

		String deletedPresent = obj.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedPresent)) {
			deleted = UtilClass.removeCommaAtEnd(deletedPresent);

			// The delete runs only when the string returned by removeCommaAtEnd is non-blank.
			if (!UtilClass.isNullOrBlank(deleted)) {
				String deleteQuery = "DELETE FROM Nodes WHERE EventID=\""
						+ eveId + "\" AND NodeID IN (" + toSqlValueList(deleted) + ")";
				mDatabaseHandler.ExecuteRequest(deleteQuery);
			}
		}

		JSONArray listObj = obj.optJSONArray("Data");
		if (listObj != null) {
			int size2 = listObj.length();
			nodesList = new ArrayList<Nodes>(size2);
			for (int i3 = 0; i3 < size2; i3++) {
				JSONObject jsonob2 = null;
				jsonob2 = listObj.optJSONObject(i3);
				if (jsonob2 != null) {

					Nodes node = getNodes(jsonob2);
					node.eventID = eveId;
					nodesList.add(node);

					// write to the database in blocks, flushing the rest at the last item
					if (nodesList.size() > UtilClass.DATA_BLOCK_SIZE) {
						mDatabaseHandler.insertOrUpdateNodes(nodesList);
						nodesList.clear();
					} else if (i3 == size2 - 1) {
						mDatabaseHandler.insertOrUpdateNodes(nodesList);
						nodesList.clear();
					}

				}
			}
			
		} else {
			
			JSONObject jsonObj = obj.optJSONObject("Data");
			if (jsonObj != null) {
				nodesList = new ArrayList<Nodes>(1);
				Nodes node = getNodes(jsonObj);
				node.eventID = eveId;
				nodesList.add(node);
				mDatabaseHandler.insertOrUpdateNodes(nodesList);
			}
		}
	}



	/**
	 * Trims each comma-separated id, drops empty ones and doubles single quotes, so " 5,6 ,"
	 * becomes '5','6'.
	 */
	private static String toSqlValueList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() == 0) {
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
	 * Maps one node entry onto a Nodes model, copying only non-blank fields. ID becomes NodeID,
	 * Name becomes NodeName and LastModifiedDate becomes ModifiedDate.
	 */
	private Nodes getNodes(JSONObject jsonob) {
		Nodes node = new Nodes();
		String temp;
		temp = jsonob.optString("CreatedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.CreatedBy = temp;
		}
		temp = jsonob.optString("CreatedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.CreatedDate = temp;
		}
		temp = jsonob.optString("ImageURL");
		if (!UtilClass.isNullOrBlank(temp)) {
			// Values that start with http are kept as they are. Any other value is treated as a
			// relative path and prefixed with a fixed base URL. Both forms pass through
			// UtilClass.dataEncryption before being stored.
			if (temp.startsWith("http")) {
				node.ImageURL = UtilClass.dataEncryption(temp);
			} else {
				temp = 	"https://content-server.example/" + temp;
				node.ImageURL = UtilClass.dataEncryption(temp);
			}
		}
		temp = jsonob.optString("IsArchived");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsArchived = temp;
		}
		temp = jsonob.optString("IsAuthorised");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsAuthorised = temp;
		}
		temp = jsonob.optString("IsMute");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsMute = temp;
		}
		temp = jsonob.optString("IsNodeowner");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsNodeowner = temp;
		}
		temp = jsonob.optString("IsOpen");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsOpen = temp;
		}
		temp = jsonob.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsPrivate = temp;
		}
		temp = jsonob.optString("LastPostedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.LastPostedBy = temp;
		}
		temp = jsonob.optString("LastPostedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.LastPostedDate = temp;
		}
		temp = jsonob.optString("LastPostedMessage");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.LastPostedMessage = temp;
		}
		temp = jsonob.optString("ModifiedBy");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.ModifiedBy = temp;
		}
		temp = jsonob.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.ModifiedDate = temp;
		}
		temp = jsonob.optString("NodeDesc");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.NodeDesc = temp;
		}
		temp = jsonob.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.NodeID = temp;
		}
		temp = jsonob.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.NodeName = temp;
		}
		temp = jsonob.optString("Starred");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.Starred = temp;
		}
		temp = jsonob.optString("UserID");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.UserID = temp;
		}
		temp = jsonob.optString("TimestampModified");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.TimestampModified = temp;
		}
		temp = jsonob.optString("UnreadCount");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.UnReadCount = temp;
		}

		temp = jsonob.optString("LastMessageType");
		// Kept aside so that the label substitution below runs after every other field has been
		// set.
		String tempLastMessageType;
		if (!UtilClass.isNullOrBlank(temp)) {
			tempLastMessageType = temp;
		} else {
			// type "0" when none is given
			tempLastMessageType = "0";
		}

		temp = jsonob.optString("TwilioChannelSid");

		if (!UtilClass.isNullOrBlank(temp)) {
			node.TwilioChannelSid = temp;
		}

		temp = jsonob.optString("IsOneToOne");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.IsOneToOne = temp;
		}

		temp = jsonob.optString("ShowUser");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.ShowUser = temp;
		}
		temp = jsonob.optString("TextBelow");
		if (!UtilClass.isNullOrBlank(temp)) {
			node.TextBelow = temp;
		}

		// Types 2, 3 and 4 replace LastPostedMessage with the label Image, Video or File. Any
		// other type, including the default 0, keeps the posted text.
		if (tempLastMessageType.equalsIgnoreCase("2")) {
			temp = "Image";
			node.LastPostedMessage = temp;
		} else if (tempLastMessageType.equalsIgnoreCase("3")) {
			temp = "Video";
			node.LastPostedMessage = temp;
		} else if (tempLastMessageType.equalsIgnoreCase("4")) {
			temp = "File";
			node.LastPostedMessage = temp;
		}

		// a year-0001 placeholder date is replaced by the modification date
		if (node.LastPostedDate.indexOf("0001") > -1) {
			// The replacement is ModifiedDate reparsed with the first pattern and formatted with
			// the second, which adds an am/pm marker.
			node.LastPostedDate = UtilClass.convertDateFormat(
					node.ModifiedDate, "yyyy-MM-dd hh:mm:ss",
					"yyyy-MM-dd hh:mm a");
		}

		return node;
	}
}
