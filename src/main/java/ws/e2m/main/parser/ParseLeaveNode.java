/*
 * Decrypts the message, status code and ID from a response's "NodeID" object into public fields
 * that start at safe defaults. The key comes from decrypting aesKey with the caller's OR value
 * instead of a fixed string.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseLeaveNode {
    public String message = "";
    /**
     * Stays "0" when the response is blank, lacks NodeID, or fails before this field is reached.
     */
    public String statusCode = "0";
    public String ID = "";

    // {"NodeID":{"ID":"","Message":"","StatusCode":""}}
    public void doParse(String json, String aesKey, String OR) {
        if(!UtilClass.isNullOrBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject nodeId = jsonObject.optJSONObject("NodeID");
                if(nodeId != null) {
                // Decrypted only after NodeID is found, so a response without it costs no
                // decryption; a blank value is skipped and keeps its default.
                String orKey = EncryptionDecryption.decryptString(aesKey, OR);

                    String tempMessage = nodeId.optString("Message");
                    if (!UtilClass.isNullOrBlank(tempMessage)) {
                        message = EncryptionDecryption.decryptString(tempMessage, orKey);
                    }
                    String tempStatusCode = nodeId.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(tempStatusCode)) {
                        statusCode = EncryptionDecryption.decryptString(tempStatusCode, orKey);
                    }
                    String tempID = nodeId.optString("ID");
                    if (!UtilClass.isNullOrBlank(tempID)) {
                        ID = EncryptionDecryption.decryptString(tempID, orKey);
                    }
                }
            } catch (Exception e) {
                // a malformed response keeps the default values
            }
        }
    }

}
