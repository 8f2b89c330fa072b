/*
 * Parses an encrypted login or profile JSON reply into a ProfileUser plus status, message and
 * token fields. doParse finds the ResultSet object, either at the top level or inside a data
 * wrapper, and decrypts the key and access token. It reads the message and status from both the
 * ResultSet and its container, then hands UserInfo to getUser. getUser treats each value in one of
 * three ways: it decrypts it with the working key, passes it through UtilClass.dataEncryption, or
 * copies it as received.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseUser {
    /**
     * Stays null unless the reply has a UserInfo object.
     */
    public ProfileUser user;
    public String statusCode, message, accessToken, jwtToken;

    /**
     * The key and access token come from the caller in encrypted form; res must be non-blank JSON
     * or nothing is set.
     */
    public void doParse(String res, String key, String accessToken1) {
        if (!UtilClass.isNullOrBlank(res)) {
            try {
                JSONObject json = new JSONObject(res);
                JSONObject json1=null;

                // Accepts two layouts: ResultSet at the top level, in which case json1 is the
                // ResultSet itself, or ResultSet nested in a top-level data object, in which case
                // json1 is that data object.
                JSONObject resultSetJson = json.optJSONObject("ResultSet");
                if(resultSetJson != null){
                    resultSetJson = json.optJSONObject("ResultSet");
                    json1 = resultSetJson;
                }else {
                    // If the reply has neither ResultSet nor data, json1 is null and the next call
                    // throws; the exception is caught below and no field is set.
                    json1 = json.optJSONObject("data");
                    resultSetJson = json1.optJSONObject("ResultSet");
                }

                if (resultSetJson != null) {
                    // Turns the key, encrypted under the fixed "default" key, into the working key
                    // used for every decryption in this parse and in getUser.
                    String decryptKey = EncryptionDecryption.decryptString(key, "default");

                    if(accessToken1 !=null && !UtilClass.isNullOrBlank(accessToken1)){
                        this.accessToken = EncryptionDecryption.decryptString(accessToken1,decryptKey);
                    }
                    String message = resultSetJson.optString("Message");
                    if(!UtilClass.isNullOrBlank(message)){
                        this.message = EncryptionDecryption.decryptString(message,decryptKey);
                    }
                    // This read runs after the ResultSet read, so a Message on the container wins.
                    // In the top-level layout json1 and resultSetJson are the same object, so both
                    // reads give the same value.
                    String message1 = json1.optString("Message");
                    if(!UtilClass.isNullOrBlank(message1)){
                        this.message = EncryptionDecryption.decryptString(message1,decryptKey);
                    }


                    String status = resultSetJson.optString("StatusCode");
                    if(!UtilClass.isNullOrBlank(status)){
                        this.statusCode = EncryptionDecryption.decryptString(status,decryptKey);
                    }
                    // A lowercase status on the container overrides StatusCode from the ResultSet,
                    // in the same order as the message.
                    String status1 = json1.optString("status");
                    if(!UtilClass.isNullOrBlank(status1)){
                        this.statusCode = EncryptionDecryption.decryptString(status1,decryptKey);
                    }

                    // Stored as received, without decryption.
                    String jwtToken = resultSetJson.optString("JWTToken");
                    if (!UtilClass.isNullOrBlank(jwtToken)) {
                        this.jwtToken = jwtToken;
                    }

                    JSONObject userJson = resultSetJson.optJSONObject("UserInfo");
                    if(userJson != null){
                        user  = getUser(userJson,decryptKey);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the working key passed in is used for decryption here; values passed through
     * dataEncryption are read as received and not decrypted first.
     */
    private ProfileUser getUser(JSONObject json,String key) {
        ProfileUser p = new ProfileUser();

        String userID = json.optString("UserID");
        if(!UtilClass.isNullOrBlank(userID)){
            p.userID = userID;
        }

        String firstName = json.optString("FirstName");
        if(!UtilClass.isNullOrBlank(firstName)){
            p.firstName =UtilClass. dataEncryption(firstName);
        }

        String lastName = json.optString("LastName");
        if(!UtilClass.isNullOrBlank(lastName)){
            p.lastName = UtilClass.dataEncryption(lastName);
        }

        String imageUrl = json.optString("ImagePath");
        if(!UtilClass.isNullOrBlank(imageUrl)){

            // The media base URL is added in front of a relative path before the value goes
            // through dataEncryption, so the stored value always covers a full URL.
            if(imageUrl.startsWith("http") || imageUrl.startsWith("https") ){
                p.imagePath = UtilClass.dataEncryption(imageUrl);
            }else {
                imageUrl = "https://media.example/" +imageUrl;
                p.imagePath = UtilClass.dataEncryption(imageUrl);
            }

        }

        String city = json.optString("City");
        if(!UtilClass.isNullOrBlank(city)){
            p.city =UtilClass. dataEncryption(city);
        }

        String company = json.optString("Company");
        if(!UtilClass.isNullOrBlank(company)){
            p.company = UtilClass.dataEncryption(company);
        }

        String designation = json.optString("Designation");
        if(!UtilClass.isNullOrBlank(designation)){
            p.designation =UtilClass.dataEncryption(designation);
        }

        String state = json.optString("State");
        if(!UtilClass.isNullOrBlank(state)){
            p.state = UtilClass.dataEncryption(state);
        }

        String contactNo = json.optString("ContactNo");
        if(!UtilClass.isNullOrBlank(contactNo)){
            p.contactNo = UtilClass.dataEncryption(contactNo);
        }

        String UserAccessLevel = json.optString("Profile");
        if(!UtilClass.isNullOrBlank(UserAccessLevel)){
            p.profile =UtilClass.dataEncryption(UserAccessLevel);
        }

        String IsEmailDisabled = json.optString("IsEmailDisabled");
        if(!UtilClass.isNullOrBlank(IsEmailDisabled)){
            p.isEmailDisabled = IsEmailDisabled;
        }

        String IsMessagingDisabled = json.optString("IsMessagingDisabled");
        if(!UtilClass.isNullOrBlank(IsMessagingDisabled)){
            p.isMessagingDisabled = IsMessagingDisabled;
        }

        String IsPhoneNoDisabled = json.optString("IsPhoneNoDisabled");
        if(!UtilClass.isNullOrBlank(IsPhoneNoDisabled)){
            p.isPhoneNoDisabled = IsPhoneNoDisabled;
        }

        String IsGameTNCApplied = json.optString("IsGameTNCApplied");
        if(!UtilClass.isNullOrBlank(IsGameTNCApplied)){
            p.isGameTNCApplied = EncryptionDecryption.decryptString(IsGameTNCApplied, key);
        }

        String QRImagePath = json.optString("QRImagePath");
        if(!UtilClass.isNullOrBlank(QRImagePath)){
            // The QR image path is decrypted first; a relative result gets the api base URL, while
            // the game QR path below gets the media base URL.
            String decryttedQRImagePath = EncryptionDecryption.decryptString(QRImagePath,key);
            if(decryttedQRImagePath.startsWith("http") || decryttedQRImagePath.startsWith("https") ){
                p.qRImagePath = decryttedQRImagePath;
            }else {
                p.qRImagePath = "https://api.example/" +decryttedQRImagePath;
            }

        }

        String QRGamePath = json.optString("QRForGamePath");
        if(!UtilClass.isNullOrBlank(QRGamePath)){
            String decryttedQRGamePathPath = EncryptionDecryption.decryptString(QRGamePath,key);
            if(decryttedQRGamePathPath.startsWith("http") || decryttedQRGamePathPath.startsWith("https") ){
                p.qRGamePath = decryttedQRGamePathPath;
            }else {
                p.qRGamePath = "https://media.example/" +decryttedQRGamePathPath;
            }
        }

        String RoleID = json.optString("RoleID");
        if(!UtilClass.isNullOrBlank(RoleID)){
            // RoleID is decrypted into the field named RoleCode.
            p.RoleCode = EncryptionDecryption.decryptString(RoleID, key);
        }

        String IsE2mUser = json.optString("IsE2mUser");
        if(!UtilClass.isNullOrBlank(IsE2mUser)){
            p.isE2mUser = IsE2mUser;
        }

        String email = json.optString("Email");
        if(!UtilClass.isNullOrBlank(email)){
            p.email =UtilClass. dataEncryption(email);
        }

        String PrivateViewPrivateSchedule = json.optString("PrivateViewPrivateSchedule");
        if(!UtilClass.isNullOrBlank(PrivateViewPrivateSchedule)){

            p.privateView = PrivateViewPrivateSchedule;
        }

        String CannotViewOrSchedule = json.optString("CannotViewOrSchedule");
        if(!UtilClass.isNullOrBlank(CannotViewOrSchedule)){

            p.cannotView = CannotViewOrSchedule;
        }

        JSONObject SocialLinks = json.optJSONObject("SocialLinks");
        if(SocialLinks != null){
            String Facebook = SocialLinks.optString("Facebook");
            if(!UtilClass.isNullOrBlank(Facebook)){
                p.facebook = UtilClass.dataEncryption(Facebook);
            }

            String LinkedIn = SocialLinks.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(LinkedIn)){
                p.linkedIn = UtilClass.dataEncryption(LinkedIn);
            }

            String Twitter = SocialLinks.optString("Twitter");
            if(!UtilClass.isNullOrBlank(Twitter)){
                p.twitter = UtilClass.dataEncryption(Twitter);
            }
        }

        String Country = json.optString("Country");
        if(!UtilClass.isNullOrBlank(Country)){
            p.Country =UtilClass.dataEncryption(Country);
        }

        String CountryID = json.optString("CountryID");
        if(!UtilClass.isNullOrBlank(CountryID)){
            p.CountryID =UtilClass.dataEncryption(CountryID);
        }

        String SSOID = json.optString("FunName");
        if(!UtilClass.isNullOrBlank(SSOID)){
            // The FunName key is decrypted into ssoID, while FunDetails goes through
            // dataEncryption into ssoDetails.
            p.ssoID = EncryptionDecryption.decryptString(SSOID,key);
        }

        String SSODetail = json.optString("FunDetails");
        if(!UtilClass.isNullOrBlank(SSODetail)){
            p.ssoDetails =UtilClass.dataEncryption(SSODetail);
        }

        String privileges = json.optString("Privileges");
        if(!UtilClass.isNullOrBlank(privileges)){
            p.privileges = privileges;
        }

        String MakeMeVisible = json.optString("MakeMeVisible");
        // Uses a plain non-null, non-empty test instead of UtilClass.isNullOrBlank, so a value
        // that is present but contains only spaces may still be stored, depending on what that
        // helper counts as blank.
        if(MakeMeVisible != null && MakeMeVisible.length()>0){
            p.MakeMeVisible = MakeMeVisible;
        }

        // The value is trimmed before dataEncryption, so leading and trailing spaces never reach
        // the stored Salutation.
        if(json.has("Salutation")){
            String Salutation = json.optString("Salutation");
            if(!UtilClass.isNullOrBlank(Salutation)){
                p.Salutation = UtilClass.dataEncryption(Salutation.trim());
            }
        }

        // Fields whose keys are absent or blank keep the ProfileUser defaults.
        return p;

    }
}
