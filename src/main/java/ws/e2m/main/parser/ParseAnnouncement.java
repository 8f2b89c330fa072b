/*
 * Converts the NewsSet reply into Announcement objects. doParse checks for a NewsSet object and a
 * non-blank eKey, decrypts eKey with the fixed key "default" to get the per-response key, decrypts
 * the envelope's Deleted and LastModifiedDate, and passes each InstanceSet entry to
 * getAnnouncement. InstanceSet may be an array or a single object. Either way announcementList
 * holds one announcement per object found, each stamped with the caller's ID.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Announcement;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAnnouncement {

    /**
     * eventID, parentID and entityID come from doParse's arguments, while deleted and
     * lastModifiedDate are decrypted from the reply.
     */
    public String eventID, entityID, deleted, lastModifiedDate, parentID;
    public ArrayList<Announcement> announcementList;

    /**
     * A blank response, a missing NewsSet or a blank eKey leaves all fields unchanged. Any
     * exception stops parsing and keeps whatever was assigned before it.
     */
    public void doParse(String response, String entityID, String parentID, String ID, String eKey) {

        if (!UtilClass.isNullOrBlank(response)) {

            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject job = jobj.optJSONObject("NewsSet");
                if (job != null) {

                    if (!UtilClass.isNullOrBlank(eKey)) {


                        this.eventID = ID;
                        this.parentID = parentID;
                        this.entityID = entityID;
                        String dKey = EncryptionDecryption.decryptString(eKey, "default");
                        String lm;

                        lm = job.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.deleted = EncryptionDecryption.decryptString(lm, dKey);

                        lm = job.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.lastModifiedDate = EncryptionDecryption.decryptString(lm, dKey);


                        /**
                         * InstanceSet
                         */
                        JSONArray jsonArray = job.optJSONArray("InstanceSet");
                        // Array elements that are not objects are skipped, so the list can be
                        // shorter than the array.
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            this.announcementList = new ArrayList<Announcement>(len);

                            for (int i = 0; i < len; i++) {
                                JSONObject jObjInside = jsonArray.optJSONObject(i);
                                if (jObjInside != null) {

                                    Announcement announcement = getAnnouncement(jObjInside, dKey);
                                    announcement.eventID = ID;

                                    this.announcementList.add(announcement);
                                }
                            }
                        } else {
                            // optJSONArray returned null, so a single InstanceSet object is tried
                            // and wrapped in a one-element list.
                            JSONObject jObj = job.optJSONObject("InstanceSet");
                            if (jObj != null) {
                                this.announcementList = new ArrayList<Announcement>(1);

                                Announcement announcement = getAnnouncement(jObj, dKey);
                                announcement.eventID = ID;

                                this.announcementList.add(announcement);

                            }
                        }

                    }
                }
            } catch (Exception e) {
                // malformed responses leave the fields unset
            }
        }
    }

    /**
     * eKey here is the decrypted dKey from doParse. All five fields are decrypted when non-blank,
     * and the rest stay at their defaults.
     */
    private Announcement getAnnouncement(JSONObject jObjInside, String eKey) {
        String lm;
        Announcement announcement = new Announcement();

        lm = jObjInside.optString("Date");
        if (!UtilClass.isNullOrBlank(lm)) {
            announcement.date = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Description");
        if (!UtilClass.isNullOrBlank(lm)) {
            announcement.description = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Time");
        if (!UtilClass.isNullOrBlank(lm)) {
            announcement.time = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Title");
        if (!UtilClass.isNullOrBlank(lm)) {
            announcement.title = EncryptionDecryption.decryptString(lm, eKey);
        }

        // The lookup key is spelled Instanceid. org.json keys are case-sensitive, so this string
        // must match the reply exactly.
        lm = jObjInside.optString("Instanceid");
        if (!UtilClass.isNullOrBlank(lm)) {
            announcement.instanceId = EncryptionDecryption.decryptString(lm, eKey);
        }

        return announcement;
    }
}
