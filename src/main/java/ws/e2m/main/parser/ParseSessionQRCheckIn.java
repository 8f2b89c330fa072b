/*
 * Reads an OnlineUserSet JSON response to a QR check-in and decrypts its Message, StatusCode and
 * user list into public fields. Blank input, a missing OnlineUserSet object or a blank session key
 * return before any field is written, and any exception later on is swallowed with the fields set
 * so far kept.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSessionQRCheckIn {

    public String userKeys = null;
    public String statusCode;
    public String message;


    public void doParse(String sessionQRCheckInXml, String sessionKey) {

        if (UtilClass.isNullOrBlank(sessionQRCheckInXml))
            return;

        try {
            JSONObject sessionQrcheckInJson = new JSONObject(sessionQRCheckInXml);
            JSONObject parentObject = sessionQrcheckInJson.optJSONObject("OnlineUserSet");
            if (parentObject == null)
                return;

            if (UtilClass.isNullOrBlank(sessionKey))
                return;

            // Every value below is decrypted with this plain key, not with sessionKey as passed
            // in.
            String decryptedSessionKey = EncryptionDecryption.decryptString(sessionKey, "default");

            String checkInData = parentObject.optString("Message");
            if (!UtilClass.isNullOrBlank(checkInData)) {
                message = EncryptionDecryption.decryptString(checkInData, decryptedSessionKey);
            }

            String statusCodeData = parentObject.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(statusCodeData)) {
                statusCode = EncryptionDecryption.decryptString(statusCodeData, decryptedSessionKey);
            }

            // Users is read after OnlineUsers, so when both are non-blank userKeys ends up holding
            // the decrypted Users value.
            checkInData = parentObject.optString("OnlineUsers");
            if (!UtilClass.isNullOrBlank(checkInData)) {
                userKeys = EncryptionDecryption.decryptString(checkInData, decryptedSessionKey);
            }

            checkInData = parentObject.optString("Users");
            if (!UtilClass.isNullOrBlank(checkInData)) {
                userKeys = EncryptionDecryption.decryptString(checkInData, decryptedSessionKey);
            }

        } catch (Exception e) {
            return;
        }

    }

}
