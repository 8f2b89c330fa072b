/*
 * Parses the AppStartUp block of a startup response into public fields and lists that callers read
 * afterwards. The passed client ID is first decrypted with the literal key "default" and then used
 * to decrypt three top-level values; everything under clients, the two data-service settings and
 * the SSO details is copied as received, with no decryption call. Each client entry goes through
 * getClientData, which feeds setEmailDomains and setExceptionEmail, so those two add to the
 * instance lists as a side effect, and setEmailDomains also rewrites two static fields on
 * UtilClass. Any exception ends parsing silently, keeping whatever was filled in so far.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.APIGateWayData;
import ws.e2m.main.models.ClientData;
import ws.e2m.main.models.ExceptionEmail;
import ws.e2m.main.models.SSODetail;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseLoginType {
    public String loginType;
    public String Message;
    public String SSOUrl;
    public String resister;
    public String HeaderText;
    public String SSOEnabled;
    public String DirectURL;
    public String AppVersion;
    public String EmailDomain;
    /**
     * Replaced each time clients is parsed, whereas SSODetailList, ExceptionEmailList and
     * apiGateWaydataList are created only when null and then appended to, so parsing twice with
     * one instance accumulates entries in those three.
     */
    public ArrayList<ClientData> ClientDataList;
    public ArrayList<ExceptionEmail> ExceptionEmailList;
    public ArrayList<SSODetail> SSODetailList;
    public ArrayList<APIGateWayData> apiGateWaydataList;

    public void doParse(String jsonString, String clientID) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject response = new JSONObject(jsonString);
                final JSONObject appStartup = response.optJSONObject("AppStartUp");
                if (appStartup != null) {
                    // The caller's client ID arrives encrypted; it is decrypted once with the
                    // fixed key "default", and the result is passed to decryptString for the three
                    // fields below.
                    clientID = EncryptionDecryption.decryptString(clientID, "default");
                    // The LinkedInAuthEnabled value is stored in loginType, not in a field of the
                    // same name.
                    String encryptedValue = appStartup.optString("LinkedInAuthEnabled");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.loginType = value;
                    }
                    encryptedValue = appStartup.optString("UserRegistration");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.resister = value;
                    }
                    encryptedValue = appStartup.optString("HeaderText");
                    if (!UtilClass.isNullOrBlank(encryptedValue)) {
                        String value = EncryptionDecryption.decryptString(encryptedValue, clientID);
                        this.HeaderText = value;
                    }
                    final JSONArray appConfigArray = appStartup.optJSONArray("clients");
                    JSONObject appConfigObj;
                    // clients may be an array or one bare object; optJSONArray returns null for an
                    // object, so the else branch wraps it in a one-element list. Array items that
                    // are not objects are skipped, so the list can be shorter than the array.
                    if (appConfigArray != null) {
                        final int length = appConfigArray.length();
                        ClientDataList = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            appConfigObj = appConfigArray.optJSONObject(i);
                            if (appConfigObj != null) {
                                ClientData entiltyMetaData = getClientData(appConfigObj);
                                ClientDataList.add(entiltyMetaData);
                            }
                        }
                    }
                    else {
                        appConfigObj = appStartup.optJSONObject("clients");
                        if (appConfigObj != null) {
                            ClientDataList = new ArrayList<>(1);
                            ClientData entiltyMetaData = getClientData(appConfigObj);
                            ClientDataList.add(entiltyMetaData);
                        }
                    }
                    JSONObject datajsonObject2 = appStartup.optJSONObject("AppDataServiceSetting");
                    if (datajsonObject2 != null) {
                        if (apiGateWaydataList == null) {
                            apiGateWaydataList = new ArrayList<>();
                        }
                        // The type tag records which block an entry came from: "1" for
                        // AppDataServiceSetting and "2" for EventDataServiceSetting. When both are
                        // present the list holds two entries in that order.
                        APIGateWayData apiGateWayData = getApiGateWayData(datajsonObject2, "1");
                        apiGateWaydataList.add(apiGateWayData);
                    }
                    datajsonObject2 = appStartup.optJSONObject("EventDataServiceSetting");
                    if (datajsonObject2 != null) {
                        if (apiGateWaydataList == null) {
                            apiGateWaydataList = new ArrayList<>();
                        }
                        APIGateWayData apiGateWayData = getApiGateWayData(datajsonObject2, "2");
                        apiGateWaydataList.add(apiGateWayData);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies four settings from one service block as plain strings; despite the encryptedValue
     * name, nothing is decrypted here. A blank or missing key leaves the matching APIGateWayData
     * field at its default.
     */
    private APIGateWayData getApiGateWayData(final JSONObject appConfigObj, final String type) {
        final APIGateWayData newObj = new APIGateWayData();
        newObj.type = type;
        String encryptedValue = appConfigObj.optString("IsEnableAWSApicall");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.IsEnableAWSApiCall = value;
        }
        encryptedValue = appConfigObj.optString("AWSBaseURL");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.url = value;
        }
        encryptedValue = appConfigObj.optString("AWSApiKey");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.headerText = value;
        }
        encryptedValue = appConfigObj.optString("ClientID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.ClientId = value;
        }

        return newObj;
    }

    /**
     * Builds one ClientData from a client entry, copying each non-blank string field as received;
     * the SSO details are not stored on the ClientData but go into the parser's own lists.
     */
    private ClientData getClientData(final JSONObject appConfigObj) {
        final ClientData newObj = new ClientData();
        String encryptedValue = appConfigObj.optString("AppVersion");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.AppVersion = value;
        }
        encryptedValue = appConfigObj.optString("DirectURL");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.directURL = value;
        }
        encryptedValue = appConfigObj.optString("EmailDomain");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.emailDomain = value;
        }
        encryptedValue = appConfigObj.optString("HeaderText");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.headerText = value;
        }
        encryptedValue = appConfigObj.optString("Message");

        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.message = value;
        }
        encryptedValue = appConfigObj.optString("SSOEnabled");

        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.SSOEnabled = value;
        }

        encryptedValue = appConfigObj.optString("SSOUrl");

        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.SSOUrl = value;
        }
        encryptedValue = appConfigObj.optString("UserRegistration");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.userRegistration = value;
        }

        encryptedValue = appConfigObj.optString("LinkedInAuthEnabled");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.LinkedInAuthEnabled = value;
        }
        // This read has to stay above the SSODetails block, because setEmailDomains and
        // setExceptionEmail take newObj.ClientId; moved below it, they would receive the unset
        // value.
        encryptedValue = appConfigObj.optString("ClientID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.ClientId = value;
        }

        encryptedValue = appConfigObj.optString("AppSessionTimeout");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.AppSessionTimeout = value;
        }

        encryptedValue = appConfigObj.optString("ExceptionList");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.ExceptionList = value;
        }

        encryptedValue = appConfigObj.optString("RegistrationEnabledClientID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.RegistrationEnabledClientID = value;
        }
        encryptedValue = appConfigObj.optString("IsUserProvidesOwnPassword");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.IsUserProvidesOwnPassword = value;
        }
        encryptedValue = appConfigObj.optString("MandatoryUpdate");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            newObj.MandatoryUpdate = value;
        }
        // SSODetails may be an array or a single object; each SSO object goes to both helpers, so
        // one object can add rows to both SSODetailList and ExceptionEmailList.
        final JSONArray ssoArray = appConfigObj.optJSONArray("SSODetails");
        JSONObject ssoObj;
        if (ssoArray != null) {
            final int length = ssoArray.length();

            for (int i = 0; i < length; i++) {
                ssoObj = ssoArray.optJSONObject(i);
                if (ssoObj != null) {
                    setEmailDomains(ssoObj, newObj.ClientId);
                    setExceptionEmail(ssoObj, newObj.ClientId);
                }
            }
        }
        else {
            ssoObj = appConfigObj.optJSONObject("SSODetails");
            if (ssoObj != null) {
                setEmailDomains(ssoObj, newObj.ClientId);
                setExceptionEmail(ssoObj, newObj.ClientId);
            }
        }
        return newObj;
    }

    /**
     * Expands one SSO object into one SSODetail per email domain. It first resets the static
     * default-SSO state on UtilClass, so after a parse that state reflects only the last SSO
     * object processed, across all clients.
     */
    private void setEmailDomains(JSONObject ssoObj, String clientID) {
        final SSODetail ssoDetail = new SSODetail();
        String encryptedValue = ssoObj.optString("ID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            ssoDetail.Id = value;
        }

        encryptedValue = ssoObj.optString("SSOName");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            ssoDetail.SSOName = value;
        }
        encryptedValue = ssoObj.optString("SSOUrl");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            ssoDetail.SSOUrl = value;
        }
        ssoDetail.ClientId = clientID;
        UtilClass.HAS_DEFAULT_SSO_DOMAIN = false;
        UtilClass.DEFAULT_SSO_URL = "";
        encryptedValue = ssoObj.optString("EmailDomain");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            if (SSODetailList == null) {
                SSODetailList = new ArrayList<>();
            }
            // EmailDomain is a comma-separated list split without trimming: "a.com,b.com" gives
            // two entries sharing the ID, SSOName, SSOUrl and ClientId read above, while "a.com,
            // b.com" keeps the leading space on the second domain. String.split drops trailing
            // empty pieces.
            String[] domains = encryptedValue.split(",");
            int length = domains.length;
            for (int i = 0; i < length; i++) {
                String domain = domains[i];
                SSODetail detail = new SSODetail();
                detail.Id = ssoDetail.Id;
                detail.SSOName = ssoDetail.SSOName;
                detail.SSOUrl = ssoDetail.SSOUrl;
                detail.ClientId = ssoDetail.ClientId;
                detail.emailDomain = domain;
                SSODetailList.add(detail);
            }
        }
        else {
            // An SSO object with no email domain becomes the default: its SSOUrl, unset if that
            // key was blank, is published through UtilClass and the flag is raised, and no
            // SSODetail is added for it.
            UtilClass.DEFAULT_SSO_URL = ssoDetail.SSOUrl;
            UtilClass.HAS_DEFAULT_SSO_DOMAIN = true;

        }

    }

    /**
     * Follows the setEmailDomains pattern for ExceptionList: one ExceptionEmail per
     * comma-separated address, each carrying the SSO object's ID and the client ID. A blank
     * ExceptionList adds nothing and leaves ExceptionEmailList as it was, which may still be null.
     */
    private void setExceptionEmail(JSONObject ssoObj, String clientID) {
        final ExceptionEmail exceptionEmail = new ExceptionEmail();
        String encryptedValue = ssoObj.optString("ID");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            String value = encryptedValue;
            exceptionEmail.Id = value;
        }
        exceptionEmail.ClientId = clientID;

        encryptedValue = ssoObj.optString("ExceptionList");
        if (!UtilClass.isNullOrBlank(encryptedValue)) {
            if (ExceptionEmailList == null) {
                ExceptionEmailList = new ArrayList<>();
            }
            String[] emails = encryptedValue.split(",");
            for (String email : emails) {
                ExceptionEmail detail = new ExceptionEmail();
                detail.Id = exceptionEmail.Id;
                detail.email = email;
                detail.ClientId = exceptionEmail.ClientId;
                ExceptionEmailList.add(detail);
            }
        }
    }

}
