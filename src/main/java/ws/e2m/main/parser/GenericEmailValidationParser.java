/*
 * Reads the "ValidateEmail" object of a login response and decrypts each of its fields into public
 * strings, which the caller reads after doParse returns. The key passed in is decrypted first, and
 * the result serves as the password for every field. Blank input returns at once. A response
 * without "ValidateEmail" leaves every field unchanged.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/*{"ProfileValidation":"","ValidateEmail":{"LoginType":"","PINMessage":"","StatusCode":"69","UserID":"","MobileNo":"","OTPEnable":"","PINMessage":"","ClientID":""}}*/

public class GenericEmailValidationParser {
    /**
     * Each field stays null unless its JSON value is non-blank. message and pinMessage are both
     * read from "PINMessage", so they hold the same decrypted text.
     */
    public String loginType, message, statusCode, userID, mobile, otpEnable, pinMessage,clientID;

    public void doParse(String response, String myKey) {
        if (UtilClass.isNullOrBlank(response))
            return;
        try {
            // A parse or decryption exception is caught below and ends parsing; fields already set
            // before it keep their values.
            JSONObject object = new JSONObject(response);
            JSONObject mainObject = object.optJSONObject("ValidateEmail");
            if (mainObject != null) {
                // The password is derived once per call, before any field is read, and is reused
                // for every field decrypted below.
                String pass = EncryptionDecryption.decryptString(myKey, "default");
                String tmpString = mainObject.optString("LoginType");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.loginType = EncryptionDecryption.decryptString(tmpString, pass);
                }
                tmpString = mainObject.optString("PINMessage");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.message = EncryptionDecryption.decryptString(tmpString, pass);
                }
                tmpString = mainObject.optString("StatusCode");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.statusCode = EncryptionDecryption.decryptString(tmpString, pass);
                }
                tmpString = mainObject.optString("UserID");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.userID = EncryptionDecryption.decryptString(tmpString, pass);
                }

                tmpString = mainObject.optString("MobileNo");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.mobile = EncryptionDecryption.decryptString(tmpString, pass);
                }

                tmpString = mainObject.optString("OTPEnable");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.otpEnable = EncryptionDecryption.decryptString(tmpString, pass);
                }

                tmpString = mainObject.optString("PINMessage");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.pinMessage = EncryptionDecryption.decryptString(tmpString, pass);
                }

                tmpString = mainObject.optString("ClientID");
                if (!UtilClass.isNullOrBlank(tmpString)) {
                    this.clientID = EncryptionDecryption.decryptString(tmpString, pass);
                }
            }
        } catch (Exception e) {

        }
    }
}
