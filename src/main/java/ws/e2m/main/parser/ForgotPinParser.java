/*
 * Decrypts the fields of a forgot-PIN response into the public string fields. doParse reads the
 * "ForgetPin" object from the JSON text and derives a field key by decrypting the given id with a
 * fixed key. It then decrypts each field that is present with that derived key.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ForgotPinParser{
    
    public String loginType;
    public String message;
    public String statusCode;
    public String userID;
    
    /**
     * Does nothing when data is blank or has no "ForgetPin" object. Any exception, including
     * malformed JSON or a failed decryption, ends parsing silently: fields set before the failure
     * keep their new values and the rest stay as they were.
     */
    public void doParse(String data, String id){
        if(!UtilClass.isNullOrBlank(data)){
            try{
                JSONObject jsonObject = new JSONObject(data);
                JSONObject forgotPinJson_JSONObject = jsonObject.optJSONObject("ForgetPin");
                if(forgotPinJson_JSONObject != null){
                    String key = id;
                    String keyValue = "default";
                    // The id arrives encrypted, and its decrypted form is the key used for every
                    // field below.
                    String decryptedKey = EncryptionDecryption.decryptString(key,keyValue);

                    String loginType = forgotPinJson_JSONObject.optString("LoginType");
                    if (!UtilClass.isNullOrBlank(loginType)) {
                        this.loginType = EncryptionDecryption.decryptString(loginType, decryptedKey);
                    }

                    String message = forgotPinJson_JSONObject.optString("PINMessage");
                    if (!UtilClass.isNullOrBlank(message)) {
                        this.message = EncryptionDecryption.decryptString(message, decryptedKey);
                    }
                    String statusCode = forgotPinJson_JSONObject.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(statusCode)) {
                        this.statusCode = EncryptionDecryption.decryptString(statusCode, decryptedKey);
                    }
                    String userId = forgotPinJson_JSONObject.optString("UserID");
                    if (!UtilClass.isNullOrBlank(userId)) {
                        this.userID = EncryptionDecryption.decryptString(userId, decryptedKey);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
