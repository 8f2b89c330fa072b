/*
 * Decodes the status of a mark-as-safe broadcast response: statusCode and the message are
 * decrypted with the client ID after that ID is itself decrypted with the key "default". Nothing
 * is read when either input string is blank, and any exception is swallowed, leaving the fields
 * null on a fresh instance.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMarkedAsSafeBroadcast {

    public String statusMessage;
    public String statusCode;


    public void doParse(String jsonString, String clientID, boolean isForBroadCast) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);
                if (!UtilClass.isNullOrBlank(clientID)) {
                    // Both branches make the same call, so isForBroadCast has no effect on the
                    // result.
                    if (isForBroadCast) {
                        clientID = EncryptionDecryption.decryptString(clientID, "default");
                    }
                    else {
                        clientID = EncryptionDecryption.decryptString(clientID, "default");
                    }

                    String encryptedValue = jsonObject.optString("statusCode");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        statusCode = value;
                    }

                    encryptedValue = jsonObject.optString("Message");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.statusMessage = value;
                    }
                    // Read after Message, so StatusMessage overwrites statusMessage when both keys
                    // carry non-blank values.
                    encryptedValue = jsonObject.optString("StatusMessage");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.statusMessage = value;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
