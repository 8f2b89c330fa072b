/*
 * Converts a received-message inbox response into MessageList objects. doParse decrypts the
 * request key with "default" to get the field key and decrypts the ResultSet's Message and
 * StatusCode. It then passes each Inbox entry to getMsgList, which decrypts the entry's fields
 * with that key, and stamps each result with the caller's event and user IDs. Exceptions are
 * swallowed, so the public fields hold whatever was set before a failure.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Parsing Msg_List_Received Data
 */
public class ParseMsgList {

	
	public String deleted , lastModifiedDate , message , statusCode ;
	public String eventID ;
	public String userID ;
	/**
	 * Extracting Msg_List_Received info record
	 * @param httpResponse
	 */
	public void doParse ( String httpResponse , String eventId , String userId ,  String requestKey ) {
		try {
			if ( !UtilClass.isNullOrBlank ( httpResponse ) ) {
				JSONObject joBase = new JSONObject ( httpResponse );
				JSONObject jo_DSet = joBase.optJSONObject ( "ResultSet" );
				// Nothing changes unless the response is non-blank, has a ResultSet object and
				// requestKey is non-blank; eventID and userID record the arguments only on this
				// path.
				if ( jo_DSet != null && !UtilClass.isNullOrBlank ( requestKey ) ) {
					
					this.eventID = eventId;
					this.userID = userId;
					
					String encryptionKey = EncryptionDecryption.decryptString ( requestKey, "default" );
					
					String msg = jo_DSet.optString ( "Message" );
					if ( !UtilClass.isNullOrBlank ( msg  ) ) {
						message = EncryptionDecryption.decryptString ( msg, encryptionKey );
					}
					
					String stat = jo_DSet.optString ( "StatusCode" );
					if ( !UtilClass.isNullOrBlank ( stat  ) ) {
						statusCode = EncryptionDecryption.decryptString ( stat, encryptionKey );
					}
				
					// Inbox can be an array or a single object; a missing Inbox leaves msgList
					// unchanged, which is null on a fresh instance.
					JSONArray ja_MsgList = jo_DSet.optJSONArray ( "Inbox" );
						if ( ja_MsgList != null ) {
							int length = ja_MsgList.length ();
							msgList = new ArrayList<MessageList> ( length );
							for ( int i = 0; i < length; i++ ) {
								JSONObject joMsgListRec = ja_MsgList.optJSONObject ( i );
								// Entries that are not JSON objects are skipped, so msgList may
								// have fewer elements than the array.
								if ( joMsgListRec != null ) {
									MessageList msq = getMsgList ( joMsgListRec, encryptionKey );
									// EventID and UserID come from the call arguments, not from
									// the response.
									msq.EventID = eventId;
									msq.UserID = userId;
									msgList.add ( msq );
								}
							}
						}else {
							JSONObject joMsgListRec = jo_DSet.optJSONObject ( "Inbox" );
							if ( joMsgListRec != null ) {
								msgList = new ArrayList<MessageList> ( 1 );
								MessageList msq = getMsgList ( joMsgListRec, encryptionKey );
								msq.EventID = eventId;
								msq.UserID = userId;
								msgList.add ( msq );
							}
						}
					
				}
			}
		} catch ( Exception ex ) {
		}
	}
	/**
	 * Builds one MessageList from an inbox entry by decrypting each of its seven known keys that
	 * holds a non-blank value; missing keys leave the model's default in place.
	 */
	private MessageList getMsgList ( JSONObject msgListObject, String decriptionKey ) {
		
		MessageList msgListObj = new MessageList();		
		
				 
				String senderID = msgListObject.optString ( "SenderID" );
				if ( !UtilClass.isNullOrBlank ( senderID  ) ) {
					msgListObj.SenderID = EncryptionDecryption.decryptString ( senderID, decriptionKey );
				}
			
				String senderName = msgListObject.optString ( "SenderName" );
				if ( !UtilClass.isNullOrBlank ( senderName  ) ) {
					msgListObj.SenderName = EncryptionDecryption.decryptString ( senderName, decriptionKey );
				}
				
				String senderImage = msgListObject.optString ( "SenderImage" );
				if ( !UtilClass.isNullOrBlank ( senderImage  ) ) {
					msgListObj.SenderImage = EncryptionDecryption.decryptString ( senderImage, decriptionKey );
				}
				
				String messageCount = msgListObject.optString ( "MessageCount" );
				if ( !UtilClass.isNullOrBlank ( messageCount  ) ) {
					msgListObj.MessageCount = EncryptionDecryption.decryptString ( messageCount, decriptionKey );
				}
				
				String dateTime = msgListObject.optString ( "DateTime" );
				if ( !UtilClass.isNullOrBlank ( dateTime  ) ) {
					msgListObj.DateTime = EncryptionDecryption.decryptString ( dateTime, decriptionKey );
				}
				
				String lastMsg = msgListObject.optString ( "LastMessage" );
				if ( !UtilClass.isNullOrBlank ( lastMsg  ) ) {
					msgListObj.LastMessage = EncryptionDecryption.decryptString ( lastMsg, decriptionKey );
				}
				String senderType = msgListObject.optString ( "SenderType" );
				if ( !UtilClass.isNullOrBlank ( senderType  ) ) {
					msgListObj.SenderType = EncryptionDecryption.decryptString ( senderType, decriptionKey );
				}
				
		return msgListObj;
	}	
	/**
	 * Filled by doParse; read it only after doParse returns, and allow for null when no Inbox was
	 * present.
	 */
	public  ArrayList<MessageList> msgList;
}
