/*
 * Turns a sign-up response into decrypted status text and a ProfileUser. doParse reads the
 * SignUpWithAllEvents object and decrypts the passed key with a fixed key. It uses the resulting
 * key to decrypt Message, StatusCode and, through getUser, the encrypted fields of UserInfo.
 * Callers read message, statusCode and user after doParse returns. While building the user, the QR
 * image is downloaded and kept as Base64 text.
 */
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
	 * Both stay null until a matching non-blank value is decrypted; an exception keeps whatever
	 * was set before it.
	 */
	public String message, statusCode;

	/**
	 * Set only when UserInfo is an object and getUser finishes; an exception inside getUser leaves
	 * it null because the assignment never runs.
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

		// A null or blank response returns before any field is touched.
		if (UtilClass.isNullOrBlank(response))
			return;

		try {
			Log.e("response  == ", response.toString());
			JSONObject jsonObj = new JSONObject(response);
			JSONObject registerObj = jsonObj.optJSONObject("SignUpWithAllEvents");
			// validate
			if (registerObj == null)
				return;
			// The key for every value in this response is itself decrypted first, and the same
			// derived key is passed on to getUser.
			String key = EncryptionDecryption.decryptString(encryptedKey, "default");

			// Message
			String tmpStr = registerObj.optString("Message");
			// optString gives an empty string for a missing key, so absent fields are skipped
			// rather than decrypted.
			if (!UtilClass.isNullOrBlank(tmpStr))
				message = EncryptionDecryption.decryptString(tmpStr, key);

			// StatusCode
			tmpStr = registerObj.optString("StatusCode");
			if (!UtilClass.isNullOrBlank(tmpStr))
				statusCode = EncryptionDecryption.decryptString(tmpStr, key);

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
		// Each field follows one pattern: read with optString, skip if blank, otherwise decrypt
		// with the response key. Fields not present keep the ProfileUser defaults.
		ProfileUser user = new ProfileUser();

		// parse userID
		String value = jsonObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(value))
			user.userID = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(value))
			user.firstName = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(value))
			user.lastName = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("ImagePath");
		if (!UtilClass.isNullOrBlank(value))
			user.imagePath = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("City");
		if (!UtilClass.isNullOrBlank(value))
			user.city = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("Company");
		if (!UtilClass.isNullOrBlank(value))
			user.company = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(value))
			user.designation = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("State");
		if (!UtilClass.isNullOrBlank(value))
			user.state = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(value))
			user.contactNo = EncryptionDecryption.decryptString(value, encryptedKey);

		value = jsonObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(value))
			user.profile = EncryptionDecryption.decryptString(value, encryptedKey);

		// The three disabled flags are stored as sent, without decryption, unlike the text fields
		// around them.
		value = jsonObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(value))
			user.isEmailDisabled = value;

		value = jsonObj.optString("IsMessagingDisabled");
		if (!UtilClass.isNullOrBlank(value))
			user.isMessagingDisabled = value;

		value = jsonObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(value))
			user.isPhoneNoDisabled = value;

		value = jsonObj.optString("IsGameTNCApplied");
		if (!UtilClass.isNullOrBlank(value))
			user.isGameTNCApplied = EncryptionDecryption.decryptString(value, encryptedKey);

		String qRImage = jsonObj.optString("QRImagePath");
		// The QR path is decrypted, made into a full URL, fetched through HttpManager and stored
		// as Base64 text, so user.qRImagePath holds image data rather than a path.
		if (!UtilClass.isNullOrBlank(qRImage)) {
			qRImage = EncryptionDecryption.decryptString(qRImage, encryptedKey);
			// A path beginning with "http" is used as it stands; for example "img/qr.png" falls to
			// the else branch and is appended to the fixed base URL.
			if (qRImage.startsWith("http") || qRImage.startsWith("https"))
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(new HttpManager().getByteArray(qRImage));
			else {
				String coreURL = "https://service.example/";
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(new HttpManager().getByteArray(coreURL + qRImage));
			}
		}

		value = jsonObj.optString("RoleID");
		if (!UtilClass.isNullOrBlank(value))
			user.RoleCode = EncryptionDecryption.decryptString(value, encryptedKey);

		// IsE2mUser is kept undecrypted, like the disabled flags.
		value = jsonObj.optString("IsE2mUser");
		if (!UtilClass.isNullOrBlank(value))
			user.isE2mUser = value;

		value = jsonObj.optString("Email");
		if (!UtilClass.isNullOrBlank(value))
			user.email = EncryptionDecryption.decryptString(value, encryptedKey);

		// PrivateViewPrivateSchedule
		value = jsonObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(value))
			user.privateView = EncryptionDecryption.decryptString(value, encryptedKey);

		// CannotViewOrSchedule
		value = jsonObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(value))
			user.cannotView = EncryptionDecryption.decryptString(value, encryptedKey);

		// socialLinks
		JSONObject socialLinkObj = jsonObj.optJSONObject("SocialLinks");

		// Social links sit in their own nested object; if it is missing or not an object, the
		// three link fields stay unset.
		if (socialLinkObj != null) {
			// facebook
			value = socialLinkObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(value))
				user.facebook = EncryptionDecryption.decryptString(value, encryptedKey);

			// linkedIn
			value = socialLinkObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(value))
				user.linkedIn = EncryptionDecryption.decryptString(value, encryptedKey);

			// twitter
			value = socialLinkObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(value))
				user.twitter = EncryptionDecryption.decryptString(value, encryptedKey);
		}

		// Country
		value = jsonObj.optString("Country");
		if (!UtilClass.isNullOrBlank(value))
			user.Country = EncryptionDecryption.decryptString(value, encryptedKey);
		// CountryID
		value = jsonObj.optString("CountryID");
		if (!UtilClass.isNullOrBlank(value))
			user.CountryID = EncryptionDecryption.decryptString(value, encryptedKey);

		// MakeMeVisible -Non Encrypted
		value = jsonObj.optString("MakeMeVisible");
		// MakeMeVisible arrives in plain text, so it is copied as is and tested by length instead
		// of isNullOrBlank.
		if (value != null && value.length() > 0)
			user.MakeMeVisible = value;

		return user;

	}

}
