/*
 * Decodes an achievement response whose values arrive encrypted: the ResultSet's Deleted and
 * LastModifiedDate values, a TaxonomySet of key/value pairs turned into LayoutChild rows, and an
 * InstanceSet turned into Achievement records. doParse first decrypts the supplied key, then uses
 * the result to decrypt each string field, except IsPrivate, which is copied as received. Both
 * sets are accepted either as an array or as a single object, and getAchievement reads the
 * instance fields for both paths. Results stay in public fields; a missing ResultSet, a blank key
 * or any swallowed exception leaves them as they were.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Achievement;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAchievement {

    public String eventID;
    /**
     * Null until a response with a TaxonomySet is parsed, and replaced by a new list on each such
     * call.
     */
    public ArrayList<LayoutChild> layoutChildList;
    /**
     * Null until a response with an InstanceSet is parsed, and replaced by a new list on each such
     * call.
     */
    public ArrayList<Achievement> achievementList;
    public String userID;

    public String deleted;
    public String lastModifiedDate;

    public void doParse(String jsonString, String eventID, String userId,
                        String keyForDecryption) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                JSONObject jRootObj = new JSONObject(jsonString);

                JSONObject resultSetObj = jRootObj.optJSONObject("ResultSet");
                if (resultSetObj != null) {
                    // A blank key skips everything, including storing eventID and userID, because
                    // none of the values could be decrypted without it.
                    if (!UtilClass.isNullOrBlank(keyForDecryption)) {
                        this.eventID = eventID;
                        this.userID = userId;

                        // The supplied key is itself encrypted; decrypting it with an empty key
                        // gives the key that is used for every field below.
                        String key = EncryptionDecryption.decryptString(
                                keyForDecryption, "");

                        // optString returns an empty string for a missing field, so the blank
                        // check also skips absent fields and leaves the previous value in place.
                        String value = resultSetObj.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(value)) {
                            deleted = EncryptionDecryption.decryptString(
                                    value, key);
                        }

                        value = resultSetObj.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(value)) {
                            lastModifiedDate = EncryptionDecryption
                                    .decryptString(value, key);
                        }

                        // TaxonomySet may arrive either as an array or as a single object
                        JSONArray jTaxonomySetArray = resultSetObj
                                .optJSONArray("TaxonomySet");

                        // optJSONArray returns null when TaxonomySet holds a single object, which
                        // sends that case to the else branch.
                        if (jTaxonomySetArray != null) {

                            int taxonomySetLength = jTaxonomySetArray.length();
                            layoutChildList = new ArrayList<LayoutChild>(
                                    taxonomySetLength);

                            for (int taxonomySetCount = 0; taxonomySetCount < taxonomySetLength; taxonomySetCount++) {

                                JSONObject jTaxonomyObject = jTaxonomySetArray
                                        .optJSONObject(taxonomySetCount);

                                if (jTaxonomyObject != null) {

                                    LayoutChild objLayoutChild = new LayoutChild();
                                    objLayoutChild.eventID = eventID;
                                    // Both branches tag every taxonomy row with layoutFor "26" and
                                    // the event ID, so a change to either value must be made in
                                    // both places.
                                    objLayoutChild.layoutFor = "26";

                                    value = jTaxonomyObject.optString("Key");
                                    if (!UtilClass.isNullOrBlank(value)) {
                                        objLayoutChild.key = EncryptionDecryption
                                                .decryptString(value, key);
                                    }

                                    value = jTaxonomyObject.optString("Value");
                                    if (!UtilClass.isNullOrBlank(value)) {
                                        objLayoutChild.value = EncryptionDecryption
                                                .decryptString(value, key);

                                    }

                                    value = jTaxonomyObject
                                            .optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(value)) {
                                        // IsPrivate is stored exactly as received, unlike Key and
                                        // Value, which are decrypted.
                                        objLayoutChild.isPrivate = value;
                                    }

                                    layoutChildList.add(objLayoutChild);
                                }
                            }
                        } else {
                            // A single object yields a list of one. When TaxonomySet is neither an
                            // array nor an object, layoutChildList keeps its earlier value.
                            JSONObject jTaxonomyObject = resultSetObj
                                    .optJSONObject("TaxonomySet");

                            if (jTaxonomyObject != null) {

                                layoutChildList = new ArrayList<LayoutChild>(1);
                                LayoutChild objLayoutChild = new LayoutChild();
                                objLayoutChild.eventID = eventID;
                                objLayoutChild.layoutFor = "26";

                                value = jTaxonomyObject.optString("Key");
                                if (!UtilClass.isNullOrBlank(value)) {
                                    objLayoutChild.key = EncryptionDecryption
                                            .decryptString(value, key);
                                }

                                value = jTaxonomyObject.optString("Value");
                                if (!UtilClass.isNullOrBlank(value)) {
                                    objLayoutChild.value = EncryptionDecryption
                                            .decryptString(value, key);
                                }

                                value = jTaxonomyObject.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(value)) {
                                    objLayoutChild.isPrivate = value;
                                }

                                layoutChildList.add(objLayoutChild);
                            }
                        }

                        // InstanceSet may arrive either as an array or as a single object
                        JSONArray jInstanceSetArray = resultSetObj
                                .optJSONArray("InstanceSet");

                        // As with TaxonomySet, a single-object InstanceSet fails optJSONArray and
                        // is handled in the else branch.
                        if (jInstanceSetArray != null) {

                            int instanceSetLength = jInstanceSetArray.length();
                            achievementList = new ArrayList<Achievement>(
                                    instanceSetLength);

                            for (int instanceCount = 0; instanceCount < instanceSetLength; instanceCount++) {

                                JSONObject jInstanceObj = jInstanceSetArray
                                        .optJSONObject(instanceCount);

                                if (jInstanceObj != null) {

                                    Achievement objAchievement = getAchievement(
                                            jInstanceObj, key);
                                    // getAchievement fills only the decrypted fields; the event
                                    // and user IDs are attached here, with userID taken from the
                                    // field set when the key check passed.
                                    objAchievement.eventID = eventID;
                                    objAchievement.userID = userID;
                                    achievementList.add(objAchievement);
                                }
                            }
                        } else {
                            // A single InstanceSet object yields a list of one; when InstanceSet
                            // is absent, achievementList keeps its earlier value.
                            JSONObject jInstanceObj = resultSetObj
                                    .optJSONObject("InstanceSet");
                            if (jInstanceObj != null) {
                                achievementList = new ArrayList<Achievement>(1);
                                Achievement objAchievement = getAchievement(
                                        jInstanceObj, key);
                                objAchievement.eventID = eventID;
                                objAchievement.userID = userID;
                                achievementList.add(objAchievement);
                            }
                        }

                    }

                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Decrypts AttemptNo, GameType, StepName and TotalScore with the key that doParse has already
     * decrypted, leaving blank or absent fields at the Achievement defaults. The caller sets
     * eventID and userID afterwards.
     */
    private Achievement getAchievement(JSONObject jResultSetObj, String key) {
        Achievement objAchievement = new Achievement();

        String value = jResultSetObj.optString("AttemptNo");
        if (!UtilClass.isNullOrBlank(value)) {

            objAchievement.attemptNo = EncryptionDecryption.decryptString(
                    value, key);
        }

        value = jResultSetObj.optString("GameType");
        if (!UtilClass.isNullOrBlank(value)) {
            objAchievement.gameType = EncryptionDecryption.decryptString(value,
                    key);

        }

        value = jResultSetObj.optString("StepName");
        if (!UtilClass.isNullOrBlank(value)) {
            objAchievement.stepName = EncryptionDecryption.decryptString(value,
                    key);

        }

        value = jResultSetObj.optString("TotalScore");
        if (!UtilClass.isNullOrBlank(value)) {
            objAchievement.TotalScore = EncryptionDecryption.decryptString(
                    value, key);

        }

        return objAchievement;

    }
}
