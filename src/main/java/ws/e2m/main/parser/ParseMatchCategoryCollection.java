/*
 * Turns a JSON response holding a MatchCategorySet object into decrypted header strings and two
 * lists: one of category records and one of taxonomy records. doParse reads the root and derives a
 * decryption key from loginID. It then decrypts the header fields and walks InstanceSet and
 * TaxonomySet, handing each element to getAttende or getAttendeTxny with that same key. Results
 * are left in public fields for the caller to read after the call; the method returns nothing and
 * reports no failure.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMatchCategoryCollection {

	/**
	 * Stays null until a response carries an InstanceSet. It is not cleared at the start of
	 * doParse, so a later response without one leaves an earlier call's list in place.
	 */
	public ArrayList<MatchCategoryCollection> attendeList;
	public ArrayList<MatchCategoryCollectiontaxnomy> attendeTxnmyList;
	/**
	 * Each header field is assigned only when its JSON value is present and not blank; otherwise
	 * it keeps whatever a previous call stored.
	 */
	public String eventID, parentID, entityID, deleted, lastModifiedDate,
			statusCode, message;

	public void doParse(String response, String entityID, String parentID,
			String eventID, String loginID) {
		if (!UtilClass.isNullOrBlank(response)) {
			// Any exception, whether from malformed JSON or a failing decryption, ends parsing
			// silently, and fields and list entries assigned before it stay as they are.
			try {

				JSONObject jsonObjRoot = new JSONObject(response);

				JSONObject MatchCategorySet = jsonObjRoot
						.optJSONObject("MatchCategorySet");
				if (MatchCategorySet != null) {
					if (!UtilClass.isNullOrBlank(loginID)) {
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						// loginID is decrypted with the fixed key "default", and the result keys
						// every later decryption, so it must be computed before any field is read.
						String key = EncryptionDecryption.decryptString(
								loginID, "default");

						String Deleted = MatchCategorySet.optString("Deleted");
						if (!UtilClass.isNullOrBlank(Deleted)) {
							deleted = EncryptionDecryption.decryptString(
									Deleted, key);
						}
						String LastModifiedDate = MatchCategorySet
								.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(LastModifiedDate)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(LastModifiedDate, key);
						}
						String Message = MatchCategorySet.optString("Message");
						if (!UtilClass.isNullOrBlank(Message)) {
							message = EncryptionDecryption.decryptString(
									Message, key);
						}
						String StatusCode = MatchCategorySet
								.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(StatusCode)) {
							statusCode = EncryptionDecryption.decryptString(
									StatusCode, key);
						}
						MatchCategoryCollection attedeObj;
						JSONObject AttendeeSet;
						// InstanceSet may arrive as an array or as a single object. optJSONArray
						// returns null for an object, which sends control to the else branch that
						// wraps it in a one-element list.
						JSONArray jArroot = MatchCategorySet
								.optJSONArray("InstanceSet");

						if (jArroot != null) {

							int len = jArroot.length();
							attendeList = new ArrayList<MatchCategoryCollection>(
									len);

							for (int i = 0; i < len; i++) {
								// Non-object elements are skipped: for a three-item array whose
								// middle item is a plain string, optJSONObject returns null for it
								// and the list ends with two records.
								AttendeeSet = jArroot.optJSONObject(i);
								if (AttendeeSet != null) {
									attedeObj = getAttende(AttendeeSet, key);
									// Stamps each record with the caller's eventID, which
									// getAttende does not set.
									attedeObj.eventID = eventID;
									attendeList.add(attedeObj);
								}
							}
						} else {
							AttendeeSet = MatchCategorySet
									.optJSONObject("InstanceSet");
							if (AttendeeSet != null) {
								attendeList = new ArrayList<MatchCategoryCollection>(
										1);
								attedeObj = getAttende(AttendeeSet, key);
								attedeObj.eventID = eventID;
								attendeList.add(attedeObj);
							}
						}
						MatchCategoryCollectiontaxnomy attendeTxnObj;
						JSONObject AttendeeTxnSet;
						// TaxonomySet gets the same array-or-single-object handling as
						// InstanceSet, filling attendeTxnmyList instead.
						JSONArray jArrayTxt = MatchCategorySet
								.optJSONArray("TaxonomySet");

						if (jArrayTxt != null) {

							int len = jArrayTxt.length();
							attendeTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(
									len);
							for (int i = 0; i < len; i++) {
								AttendeeTxnSet = jArrayTxt.optJSONObject(i);
								if (AttendeeTxnSet != null) {
									attendeTxnObj = getAttendeTxny(
											AttendeeTxnSet, key);
									attendeTxnObj.eventID = eventID;
									attendeTxnmyList.add(attendeTxnObj);
								}
							}
						} else {
							AttendeeTxnSet = MatchCategorySet
									.optJSONObject("TaxonomySet");
							if (AttendeeTxnSet != null) {
								attendeTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(
										1);
								attendeTxnObj = getAttendeTxny(AttendeeTxnSet,
										key);
								attendeTxnObj.eventID = eventID;
								attendeTxnmyList.add(attendeTxnObj);
							}
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Builds one category record. Each JSON value is decrypted with the shared key only when
	 * non-blank, and optString yields an empty string for absent keys, so those fields keep the
	 * model's defaults.
	 */
	private MatchCategoryCollection getAttende(JSONObject job, String key) {
		MatchCategoryCollection Obj = new MatchCategoryCollection();
		String CategoryID = job.optString("CategoryID");
		if (!UtilClass.isNullOrBlank(CategoryID)) {
			Obj.CategoryID = EncryptionDecryption.decryptString(CategoryID,
					key);
		}

		String ID = job.optString("ID");
		if (!UtilClass.isNullOrBlank(ID)) {
			Obj.ID = EncryptionDecryption.decryptString(ID, key);
		}

		String Keyword = job.optString("Keyword");
		if (!UtilClass.isNullOrBlank(Keyword)) {
			Obj.Keyword = EncryptionDecryption.decryptString(Keyword, key);
		}

		String KeywordDescription = job.optString("Keyword");
		if (!UtilClass.isNullOrBlank(KeywordDescription)) {
			Obj.KeywordDescription = EncryptionDecryption.decryptString(
					KeywordDescription, key);
		}

		String PublishedDate = job.optString("PublishedDate");
		if (!UtilClass.isNullOrBlank(PublishedDate)) {
			Obj.PublishedDate = EncryptionDecryption.decryptString(
					PublishedDate, key);
		}
		return Obj;
	}

	/**
	 * Same pattern for a taxonomy entry: four string fields, each decrypted only when its JSON
	 * value is non-blank.
	 */
	private MatchCategoryCollectiontaxnomy getAttendeTxny(JSONObject job,
			String key) {
		MatchCategoryCollectiontaxnomy Obj = new MatchCategoryCollectiontaxnomy();

		String IsPrivate = job.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(IsPrivate)) {
			Obj.IsPrivate = EncryptionDecryption.decryptString(IsPrivate, key);
		}

		String Key = job.optString("Key");
		if (!UtilClass.isNullOrBlank(Key)) {
			Obj.Key = EncryptionDecryption.decryptString(Key, key);
		}

		String Value = job.optString("Value");
		if (!UtilClass.isNullOrBlank(Value)) {
			Obj.Value = EncryptionDecryption.decryptString(Value, key);
		}

		String Type = job.optString("Type");
		if (!UtilClass.isNullOrBlank(Type)) {
			Obj.Type = EncryptionDecryption.decryptString(Type, key);
		}
		return Obj;
	}

}
