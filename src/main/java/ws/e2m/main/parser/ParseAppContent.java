/*
 * Converts the ContentSet reply into AppContent records. doParse decrypts eKey with the fixed key
 * "default" and passes each InstanceSet entry, given as an array or as a single object, to
 * getAppContent, which decrypts every non-blank field. When an entry has no EventId, the current
 * event id held by UtilClass's shared instance is used instead, so that state must be set before
 * parsing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AppContent;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAppContent {
    /**
     * Null until a ContentSet with an InstanceSet array or object is parsed; doParse assigns only
     * this field.
     */
    public ArrayList<AppContent> appContentList;
    public String deleted, lastModifiedDate;
    public String entityID;

    /**
     * Unlike the other envelope parsers, this one decrypts eKey without first checking it for
     * blank. Only a blank response or a missing ContentSet skips the work, and any exception ends
     * parsing with the list possibly partly filled.
     */
    public void doParse(String response, String eKey) {

        if (!UtilClass.isNullOrBlank(response)) {

            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject job = jobj.optJSONObject("ContentSet");
                if (job != null) {

                    String dKey = EncryptionDecryption.decryptString(eKey, "default");

                    /**
                     * InstanceSet
                     */
                    JSONArray jsonArray = job.optJSONArray("InstanceSet");
                    if (jsonArray != null) {


                        int len = jsonArray.length();

                        this.appContentList = new ArrayList<AppContent>(len);

                        for (int i = 0; i < len; i++) {
                            JSONObject jObjInside = jsonArray.optJSONObject(i);
                            if (jObjInside != null) {

                                AppContent appContent = getAppContent(jObjInside, dKey);

                                this.appContentList.add(appContent);
                            }
                        }
                    } else {
                        // A single InstanceSet object becomes a one-element list.
                        JSONObject jObj = job.optJSONObject("InstanceSet");
                        if (jObj != null) {

                            this.appContentList = new ArrayList<AppContent>(1);

                            AppContent appContent = getAppContent(jObj, dKey);

                            this.appContentList.add(appContent);
                        }
                    }
                }
            } catch (Exception e) {
                // malformed responses leave the fields unset
            }
        }
    }

    /**
     * eKey receives the decrypted key from doParse; every non-blank field is decrypted with it.
     */
    private AppContent getAppContent(JSONObject jObjInside, String eKey) {

        String lm;
        AppContent appContent = new AppContent();

        lm = jObjInside.optString("ID");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.ID = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("EventId");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.EVENTID = EncryptionDecryption.decryptString(lm, eKey);
        } else {
            // A missing EventId falls back to the current event from the UtilClass singleton. If
            // currentevents is null, the resulting exception reaches doParse's catch and ends the
            // parse.
            System.out.println("=======AppContent EventId not coming=======");
            appContent.EVENTID = UtilClass.getInstance().currentevents.eventID;

        }

        lm = jObjInside.optString("Type");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.Type = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Name");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.Name = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Category");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.Category = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Content");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.Content = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Link");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.Link = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("LastModifiedDate");

        if (!UtilClass.isNullOrBlank(lm)) {
            appContent.LastModifiedDate = EncryptionDecryption.decryptString(lm, eKey);
        }

        return appContent;

    }
}
