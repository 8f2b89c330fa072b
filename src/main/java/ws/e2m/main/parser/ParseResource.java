/*
 * Builds a list of Resource models and a list of taxonomy LayoutChild entries from a ResourceSet
 * response. doParse decrypts the passed key with a fixed key. With that derived key it decrypts
 * the set-level Deleted and LastModifiedDate, each InstanceSet item through getResource, and each
 * TaxonomySet item inline. InstanceSet and TaxonomySet may each arrive as an array or as a single
 * object, and either form fills the same list. Callers read the public fields after doParse; the
 * passed ids are copied into them, and eventID is also stamped onto every resource and layout
 * child.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * 
 * Parses the Resource response from the webService
 */
public class ParseResource {

	// required fields
	public String entityID, deleted, lastModifiedDate, parentID, eventID;
	/**
	 * Null until InstanceSet is found; holds one entry per object element, with non-object array
	 * elements skipped.
	 */
	public ArrayList<Resource> resourceList;
	/**
	 * Null until TaxonomySet is found; each entry carries layoutFor "12" and the caller's eventID.
	 */
	public ArrayList<LayoutChild> layoutChildList;

	/**
	 * Parses the response from the server and stores in the class fields
	 * 
	 * @param response
	 *            response from the server
	 * @param entityID
	 *            entity id
	 * @param parentID
	 *            parent id
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String encryptedKey) {
		// A blank response returns before the passed ids are stored.
		if (UtilClass.isNullOrBlank(response))
			return;
		try {
			JSONObject jsonObj = new JSONObject(response);
			// parse resourceSet
			jsonObj = jsonObj.optJSONObject("ResourceSet");

			// Validate the jsonObject
			if (jsonObj == null || UtilClass.isNullOrBlank(encryptedKey)) {
				// A missing ResourceSet or blank key also returns early, leaving entityID,
				// parentID and eventID unset.
				return;
			}

			this.eventID = eventID;
			this.parentID = parentID;
			this.entityID = entityID;

			// Every value below is decrypted with this derived key, not with encryptedKey
			// directly.
			String key = EncryptionDecryption.decryptString(encryptedKey, "default");

			String tmpStr = jsonObj.optString("Deleted");
			if (!UtilClass.isNullOrBlank(tmpStr))
				deleted = EncryptionDecryption.decryptString(tmpStr, key);

			// parse lastModifiedDate
			tmpStr = jsonObj.optString("LastModifiedDate");
			if (!UtilClass.isNullOrBlank(tmpStr))
				lastModifiedDate = EncryptionDecryption.decryptString(tmpStr, key);

			// parse instanceSet
			JSONArray jsonArr = jsonObj.optJSONArray("InstanceSet");
			JSONObject instanceObj;
			int count = 0;

			// check if NOT JSON Array
			if (jsonArr == null) {
				// In the single-object form the list is built with capacity 1 and holds that one
				// resource.
				instanceObj = jsonObj.optJSONObject("InstanceSet");
				if (instanceObj != null) {
					resourceList = new ArrayList<Resource>(1);
					Resource resource = getResource(instanceObj, key);
					// eventID is not read from the item JSON; it comes from the caller.
					resource.eventID = eventID;
					resourceList.add(resource);
				}
			} else {
				// In the array form, three elements where one is a string give a list of two
				// resources, since optJSONObject returns null for the string.
				count = jsonArr.length();
				resourceList = new ArrayList<Resource>(count);
				for (int j = 0; j < count; j++) {
					instanceObj = jsonArr.optJSONObject(j);
					if (instanceObj != null) {
						Resource resource = getResource(instanceObj, key);
						resource.eventID = eventID;
						resourceList.add(resource);
					}
				}
			}

			// parse taxonomySet
			JSONArray jsonArrPublisher = jsonObj.optJSONArray("TaxonomySet");
			JSONObject publisherObj;
			int countPublisher = 0;

			// check if NOT JSON Array
			if (jsonArrPublisher == null) {
				publisherObj = jsonObj.optJSONObject("TaxonomySet");
				if (publisherObj != null) {
					layoutChildList = new ArrayList<LayoutChild>(1);
					LayoutChild layoutChild = new LayoutChild();
					layoutChild.eventID = eventID;
					// ParseRole builds the same kind of entry but tags it "17".
					layoutChild.layoutFor = "12";

					// Key
					String tmp = publisherObj.optString("Key");
					if (!UtilClass.isNullOrBlank(tmp))
						layoutChild.key = EncryptionDecryption.decryptString(tmp, key);
					// Value
					tmp = publisherObj.optString("Value");
					if (!UtilClass.isNullOrBlank(tmp))
						layoutChild.value = EncryptionDecryption.decryptString(tmp, key);

					// IsPrivate
					tmp = publisherObj.optString("IsPrivate");
					// IsPrivate is kept undecrypted, while Key and Value are decrypted.
					if (!UtilClass.isNullOrBlank(tmp))
						layoutChild.isPrivate = tmp;
					layoutChildList.add(layoutChild);
				}
			} else {
				countPublisher = jsonArrPublisher.length();
				layoutChildList = new ArrayList<LayoutChild>(countPublisher);
				for (int i = 0; i < countPublisher; i++) {
					publisherObj = jsonArrPublisher.optJSONObject(i);
					if (publisherObj != null) {
						LayoutChild layoutChild = new LayoutChild();
						layoutChild.eventID = eventID;
						layoutChild.layoutFor = "12";
						// Key
						String tmp = publisherObj.optString("Key");
						if (!UtilClass.isNullOrBlank(tmp))
							layoutChild.key = EncryptionDecryption.decryptString(tmp, key);
						// Value
						tmp = publisherObj.optString("Value");
						if (!UtilClass.isNullOrBlank(tmp))
							layoutChild.value = EncryptionDecryption.decryptString(tmp, key);
						// IsPrivate
						tmp = publisherObj.optString("IsPrivate");
						if (!UtilClass.isNullOrBlank(tmp))
							layoutChild.isPrivate = tmp;
						layoutChildList.add(layoutChild);
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends parsing silently. Lists already built are kept, so resourceList
			// can be filled while layoutChildList is still null.
			return;
		}
	}

	/**
	 * Returns the resource object from the json object
	 * 
	 * @param jsonObj
	 * @param encryptedKey
	 *            key for decrypting the values
	 * @return Resource model
	 */
	private Resource getResource(JSONObject jsonObj, String encryptedKey) {
		// Fields that are missing or blank in the item keep the Resource defaults; encrypted ones
		// are decrypted with the response key passed in.
		Resource resource = new Resource();

		// parse entityType
		String value = jsonObj.optString("EntityType");
		// The one local variable is reused for every field.
		if (!UtilClass.isNullOrBlank(value))
			resource.entityType = EncryptionDecryption.decryptString(value, encryptedKey);

		// parse instanceID
		value = jsonObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(value))
			resource.instanceID = EncryptionDecryption.decryptString(value, encryptedKey);

		// parse IsFile -NON ENCRYPTED
		value = jsonObj.optString("IsFile");
		// IsFile and IsPresentation arrive in plain text and are copied unchanged.
		if (!UtilClass.isNullOrBlank(value))
			resource.isFile = value;

		// parse IsPresentation -NON ENCRYPTED
		value = jsonObj.optString("IsPresentation");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsPresentation = value;

		// parse ResourceID
		value = jsonObj.optString("ResourceID");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceId = EncryptionDecryption.decryptString(value, encryptedKey);

		// parse ResourceName
		value = jsonObj.optString("ResourceName");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceName = EncryptionDecryption.decryptString(value, encryptedKey);

		// parse ResourceURL
		value = jsonObj.optString("ResourceURL");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceURL = EncryptionDecryption.decryptString(value, encryptedKey);

		// parse TypeID
		value = jsonObj.optString("TypeID");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceTypeID = EncryptionDecryption.decryptString(value, encryptedKey);
		// IsEventBrif
		value = jsonObj.optString("IsEventBrif");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsEventBrif = EncryptionDecryption.decryptString(value, encryptedKey);
		// IsInternal
		value = jsonObj.optString("IsInternal");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsInternal = EncryptionDecryption.decryptString(value, encryptedKey);

		// LastModifiedDate
		value = jsonObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(value))
			resource.LastModifiedDate = EncryptionDecryption.decryptString(value, encryptedKey);
		// TypeName
		value = jsonObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(value))
			resource.TypeName = EncryptionDecryption.decryptString(value, encryptedKey);

		// ViewCount
		value = jsonObj.optString("ViewCount");
		if (!UtilClass.isNullOrBlank(value))
			resource.ViewCount = EncryptionDecryption.decryptString(value, encryptedKey);

		// FileAttribute
		value = jsonObj.optString("FileAttribute");
		if (!UtilClass.isNullOrBlank(value))
			resource.FileAttribute = EncryptionDecryption.decryptString(value, encryptedKey);
		// TypeID
		value = jsonObj.optString("TypeID");
		// TypeID is read a second time, so resourceTypeID and TypeID receive the same decrypted
		// value.
		if (!UtilClass.isNullOrBlank(value))
			resource.TypeID = EncryptionDecryption.decryptString(value, encryptedKey);
		// isSecured
		value = jsonObj.optString("IsSecured");
		if (!UtilClass.isNullOrBlank(value))
			resource.isSecured = value;

		// SSO ID
		value = jsonObj.optString("FunName");
		// FunName is stored in ssoID as sent, without decryption.
		if (!UtilClass.isNullOrBlank(value))
			resource.ssoID = value;
		return resource;

	}

}
