/*
 * Turns an encrypted VideoSet response into VideoG items, LayoutChild taxonomy entries and
 * decrypted set-level status fields. doParse decrypts the supplied key and reads the set fields.
 * It then hands each InstanceSet object to getVideoG and builds one LayoutChild per TaxonomySet
 * object. Each set may arrive either as an array or as a single object. Callers read the public
 * fields after the call; a list stays null when its set is absent, and any exception stops parsing
 * silently with earlier results kept.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseVideoGallery {

	public ArrayList<LayoutChild> layoutChildList;
	public String deleted;
	public String lastModifiedDate;
	public String StatusCode;
	public String Message;
	public String eventID;
	public String parentID;
	public String entityID;
	public ArrayList<VideoG> videoList;

	/**
	 * The id arguments are stored, not parsed: eventId is stamped on every video and taxonomy
	 * entry, entityTypeVideo becomes parentID and entityIdVideo becomes entityID.
	 */
	public void doParse(String response, String entityIdVideo,
			String entityTypeVideo, String eventId, String encryptionKey) {
		try {
			if (UtilClass.isNullOrBlank(response)) {
				return;
			}
			JSONObject objectResponse = new JSONObject(response);
			JSONObject mainkobject = objectResponse.optJSONObject("VideoSet");
			if (mainkobject == null) {
				return;
			}
			// A blank key returns before eventID, parentID and entityID are set, so those stay
			// null as well.
			if (UtilClass.isNullOrBlank(encryptionKey)) {
				return;
			}

			this.eventID = eventId;
			this.parentID = entityTypeVideo;
			this.entityID = entityIdVideo;

			// The supplied key is decrypted with the fixed key "default", and the result is the
			// key for every encrypted field in this response.
			String decryptKey = EncryptionDecryption.decryptString(
					encryptionKey, "default");

			String str = "";

			str = mainkobject.optString("Deleted");
			if (!UtilClass.isNullOrBlank(str)) {
				this.deleted = EncryptionDecryption.decryptString(str,
						decryptKey);
			}
			str = mainkobject.optString("LastModifiedDate");
			if (!UtilClass.isNullOrBlank(str)) {
				this.lastModifiedDate = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

			str = mainkobject.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(str)) {
				this.StatusCode = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

			str = mainkobject.optString("Message");
			if (!UtilClass.isNullOrBlank(str)) {
				this.Message = EncryptionDecryption.decryptString(str,
						decryptKey);
			}

			// optJSONArray yields null when InstanceSet is a single object or absent, so the else
			// branch covers the one-object form. Example: an array of three in which one entry is
			// not an object gives a list sized for three that holds two videos.
			JSONArray ar = mainkobject.optJSONArray("InstanceSet");
			if (ar != null) {
				int length = ar.length();
				videoList = new ArrayList<VideoG>(length);
				JSONObject ark;
				VideoG vr;
				for (int i = 0; i < length; i++) {
					ark = ar.optJSONObject(i);
					if (ark != null) {
						vr = getVideoG(ark, decryptKey);
						// getVideoG does not set eventID, so it is copied from the argument here.
						vr.eventID = eventId;
						this.videoList.add(vr);
					}

				}
			} else {
				JSONObject arkr = mainkobject.optJSONObject("InstanceSet");
				if (arkr != null) {
					videoList = new ArrayList<VideoG>(1);
					VideoG vr = getVideoG(arkr, decryptKey);
					vr.eventID = eventId;
					this.videoList.add(vr);
				}
			}

			// TaxonomySet follows the same array-or-single-object rule, and each object entry
			// yields one LayoutChild.
			ar = mainkobject.optJSONArray("TaxonomySet");
			if (ar != null) {
				int length = ar.length();
				layoutChildList = new ArrayList<LayoutChild>(length);
				JSONObject ark;
				for (int i = 0; i < length; i++) {
					ark = ar.optJSONObject(i);
					if (ark != null) {
						LayoutChild fv = new LayoutChild();
						fv.eventID = eventId;
						// Array entries are tagged layoutFor "35", as is the single-object form
						// below.
						fv.layoutFor = "35";
						str = ark.optString("Key");
						if (!UtilClass.isNullOrBlank(str)) {
							fv.key = EncryptionDecryption.decryptString(str,
									decryptKey);
						}
						str = ark.optString("Value");
						if (!UtilClass.isNullOrBlank(str)) {
							fv.value = EncryptionDecryption.decryptString(str,
									decryptKey);
						}
						str = ark.optString("IsPrivate");
						if (!UtilClass.isNullOrBlank(str)) {
							// IsPrivate is copied as sent, without decryption, unlike Key and
							// Value.
							fv.isPrivate = str;
						}

						layoutChildList.add(fv);
					}
				}
			} else {
				JSONObject ark = mainkobject.optJSONObject("TaxonomySet");
				if (ark != null) {
					layoutChildList = new ArrayList<LayoutChild>(1);

					LayoutChild fv = new LayoutChild();
					fv.eventID = eventId;
					fv.layoutFor = "35";
					str = ark.optString("Key");
					if (!UtilClass.isNullOrBlank(str)) {
						fv.key = EncryptionDecryption.decryptString(str,
								decryptKey);
					}

					str = ark.optString("Value");
					if (!UtilClass.isNullOrBlank(str)) {
						fv.value = EncryptionDecryption.decryptString(str,
								decryptKey);
					}
					str = ark.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(str)) {
						fv.isPrivate = str;
					}

					layoutChildList.add(fv);
				}
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Builds one VideoG from an instance object by decrypting each field that is present; blank or
	 * missing fields are left unset.
	 */
	private VideoG getVideoG(JSONObject arkr, String decryptKey) {
		VideoG vr = new VideoG();
		String str = "";

		str = arkr.optString("Caption");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.caption = EncryptionDecryption.decryptString(str, decryptKey);
		}
		
		str = arkr.optString("Category");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.category = EncryptionDecryption.decryptString(str, decryptKey);
		}
		
		str = arkr.optString("UrlPath");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.filepath = EncryptionDecryption.decryptString(str, decryptKey);
		}
		str = arkr.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.ID = EncryptionDecryption.decryptString(str, decryptKey);
		}
		
		str = arkr.optString("TotalComment");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.totalComment = EncryptionDecryption.decryptString(str, decryptKey);
		} 
		
		// TotalLike is stored as sent, the only field in this method that is not decrypted.
		str = arkr.optString("TotalLike");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.totalLike = str;
		}
		
		str = arkr.optString("UserId");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.userID = EncryptionDecryption.decryptString(str, decryptKey);
		}
		
		str = arkr.optString("LikedUsers");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.likedUsers = EncryptionDecryption.decryptString(str, decryptKey);
		}
		
		// The instance's LastModifiedDate fills PublishedDate.
		str = arkr.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			vr.PublishedDate = EncryptionDecryption.decryptString(str, decryptKey);
		}

		return vr;
	}
}
