/*
 * Decrypts a forgot-password reply. Inside its "ResultSet" object the message and status code are
 * decrypted with a key derived from the plain access token, and a separately supplied encrypted
 * token is decrypted with the same key into the accessToken field.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseForgotPassword {

    /**
     * accessToken holds the decrypted form of encryptedAccessToken, not the token passed in as the
     * key source.
     */
    public String message, statusCode, accessToken;
    public ProfileUser user;


    /**
     * The accessToken parameter is the source of the key and encryptedAccessToken is the value to
     * decrypt; the field shares the parameter's name, hence this.accessToken. Nothing is set for a
     * blank response or a missing "ResultSet", and exceptions are swallowed.
     */
    public void doParse(String response, String accessToken, String encryptedAccessToken) {
        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject mobj;
            try {
                mobj = new JSONObject(response);
                JSONObject outerMostObj = mobj.optJSONObject("ResultSet");
                if (outerMostObj != null) {
                    //First Time Decryption Key Should be Set
                    String decryptionKey = EncryptionDecryption.decryptString(accessToken, "default");
                    String decryptValue;
                    // The token is decrypted before the message, so it is already stored even if a
                    // later step throws.
                    if (encryptedAccessToken != null && !UtilClass.isNullOrBlank(encryptedAccessToken)) {
                        decryptValue = EncryptionDecryption.decryptString(encryptedAccessToken, decryptionKey);
                        this.accessToken = decryptValue;
                    }

                    String strMessageVal = outerMostObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(strMessageVal)) {
                        decryptValue = EncryptionDecryption.decryptString(strMessageVal, decryptionKey);
                        message = decryptValue;
                    }

                    String strStatusCodeVal = outerMostObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(strStatusCodeVal)) {
                        decryptValue = EncryptionDecryption.decryptString(strStatusCodeVal, decryptionKey);
                        statusCode = decryptValue;
                    }


                }
            } catch (Exception ignored) {

            }
        }
    }

}
