package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

/**
 * Parses the Registration response from the webService
 */

public class ParseRegistration {

	/**
	 * Both stay null when the response is blank, lacks SignUpWithAllEvents, or fails to parse, so
	 * callers must null-check them.
	 */
	public String message, statusCode;

	/**
	 * Set only when the response carries a UserInfo object; otherwise it stays null.
	 */
	public ProfileUser user = null;

	/**
	 * Parses the response from the server and stores in the class fields
	 * 
	 * @param response
	 *            response from the server
	 * 
	 */
	public void doParse(String response, String encryptedKey) {

		// A null or blank response leaves every field at its previous value.
		if (UtilClass.isNullOrBlank(response))
			return;

		try {
			Log.e("response  == ", response.toString());
			JSONObject jsonObj = new JSONObject(response);
			// optJSONObject yields null rather than throwing when the key is absent or not an
			// object, which the check below relies on.
			JSONObject registerObj = jsonObj.optJSONObject("SignUpWithAllEvents");
			// validate
			if (registerObj == null)
				return;
			// The field values are decrypted with this key, which first has to be decrypted itself
			// with the fixed key "default".
			String key = EncryptionDecryption.decryptString(encryptedKey, "default");

			// Message
			String tmpStr = registerObj.optString("Message");
			// optString gives an empty string for a missing key, so absent fields are skipped and
			// keep their previous value.
			if (!UtilClass.isNullOrBlank(tmpStr))
				message = EncryptionDecryption.decryptString(tmpStr, key);

			// StatusCode
			tmpStr = registerObj.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(tmpStr))
				statusCode = EncryptionDecryption.decryptString(tmpStr, key);

			// A response without UserInfo still fills message and statusCode but leaves user
			// unchanged.
			JSONObject userObj = registerObj.optJSONObject("UserInfo");

			if (userObj != null) {
				user = getUser(userObj, key);
			}

		} catch (Exception e) {
			// Do nothing
			return;
		}

	}

	/**
	 * Returns the user parsed from the json object
	 * 
	 * @param jsonObj
	 *            json object of the user
	 * @param encryptedKey
	 *            key for decrypting the values
	 * @return ProfileUser
	 */
	private ProfileUser getUser(JSONObject jsonObj, String encryptedKey) {
		// Each field below is set only when its JSON value is non-blank, so absent fields keep the
		// ProfileUser defaults.
		ProfileUser user = new ProfileUser();

		// parse userID
		String token = jsonObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(token))
			user.userID = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(token))
			user.firstName = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(token))
			user.lastName = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("ImagePath");
		if (!UtilClass.isNullOrBlank(token))
			user.imagePath = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("City");
		if (!UtilClass.isNullOrBlank(token))
			user.city = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("Company");
		if (!UtilClass.isNullOrBlank(token))
			user.company = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(token))
			user.designation = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("State");
		if (!UtilClass.isNullOrBlank(token))
			user.state = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(token))
			user.contactNo = EncryptionDecryption.decryptString(token, encryptedKey);

		token = jsonObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(token))
			user.profile = EncryptionDecryption.decryptString(token, encryptedKey);

		// The three Is...Disabled flags are stored as sent, without decryption, unlike the fields
		// around them.
		token = jsonObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(token))
			user.isEmailDisabled = token;

		token = jsonObj.optString("IsMessagingDisabled");
		if (!UtilClass.isNullOrBlank(token))
			user.isMessagingDisabled = token;

		token = jsonObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(token))
			user.isPhoneNoDisabled = token;

		token = jsonObj.optString("IsGameTNCApplied");
		if (!UtilClass.isNullOrBlank(token))
			user.isGameTNCApplied = EncryptionDecryption.decryptString(token, encryptedKey);

		String qRImage = jsonObj.optString("QRImagePath");
		if (!UtilClass.isNullOrBlank(qRImage)) {
			qRImage = EncryptionDecryption.decryptString(qRImage, encryptedKey);
			// Any value starting with "http" also matches "https", so the second test never adds a
			// match; both absolute forms are fetched as given.
			if (qRImage.startsWith("http") || qRImage.startsWith("https"))
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(new HttpManager().getByteArray(qRImage));
			else {
				// A relative path is joined to this base with no separator added, so it must not
				// begin with "/" to avoid a doubled slash.
				String coreURL = "https://service.example/";
				// The image is downloaded here while parsing and stored as a Base64 string, so
				// this method blocks on the network.
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(new HttpManager().getByteArray(coreURL + qRImage));
			}
		}

		token = jsonObj.optString("RoleID");
		if (!UtilClass.isNullOrBlank(token))
			user.RoleCode = EncryptionDecryption.decryptString(token, encryptedKey);

		// IsE2mUser is stored as sent, without decryption.
		token = jsonObj.optString("IsE2mUser");
		if (!UtilClass.isNullOrBlank(token))
			user.isE2mUser = token;

		token = jsonObj.optString("Email");
		if (!UtilClass.isNullOrBlank(token))
			user.email = EncryptionDecryption.decryptString(token, encryptedKey);

		// PrivateViewPrivateSchedule
		token = jsonObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(token))
			user.privateView = EncryptionDecryption.decryptString(token, encryptedKey);

		// CannotViewOrSchedule
		token = jsonObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(token))
			user.cannotView = EncryptionDecryption.decryptString(token, encryptedKey);

		// socialLinks
		JSONObject socialLinkObj = jsonObj.optJSONObject("SocialLinks");

		if (socialLinkObj != null) {
			// facebook
			token = socialLinkObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(token))
				user.facebook = EncryptionDecryption.decryptString(token, encryptedKey);

			// linkedIn
			token = socialLinkObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(token))
				user.linkedIn = EncryptionDecryption.decryptString(token, encryptedKey);

			// twitter
			token = socialLinkObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(token))
				user.twitter = EncryptionDecryption.decryptString(token, encryptedKey);
		}

		// Country
		token = jsonObj.optString("Country");
		if (!UtilClass.isNullOrBlank(token))
			user.Country = EncryptionDecryption.decryptString(token, encryptedKey);
		// CountryID
		token = jsonObj.optString("CountryID");
		if (!UtilClass.isNullOrBlank(token))
			user.CountryID = EncryptionDecryption.decryptString(token, encryptedKey);

		// MakeMeVisible -Non Encrypted
		token = jsonObj.optString("MakeMeVisible");
		// This test matches isNullOrBlank except that a whitespace-only value is still kept.
		if (token != null && token.length() > 0)
			user.MakeMeVisible = token;

		return user;

	}

}
