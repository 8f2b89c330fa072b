/*
 * Decodes a mark-as-safe response whose top-level StatusCode, isMarkedAsSafe, Message and
 * StatusMessage values are each decrypted with the client ID, after that ID is itself decrypted
 * with the key "default". A blank jsonString or clientID leaves the fields at their initial
 * values, and exceptions are swallowed.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMarkedAsSafe {

    /**
     * Starts as an empty string rather than null. Message and StatusMessage both write here, and
     * since StatusMessage is read last, it wins when both are present.
     */
    public String message = "";
    public String statusCode;
    public String isMarkedAsSafe = "";


    public void doParse(String jsonString, String clientID) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);
                if (!UtilClass.isNullOrBlank(clientID)) {
                    clientID = EncryptionDecryption.decryptString(clientID, "default");
                    // Keys are case-sensitive in org.json, so this reads "StatusCode" with a
                    // capital S, unlike the "statusCode" key read by the broadcast parser.
                    String encryptedValue = jsonObject.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        statusCode = value;
                    }
                    encryptedValue = jsonObject.optString("isMarkedAsSafe");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.isMarkedAsSafe = value;
                    }
                    encryptedValue = jsonObject.optString("Message");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.message = value;
                    }
                    encryptedValue = jsonObject.optString("StatusMessage");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.message = value;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
