/*
 * Converts a node-details response into NodeDetails objects, one per InstanceSet entry. doParse
 * decrypts requestKey with "default" to get the field key and decrypts the NodeSet's Deleted,
 * LastModifiedDate, Message and StatusCode into public fields. It then passes each entry to
 * getNodeDetails with the same key. getNodeDetails also derives SortedDate from the creation time.
 * Exceptions are swallowed, so fields set before a failure remain and later ones are missing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Parsing Node details Data
 */
@SuppressWarnings ( "unused" )
public class ParseNodeDetails {
	
	public String deleted , lastModifiedDate , message , statusCode ;
	public String eventID;

	/**
	 * Extracting Node details information
	 * @param httpResponse
	 */
	public void doParse ( String httpResponse ,  String UserID , String requestKey ) {
		
		try {
			if ( !UtilClass.isNullOrBlank ( httpResponse ) ) {
				JSONObject joBase = new JSONObject ( httpResponse );
				JSONObject jo_DSet = joBase.optJSONObject ( "NodeSet" );
				// Nothing happens unless the response is non-blank, has a NodeSet object and
				// requestKey is non-blank.
				if ( jo_DSet != null && !UtilClass.isNullOrBlank ( requestKey ) ) {
					
					// The UserID argument is what gets stored as eventID here and as EventID on
					// every node below.
					eventID = UserID;
				
					String encryptionKey = EncryptionDecryption.decryptString ( requestKey, "default" );
					
					String delet = jo_DSet.optString ( "Deleted" );
					if ( !UtilClass.isNullOrBlank ( delet  ) ) {
						deleted  = EncryptionDecryption.decryptString ( delet, encryptionKey );
					}
					
					String lastModDate = jo_DSet.optString ( "LastModifiedDate" );
					if ( !UtilClass.isNullOrBlank ( lastModDate  ) ) {
						lastModifiedDate  = EncryptionDecryption.decryptString ( lastModDate, encryptionKey );
					}
					
					String msg = jo_DSet.optString ( "Message" );
					if ( !UtilClass.isNullOrBlank ( msg  ) ) {
						message  = EncryptionDecryption.decryptString ( msg, encryptionKey );
					}
					String stat = jo_DSet.optString ( "StatusCode" );
					if ( !UtilClass.isNullOrBlank ( stat  ) ) {
						statusCode  = EncryptionDecryption.decryptString ( stat, encryptionKey );
					}
					
					
					// InstanceSet may be an array or a single object; when neither is present,
					// nodeDetailsList keeps its previous value, which is null on a fresh instance.
					// Array entries that are not objects are skipped.
					JSONArray ja_NodeDetails = jo_DSet.optJSONArray ( "InstanceSet" );
					if ( ja_NodeDetails != null ) {
						int length = ja_NodeDetails.length ();
						nodeDetailsList = new ArrayList<NodeDetails> ( length );
						for ( int i = 0; i < length; i++ ) {
							JSONObject jo_NodeDetails = ja_NodeDetails.optJSONObject ( i );
							if ( jo_NodeDetails != null ) {
								NodeDetails nodeDet = getNodeDetails ( jo_NodeDetails, encryptionKey );
								nodeDet.EventID = UserID;
								nodeDetailsList.add( nodeDet );
							}
						}
					}else{
						
						JSONObject jo_NodeDetails = jo_DSet.optJSONObject ( "InstanceSet" );
						if ( jo_NodeDetails != null ) {
							nodeDetailsList = new ArrayList<NodeDetails> ( 1 );
							NodeDetails nodeDet = getNodeDetails ( jo_NodeDetails, encryptionKey  );
							nodeDet.EventID = UserID;
							nodeDetailsList.add( nodeDet );
						}
					}
				}
			}
		} catch ( Exception ex ) {
		}
	}
	// Builds one NodeDetails from an InstanceSet entry, decrypting most non-blank fields with the
	// field key; blank or missing keys leave the model's defaults.
	private NodeDetails getNodeDetails(JSONObject nodeDetailsObject, String decriptionKey) {

		NodeDetails node = new NodeDetails ();

		String date;
		//check ParentMessageID exits or not
		String parentMessageID = nodeDetailsObject.optString ( "FK_ParentMessageID" );
		if ( !UtilClass.isNullOrBlank ( parentMessageID  ) ) {
			// check if parent node id of child node is zero
			if ( !parentMessageID.equalsIgnoreCase( "0" ) ) {
				node.ParentNodeMessageID = EncryptionDecryption.decryptString ( parentMessageID, decriptionKey );
				
			}
		}
		//check File_Thumbnail exits or not
		String fileThumbnail = nodeDetailsObject.optString ( "File_Thumbnail" );
		if ( !UtilClass.isNullOrBlank ( fileThumbnail  ) ) {
			node.File_Thumbnail = EncryptionDecryption.decryptString ( fileThumbnail, decriptionKey );
		}
		//check IsStarred exits or not
		String nextNodeStarred = nodeDetailsObject.optString ( "IsStarred" );
		if ( !UtilClass.isNullOrBlank ( nextNodeStarred  ) ) {
			// IsStarred is copied as received, without decryption.
			node.IsStarred = nextNodeStarred;
		}
		//check MessageText exits or not
		String messageText = nodeDetailsObject.optString ( "MessageText" );
		if ( !UtilClass.isNullOrBlank ( messageText  ) ) {
			node.MessageText = EncryptionDecryption.decryptString ( messageText, decriptionKey );
		}
		//check MessageType exits or not
		String messageType = nodeDetailsObject.optString ( "MessageType" );
		if ( !UtilClass.isNullOrBlank ( messageType  ) ) {
			node.MessageType = EncryptionDecryption.decryptString ( messageType, decriptionKey );
		}
		//check SessionID exits or not
		String sessionID = nodeDetailsObject.optString ( "SessionID" );
		if ( !UtilClass.isNullOrBlank ( sessionID  ) ) {
			node.SessionID = EncryptionDecryption.decryptString ( sessionID, decriptionKey );
		}
		//check StarredUsers exits or not
		String starredUsers = nodeDetailsObject.optString ( "StarredUsers" );
		if ( !UtilClass.isNullOrBlank ( starredUsers  ) ) {
			node.StarredUsers = EncryptionDecryption.decryptString ( starredUsers, decriptionKey );
		}
		//check cFile exits or not
		String fileUrl = nodeDetailsObject.optString ( "cFile" );
		if ( !UtilClass.isNullOrBlank ( fileUrl  ) ) {
			node.CFile = EncryptionDecryption.decryptString ( fileUrl, decriptionKey );
		}
		//check createdDate exits or not
		String createdDate = nodeDetailsObject.optString ( "createdDate" );
		if ( !UtilClass.isNullOrBlank ( createdDate  ) ) {
			node.CreatedDate = EncryptionDecryption.decryptString ( createdDate, decriptionKey );
			String newDate = node.CreatedDate;
			// The creation time may come in a 12-hour form with or without seconds. isValidFormat
			// decides which pattern is passed first to getNodeDetailsTime; the seconds-free
			// pattern is passed second in both cases, and the result is later read with that
			// pattern.
			String pattern1 = "yyyy-MM-dd hh:mm:ss a";
			String pattern3 ="yyyy-MM-dd hh:mm a";
			boolean isValid = UtilClass.isValidFormat(pattern1, newDate);
			if(isValid){
				date = UtilClass.getNodeDetailsTime(newDate,pattern1,pattern3);
			}else
			{
				date = UtilClass.getNodeDetailsTime(newDate,pattern3,pattern3);
			}
			/**
			 * For Sorting in TimeLine by Date
			 */
			String pattern2 = "yyyy-MM-dd HH:mm";
			// date is read with the 12-hour seconds-free pattern and rewritten in 24-hour form,
			// turning 01:30 PM into 13:30, so comparing the zero-padded SortedDate strings as text
			// orders nodes by time.
			String convertedDate = UtilClass.convertDateFormat(date, pattern3,pattern2);
			node.SortedDate = convertedDate;
		}
		//check fkNodeID exits or not
		String nodeID = nodeDetailsObject.optString ( "fk_NodeID" );
		if ( !UtilClass.isNullOrBlank ( nodeID  ) ) {
			node.NodeID = EncryptionDecryption.decryptString ( nodeID, decriptionKey );
		}
		//check fkUserID exits or not
		String userID = nodeDetailsObject.optString ( "fk_UserID" );
		if ( !UtilClass.isNullOrBlank ( userID  ) ) {
			node.UserID = EncryptionDecryption.decryptString ( userID, decriptionKey );
		}
		//check ipFromUserID exits or not
		String ipFromUserID = nodeDetailsObject.optString ( "ip_FromUserID" );
		if ( !UtilClass.isNullOrBlank ( ipFromUserID  ) ) {
			node.IPFromUserID = EncryptionDecryption.decryptString ( ipFromUserID, decriptionKey );
		}
		//check pkID exits or not
		String pkID = nodeDetailsObject.optString ( "pk_ID" );
		if ( !UtilClass.isNullOrBlank ( pkID  ) ) {
			node.ID = EncryptionDecryption.decryptString ( pkID, decriptionKey );
		}
		//check pk_NodeMessageID exits or not
		String nodeMessageID = nodeDetailsObject.optString ( "pk_NodeMessageID" );
		if ( !UtilClass.isNullOrBlank ( nodeMessageID  ) ) {
			node.NodeMessageID = EncryptionDecryption.decryptString ( nodeMessageID, decriptionKey );
		}
		if ( node.MessageType.equalsIgnoreCase ( "2" ) && !UtilClass.isNullOrBlank(node.CFile) && !UtilClass.isNullOrBlank(node.File_Thumbnail)) {
		}else if ( node.MessageType.equalsIgnoreCase ( "3" ) && !UtilClass.isNullOrBlank(node.CFile) && !UtilClass.isNullOrBlank(node.File_Thumbnail)) {
		}else if ( node.MessageType.equalsIgnoreCase ( "5" ) && !UtilClass.isNullOrBlank(node.CFile) && !UtilClass.isNullOrBlank(node.File_Thumbnail)) {
		}	
		
		return node;
	}
	
	
	public  ArrayList<NodeDetails> nodeDetailsList;
	
}
