/*
 * Decrypts the fields of an OnlineUserSet JSON response into message, statusCode and userKeys,
 * using a session key that is first decrypted with a fixed literal key. Blank input, a missing
 * OnlineUserSet object or a blank session key return without changing any field, and any later
 * exception is swallowed, leaving the fields set so far in place.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSessionCheckIn {

    public String userKeys = null;
    public String statusCode;
    public String message;


    public void doParse(String xmlString, String sessionKey) {

        if (UtilClass.isNullOrBlank(xmlString))
            return;

        try {
            JSONObject postSessionListFetchJson = new JSONObject(xmlString);
            JSONObject parentObject = postSessionListFetchJson.optJSONObject("OnlineUserSet");
            if (parentObject == null)
                return;

            if (UtilClass.isNullOrBlank(sessionKey))
                return;

            String decryptedSessionKey = EncryptionDecryption.decryptString(sessionKey, "default");

            String attendData = parentObject.optString("Message");
            if (!UtilClass.isNullOrBlank(attendData)) {
                message = EncryptionDecryption.decryptString(attendData, decryptedSessionKey);
            }

            String statusCodeData = parentObject.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(statusCodeData)) {
                statusCode = EncryptionDecryption.decryptString(statusCodeData, decryptedSessionKey);
            }

            // userKeys is written from Users, then OnlineUsers, then Users again, so a non-blank
            // Users value wins over OnlineUsers, and OnlineUsers is the final value only when
            // Users is blank.
            attendData = parentObject.optString("Users");
            if (!UtilClass.isNullOrBlank(attendData)) {
                userKeys = EncryptionDecryption.decryptString(attendData, decryptedSessionKey);
            }

            attendData = parentObject.optString("OnlineUsers");
            if (!UtilClass.isNullOrBlank(attendData)) {
                userKeys = EncryptionDecryption.decryptString(attendData, decryptedSessionKey);
            }

            attendData = parentObject.optString("Users");
            if (!UtilClass.isNullOrBlank(attendData)) {
                userKeys = EncryptionDecryption.decryptString(attendData, decryptedSessionKey);
            }

        } catch (Exception e) {
            return;
        }

    }

}
