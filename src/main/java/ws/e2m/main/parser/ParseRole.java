/*
 * Turns a RoleSet response into taxonomy LayoutChild entries and Role models. doParse decrypts the
 * passed key with a fixed key, then reads TaxonomySet first and InstanceSet second. Either set may
 * arrive as an array or as a single object. getRole decrypts the ID, Privileges and Role of each
 * instance. Results land in the public lists for the caller to read after doParse.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Role;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRole {

	// required
	public String entityID, deleted, lastModifiedDate;
	/**
	 * Null when InstanceSet is absent or parsing fails before it.
	 */
	public ArrayList<Role> roleList;
	/**
	 * Entries get eventID "0" and layoutFor "17", which are set here rather than read from the
	 * response.
	 */
	public ArrayList<LayoutChild> layoutChildList;

	/**
	 * Parses the response from the server and stores in the class fields
	 * 
	 * @param response
	 *            response from the server
	 */
	public void doParse(String response, String encryptionKey) {

		if (UtilClass.isNullOrBlank(response))
			return;

		try {
			JSONObject jsonObj = new JSONObject(response);
			jsonObj = jsonObj.optJSONObject("RoleSet");

			// Validate the jsonObject
			if (jsonObj == null || UtilClass.isNullOrBlank(encryptionKey)) {
				return;
			}

			// This derived key, not encryptionKey, decrypts every value below.
			String key = EncryptionDecryption.decryptString(encryptionKey, "default");

			// parse taxonomySet
			JSONArray jsonArr = jsonObj.optJSONArray("TaxonomySet");
			JSONObject instanceObj;
			// count is reused for both sets; each branch resets it from its own array length.
			int count = 0;

			// check if NOT JSON Array
			if (jsonArr == null) {
				instanceObj = jsonObj.optJSONObject("TaxonomySet");
				if (instanceObj != null) {
					layoutChildList = new ArrayList<LayoutChild>(1);
					LayoutChild layoutChild = new LayoutChild();
					layoutChild.eventID = "0";
					layoutChild.layoutFor = "17";
					// Key
					String str = instanceObj.optString("Key");
					if (!UtilClass.isNullOrBlank(str))
						layoutChild.key = EncryptionDecryption.decryptString(str, key);
					// Value
					str = instanceObj.optString("Value");
					if (!UtilClass.isNullOrBlank(str))
						layoutChild.value = EncryptionDecryption.decryptString(str, key);
					// IsPrivate
					str = instanceObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(str))
						layoutChild.isPrivate = str;
					layoutChildList.add(layoutChild);
				}
			} else {
				count = jsonArr.length();
				layoutChildList = new ArrayList<LayoutChild>(count);
				for (int j = 0; j < count; j++) {
					instanceObj = jsonArr.optJSONObject(j);
					if (instanceObj != null) {
						LayoutChild layoutChild = new LayoutChild();
						layoutChild.eventID = "0";
						layoutChild.layoutFor = "17";
						// Key
						String str = instanceObj.optString("Key");
						if (!UtilClass.isNullOrBlank(str))
							layoutChild.key = EncryptionDecryption.decryptString(str, key);
						// Value
						str = instanceObj.optString("Value");
						if (!UtilClass.isNullOrBlank(str))
							layoutChild.value = EncryptionDecryption.decryptString(str, key);
						// IsPrivate
						str = instanceObj.optString("IsPrivate");
						if (!UtilClass.isNullOrBlank(str))
							layoutChild.isPrivate = str;
						layoutChildList.add(layoutChild);
					}
				}
			}

			// parse instanceSet
			jsonArr = jsonObj.optJSONArray("InstanceSet");

			// check if NOT JSON Array
			if (jsonArr == null) {
				instanceObj = jsonObj.optJSONObject("InstanceSet");
				// InstanceSet is parsed last, so this early return keeps the layoutChildList built
				// above.
				if (instanceObj == null)
					return;
				roleList = new ArrayList<Role>(1);
				Role role = getRole(instanceObj, key);
				roleList.add(role);
			} else {
				// For example, an array of four items with one null entry yields three roles.
				count = jsonArr.length();
				roleList = new ArrayList<Role>(count);
				for (int j = 0; j < count; j++) {
					instanceObj = jsonArr.optJSONObject(j);
					if (instanceObj != null) {
						Role role = getRole(instanceObj, key);
						roleList.add(role);
					}
				}
			}
		} catch (Exception e) {
			// Do nothing
			return;
		}

	}

	/**
	 * Returns Role object with parsed data
	 * 
	 * @param jsonObj
	 * @param key
	 *            key for decrypting the values
	 * @return Role
	 */
	private Role getRole(JSONObject jsonObj, String key) {

		// Missing or blank fields are skipped, leaving the Role defaults; the others are decrypted
		// with the response key.
		Role role = new Role();
		String str;

		// parse roleID
		str = jsonObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			role.roleID = EncryptionDecryption.decryptString(str, key);
		// Privileges
		str = jsonObj.optString("Privileges");
		if (!UtilClass.isNullOrBlank(str))
			role.privileges = EncryptionDecryption.decryptString(str, key);
		// RoleName
		str = jsonObj.optString("Role");
		if (!UtilClass.isNullOrBlank(str))
			role.roleName = EncryptionDecryption.decryptString(str, key);

		return role;

	}

}
