/*
 * Turns a JSON bookmark response into a list of BookMark objects plus status fields.
 * doParseBookmark reads the BookmarkSet object and decrypts its Message, StatusCode, Deleted and
 * LastModifiedDate values with a key that is first decrypted itself. It then passes each
 * InstanceSet entry to getBookMark. Results stay in the public fields, and any exception stops
 * parsing but keeps what was already set.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BookMark;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseBookmark {
	/**
	 * Replaced only when an InstanceSet array is present; otherwise it keeps its previous value,
	 * which is null on a fresh instance.
	 */
	public ArrayList<BookMark> bookmarklist;
	public String sessionKeys = null;
	public String exhibitorKeys = null;
	public String userKeys = null;
	public String speakerKeys = null;
	public String lastModifiedDate;
	/**
	 * getBookMark overwrites entityType, id, userId and bookmarkId for each entry, so afterwards
	 * each holds the value from the last entry that had that key.
	 */
	public String entityType = null;
	public String id = null;
	public String userId = null;
	public String message = null;
	public String statusCode = null;
	public String deleted = null;
	public String bookmarkId = null;
	
	public void doParseBookmark(String strEventBookmark, String encryptKey) {
		JSONObject objJson;
		if ((strEventBookmark != null) && !UtilClass.isNullOrBlank(strEventBookmark)) {
			try {
				objJson = new JSONObject(strEventBookmark);
				JSONObject obj1=objJson.optJSONObject("BookmarkSet");
				if(obj1==null){return;}
				// Header fields are decrypted only when a key is given, but the instance list
				// below is parsed either way.
				if ((encryptKey != null) && !UtilClass.isNullOrBlank(encryptKey)) {
					String decryptionKey = EncryptionDecryption.decryptString(encryptKey, "default");
					String strMessage = obj1.optString("Message");
					if (!UtilClass.isNullOrBlank(strMessage)) {
						message = EncryptionDecryption.decryptString(strMessage, decryptionKey); 				
					}
					String strStatusCode = obj1.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(strStatusCode)) {
						statusCode = EncryptionDecryption.decryptString(strStatusCode, decryptionKey); 					
					}
					String strDeleted = obj1.optString("Deleted");
					if (!UtilClass.isNullOrBlank(strDeleted)) {
						deleted = EncryptionDecryption.decryptString(strDeleted, decryptionKey);					
					}
					String strLastModifiedDate = obj1.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(strLastModifiedDate)) {
						lastModifiedDate = EncryptionDecryption.decryptString(strLastModifiedDate, decryptionKey);				
					}
				}						
				JSONArray arrInstanceList = obj1.optJSONArray("InstanceSet");
				if(arrInstanceList != null) {
					int len = arrInstanceList.length();
					// Sized to the array length, but entries that are not objects are skipped, so
					// the list can be shorter.
					bookmarklist = new ArrayList<BookMark>(len);
					JSONObject json_Child;
					for (int a = 0; a < len; a++) {
						json_Child = arrInstanceList.optJSONObject(a);
						if (json_Child == null) continue;
						// Entries are decoded with the key passed here, not with the decryptionKey
						// taken from the header.
						BookMark bkCls = getBookMark(json_Child, "");
						bookmarklist.add(bkCls);
					}
				}
			} catch (Exception e) {}			
		}				
	}
	
	/**
	 * Each of the four keys is decrypted only when non-blank, so a missing key leaves both that
	 * BookMark field and the matching shared field untouched.
	 */
	private BookMark getBookMark(JSONObject json_Child, String encryptKey) {
		BookMark entity = new BookMark();
		String strEntityType = json_Child.optString("EntityType");
		if (!UtilClass.isNullOrBlank(strEntityType)) {
			entityType = EncryptionDecryption.decryptString(strEntityType, encryptKey); entity.entityType=entityType;
		} 
		String strInstanceId = json_Child.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(strInstanceId)) {
			id = EncryptionDecryption.decryptString(strInstanceId, encryptKey); entity.instanceId = id;
		} 
		String strUserId = json_Child.optString("UserId");
		if (!UtilClass.isNullOrBlank(strUserId)) {
			userId = EncryptionDecryption.decryptString(strUserId,encryptKey); entity.userId = userId;
		} 
		String strBookmarkId = json_Child.optString("BookmarkId");
		if (!UtilClass.isNullOrBlank(strBookmarkId)) {
			bookmarkId = EncryptionDecryption.decryptString(strBookmarkId, encryptKey);	entity.bookmarkId = bookmarkId;							
		} 
		return entity;				
	}	
}
