/*
 * Applies one message sync payload for an event. It records the last-modified time, removes
 * deleted messages and the related conversation rows, and stores each message from Data. It then
 * builds per-sender conversation summaries from LastMessageMapping. The order matters: getMsgList
 * takes a summary's last message text and time from the MessageDetail parsed out of Data in this
 * same call, so Data has to be parsed first. Sender names and images come from attendee rows
 * looked up through the stored dbHandler, which doParseMessage sets before any helper runs.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.util.UtilClass;

public class GenericMessageParser {

	/**
	 * Summaries built from LastMessageMapping, left readable by callers after the parse.
	 */
	public ArrayList<MessageList> msgList;
	/**
	 * Messages parsed from Data. This is also the table that getMessageDetail searches.
	 */
	public ArrayList<MessageDetail> msgDetailList;
	String eventID, lastModifiedDate;
	public String deleted;
	/**
	 * Kept so the helper methods can look up attendees for eventID.
	 */
	DataBaseHandler dbHandler;

	public void doParseMessage(DataBaseHandler dbHandler, JSONObject mainObjMsg,
			String eveId, String currentUser) {
		this.dbHandler = dbHandler;
		eventID = eveId;

		String dataType = mainObjMsg.optString("DataType");
		// The result is discarded, so DataType does not steer the parse.
		UtilClass.isNullOrBlank(dataType);

		lastModifiedDate = mainObjMsg.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate
				.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("MESSAGE",
					lastModifiedDate, eveId, null);
		}

		String deletedPresent = mainObjMsg.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedPresent)) {
			deleted = UtilClass.removeCommaAtEnd(deletedPresent);
			// Built once and reused by the three deletes below.
			String deletedList = toSqlValueList(deleted);
			// Conversation rows go first, while MsgDetail still holds the deleted messages, so the
			// subquery can find their senders. Run after deleteQuery2, the subquery would match
			// nothing.
			String deleteQuery = "DELETE FROM MsgList WHERE EventID=\""
					+ eveId
					+ "\" AND SenderID IN (SELECT DISTINCT  SenderID FROM MsgDetail WHERE EventID=\""
					+ eveId + "\" AND MessageID IN (" + deletedList + "))";

			dbHandler.ExecuteRequest(deleteQuery);

			String deleteQuery2 = "DELETE FROM MsgDetail WHERE EventID=\""
					+ eveId + "\" AND MessageID IN (" + deletedList + ")";
			dbHandler.ExecuteRequest(deleteQuery2);

			// The ids in Deleted are also matched against SenderID, which removes conversations
			// keyed by those ids.
			String deleteQuery3 = "DELETE FROM MsgList WHERE EventID=\""
					+ eveId + "\" AND SenderID IN (" + deletedList + ")";
			dbHandler.ExecuteRequest(deleteQuery3);

		}

		// Data may be an array or a single object. Non-object array entries are skipped.
		JSONArray listObj = mainObjMsg.optJSONArray("Data");
		if (listObj != null) {
			final int size2 = listObj.length();
			msgDetailList = new ArrayList<MessageDetail>(size2);

			for (int i3 = 0; i3 < size2; i3++) {
				JSONObject c2 = listObj.optJSONObject(i3);
				if (c2 != null) {
					MessageDetail mtemp2 = getMsgDetailList(c2);
					msgDetailList.add(mtemp2);
				}
			}

		} else {
			JSONObject jsonObj = mainObjMsg.optJSONObject("Data");
			if (jsonObj != null) {
				msgDetailList = new ArrayList<MessageDetail>(1);
				MessageDetail mtemp = getMsgDetailList(jsonObj);
				msgDetailList.add(mtemp);
			}
		}

		if (msgDetailList != null) {

			for (MessageDetail msgdetail : msgDetailList) {

				// Before each message is stored, notifications whose Id equals the message's
				// SenderID are removed.
				String deleteQuery = "DELETE FROM Notification WHERE EventId=\""
						+ eveId + "\" AND Id IN ("
						+ (msgdetail.SenderID == null ? null : toSqlValueList(msgdetail.SenderID)) + ")";
				dbHandler.ExecuteRequest(deleteQuery);

				dbHandler.insertMessageDetail(msgdetail);
			}
		}

		// LastMessageMapping, either an array or a single object, yields one summary per entry.
		// Each summary is tagged with this event and the current user.
		JSONArray listObj2 = mainObjMsg.optJSONArray("LastMessageMapping");

		if (listObj2 != null) {
			final int size2 = listObj2.length();
			msgList = new ArrayList<MessageList>(size2);
			for (int i2 = 0; i2 < size2; i2++) {
				JSONObject c2 = listObj2.optJSONObject(i2);
				if (c2 != null) {

					MessageList mtemp2 = getMsgList(c2);
					mtemp2.EventID = eveId;
					mtemp2.UserID = currentUser;
					msgList.add(mtemp2);
				}

			}

		} else {

			JSONObject jsonObj = mainObjMsg
					.optJSONObject("LastMessageMapping");
			if (jsonObj != null) {
				msgList = new ArrayList<MessageList>(1);
				MessageList mtemp = getMsgList(jsonObj);
				mtemp.EventID = eveId;
				mtemp.UserID = currentUser;
				msgList.add(mtemp);
			}

		}
		if (msgList != null && !msgList.isEmpty()) {
			for (MessageList ml : msgList) {
				// Summaries are inserted one by one, in payload order.
				dbHandler.insertMessage(ml);
			}
		}
	}

	/**
	 * Trims each comma-separated id, drops empty ones and doubles single quotes, so "a, b'c"
	 * becomes 'a','b''c'.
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
	 * Maps one Data entry to a MessageDetail. ID becomes MessageID, Name becomes MessageContent
	 * and LastModifiedDate becomes DateTime. The sender's name and image are filled only when an
	 * attendee row exists for the SenderID in this event.
	 */
	private MessageDetail getMsgDetailList(JSONObject c2) {

		String temp;
		MessageDetail msgDetail = new MessageDetail();
		temp = c2.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.MessageID = temp;
		}
		temp = c2.optString("SenderID");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.SenderID = temp;
		}

		Attendee manager = null;
		if (!UtilClass.isNullOrBlank(msgDetail.SenderID)) {
			manager = dbHandler.getAttendeeByID(eventID, msgDetail.SenderID);
		}

		if (manager != null) {
			msgDetail.SenderName = manager.attendeeName;
		}
		if (manager != null) {
			msgDetail.SenderImage = manager.attendeeImage;
		}
		temp = c2.optString("EventID");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.EventID = temp;
		}
		temp = c2.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.MessageContent = temp;
		}
		temp = c2.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.DateTime = temp;
		}
		temp = c2.optString("ParentID");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.ReceiverID = temp;
		}
		// a ReceiverID, when present, takes precedence over ParentID
		temp = c2.optString("ReceiverID");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.ReceiverID = temp;
		}
		temp = c2.optString("IsViewed");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgDetail.IsViewed = temp;
		}
		return msgDetail;
	}

	/**
	 * Searches this call's msgDetailList linearly and case-insensitively by MessageID. It returns
	 * null when there is no match or when the list is null or empty.
	 */
	private MessageDetail getMessageDetail(String mId) {
		MessageDetail details = null;
		if (msgDetailList != null && !msgDetailList.isEmpty()) {
			for (MessageDetail m : msgDetailList) {
				if (m.MessageID.equalsIgnoreCase(mId)) {
					return m;
				}
			}
		}
		return details;
	}

	/**
	 * Builds one conversation summary, in which UserID is the other party and becomes SenderID.
	 * LastMessage and DateTime are copied from the matching message in msgDetailList. They stay
	 * unset when MessageID is blank or is not among this payload's messages.
	 */
	private MessageList getMsgList(JSONObject c2) {

		String temp;
		MessageList msgList = new MessageList();

		temp = c2.optString("UserID");

		if (!UtilClass.isNullOrBlank(temp)) {
			msgList.SenderID = temp;
			UtilClass.setLinkedAttendeIds(temp);
		}

		Attendee manager = null;
		if (!UtilClass.isNullOrBlank(msgList.SenderID)) {
			manager = dbHandler.getAttendeeByID(eventID, msgList.SenderID);
			if (manager != null) {
				UtilClass.setLinkedAttendeIds(msgList.SenderID);
			}

		}

		if (manager != null) {
			msgList.SenderName = manager.attendeeName;
			msgList.SenderImage = manager.attendeeImage;
		}
		String mid = c2.optString("MessageID");
		// A blank MessageID is normalized to an empty string, which skips the lookup below.
		if (UtilClass.isNullOrBlank(mid)) {
			mid = "";
		}
		MessageDetail mc = null;
		if (!UtilClass.isNullOrBlank(mid)) {
			mc = getMessageDetail(mid);
		}
		if (mc != null) {
			msgList.LastMessage = mc.MessageContent;
			msgList.DateTime = mc.DateTime;
		}
		// MessageCount is kept as the string the payload sent.
		temp = c2.optString("MessageCount");
		if (!UtilClass.isNullOrBlank(temp)) {
			msgList.MessageCount = temp;
		}

		return msgList;
	}
}
