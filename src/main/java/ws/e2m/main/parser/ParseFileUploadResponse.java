/*
 * Decrypts the message and status code from a file-upload reply's "ResultSet" object, using a key
 * that is itself obtained by decrypting the access token with the fixed "default" key.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseFileUploadResponse {
    public String message;
    public String statusCode, lastModifiedDate;
    public String deleted, eventID, userID;
    public ArrayList<MessageList> msgList;

    /**
     * Nothing is set for a blank response, a missing "ResultSet" object or a blank token. Any
     * exception is swallowed, so message or statusCode may remain null or keep values from a
     * previous call.
     */
    public void doParse(String response, String accessToken) {
        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject mobj;
            try {
                mobj = new JSONObject(response);
                JSONObject outerMostObj = mobj.optJSONObject("ResultSet");
                if (outerMostObj != null) {

                    if (!UtilClass.isNullOrBlank(accessToken)) {

                        //First Time Decryption Key Should be Set
                        String decryptionKey = EncryptionDecryption.decryptString(accessToken, "default");

                        // Each value is decrypted only when present and non-blank, so a reply
                        // carrying just a status code still fills statusCode.
                        String strMessageVal = outerMostObj.optString("Message");
                        if (!UtilClass.isNullOrBlank(strMessageVal)) {
                            message = EncryptionDecryption.decryptString(strMessageVal, decryptionKey);
                        }

                        String strStatusCodeVal = outerMostObj.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(strStatusCodeVal)) {
                            statusCode = EncryptionDecryption.decryptString(strStatusCodeVal, decryptionKey);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

}
