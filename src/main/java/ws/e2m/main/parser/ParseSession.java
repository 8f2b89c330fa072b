/*
 * Turns a JSON session payload whose values are encrypted into a list of LayoutChild taxonomy
 * entries and a list of Session instances, decrypting each value with a per-call key. doParse
 * first decrypts the supplied session key with a fixed literal key, then uses the result for every
 * encrypted field under SessionSet, and getSession builds one Session per InstanceSet entry.
 * Results are left in public fields rather than returned, so callers read deleted,
 * lastModifiedDate, layoutChildList, sessionList and the id fields after doParse. Fields are only
 * written when the matching input is present, so an instance reused across calls can keep values
 * from an earlier parse.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSession {

    public String entityID;
    public String parentID;
    public String eventID;
    public String lastModifiedDate;
    public String deleted;
    /**
     * Stays null when the payload has no InstanceSet; otherwise it is replaced by a new list on
     * each call that finds one.
     */
    public ArrayList<Session> sessionList;
    /**
     * Same rule as sessionList, driven by TaxonomySet instead of InstanceSet.
     */
    public ArrayList<LayoutChild> layoutChildList;

    /**
     * Parses sessionXml, which is read as JSON text. It returns early without touching any field
     * when the text is blank, has no SessionSet object or sessionKey is blank; any exception after
     * that is swallowed at the catch, so fields written before the failure stay set and the rest
     * keep their prior values.
     */
    public void doParse(String sessionXml, String entityID, String parentID,
                        String eventID, String sessionKey) {

        if (UtilClass.isNullOrBlank(sessionXml))
            return;

        try {
            JSONObject sessionSetJSonObject = new JSONObject(sessionXml);
            JSONObject parentObject = sessionSetJSonObject.optJSONObject("SessionSet");
            if (parentObject == null)
                return;

            // Checked after the JSON parse, so a blank key still costs a parse but leaves the id
            // fields untouched.
            if (UtilClass.isNullOrBlank(sessionKey))
                return;

            this.eventID = eventID;
            this.parentID = parentID;
            this.entityID = entityID;

            // The session key arrives encrypted itself; it is decrypted once with a fixed literal
            // key, and the plain result is the key for every other value in this payload.
            String sessionKeyDecrypted = EncryptionDecryption.decryptString(sessionKey, "default");

            String attendData = parentObject.optString("Deleted");
            if (!UtilClass.isNullOrBlank(attendData)) {
                deleted = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
            }

            String lastModifiedData = parentObject.optString("LastModifiedDate");
            if (!UtilClass.isNullOrBlank(lastModifiedData)) {
                lastModifiedDate = EncryptionDecryption.decryptString(lastModifiedData, sessionKeyDecrypted);
            }


            // TaxonomySet may be either an array or a single object: optJSONArray yields null for
            // the object form, which the else branch then reads with optJSONObject.
            JSONArray taxonomySetList = parentObject.optJSONArray("TaxonomySet");
            int taxonomySetSize = 0;
            if (taxonomySetList != null) {
                taxonomySetSize = taxonomySetList.length();
                layoutChildList = new ArrayList<LayoutChild>(taxonomySetSize);
                for (int i = 0; i < taxonomySetSize; i++) {
                    JSONObject taxonomySet = taxonomySetList.optJSONObject(i);
                    // Non-object array elements are skipped, so layoutChildList can hold fewer
                    // entries than taxonomySetSize.
                    if (taxonomySet == null)
                        continue;

                    LayoutChild session = new LayoutChild();
                    session.eventID = eventID;
                    // Every entry built in either branch gets the same literal layoutFor value.
                    session.layoutFor = "2";

                    String key = taxonomySet.optString("Key");
                    if (!UtilClass.isNullOrBlank(key)) {
                        session.key = EncryptionDecryption.decryptString(key, sessionKeyDecrypted);
                    }

                    attendData = taxonomySet.optString("Value");
                    if (!UtilClass.isNullOrBlank(attendData)) {
                        session.value = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
                    }

                    // IsPrivate is copied as it arrives, unlike Key and Value, which are
                    // decrypted.
                    String isPrivate = taxonomySet.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                        session.isPrivate = isPrivate;
                    }
                    layoutChildList.add(session);
                }
            } else {

                // Single-object form: builds exactly one entry with the same rules as the loop
                // body, so a change to one branch must be mirrored in the other.
                JSONObject taxonomySet = parentObject.optJSONObject("TaxonomySet");
                if (taxonomySet != null) {
                    layoutChildList = new ArrayList<LayoutChild>(1);
                    LayoutChild session = new LayoutChild();
                    session.eventID = eventID;
                    session.layoutFor = "2";

                    String key = taxonomySet.optString("Key");
                    if (!UtilClass.isNullOrBlank(key)) {
                        session.key = EncryptionDecryption.decryptString(key, sessionKeyDecrypted);
                    }

                    attendData = taxonomySet.optString("Value");
                    if (!UtilClass.isNullOrBlank(attendData)) {
                        session.value = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
                    }

                    String isPrivate = taxonomySet.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                        session.isPrivate = isPrivate;
                    }
                    layoutChildList.add(session);
                }
            }

            // InstanceSet follows the same array-or-object rule as TaxonomySet; for example an
            // array of three objects yields three Sessions, and a lone object yields one.
            JSONArray instanceSetList = parentObject.optJSONArray("InstanceSet");
            int instanceSetSize = 0;
            if (instanceSetList != null) {
                instanceSetSize = instanceSetList.length();
                sessionList = new ArrayList<Session>(instanceSetSize);
                for (int i = 0; i < instanceSetSize; i++) {
                    JSONObject instanceSet = instanceSetList.optJSONObject(i);
                    if (instanceSet != null) {
                        Session session = getSession(instanceSet, sessionKeyDecrypted);
                        // eventID comes from the argument, not the payload; parentID on each
                        // Session instead comes decrypted from its own ParentID field.
                        session.eventID = eventID;
                        sessionList.add(session);
                    }
                }
            } else {
                JSONObject instanceSet = parentObject.optJSONObject("InstanceSet");
                if (instanceSet != null) {
                    sessionList = new ArrayList<Session>(1);
                    Session session = getSession(instanceSet, sessionKeyDecrypted);
                    session.eventID = eventID;
                    sessionList.add(session);
                }
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Builds one Session from an InstanceSet entry. Text fields are decrypted with the plain
     * session key, while HasChild, IsPrivate, QAEnabled, RatingEnabled, VotingEnabled,
     * TitleDisplayOrder and UploadedImages are copied without decryption. A field missing or blank
     * in the JSON leaves the Session field at its default. Exceptions from most decryptions
     * propagate to the catch in doParse, which stops the whole parse; only the two time fields
     * catch their own.
     */
    private Session getSession(JSONObject jSonObject, String sessionKeyDecrypted) {
        Session session = new Session();

        String attendData = jSonObject.optString("Attendee");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.attendee = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.cannotView = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("ConferenceDetails");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.conferenceDetails = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("EndDate");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.endDate = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
            // Dates are only trimmed, with no format conversion, unlike the times below.
            session.endDate = session.endDate.trim();
        }
        attendData = jSonObject.optString("EndTime");
        if (!UtilClass.isNullOrBlank(attendData)) {
            // A failure here is printed and ignored so one bad time does not drop the session;
            // endTime keeps the result of the last step that succeeded, so ' 5:00 pm' stays '5:00
            // PM' if the conversion throws.
            try {
                session.endTime = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
                session.endTime = session.endTime.trim();
                session.endTime = session.endTime.toUpperCase();
                // Uppercasing first lets a lowercase suffix such as '9:15 am' match; a value with
                // no AM or PM suffix, like '17:00', is kept as decrypted and trimmed.
                if (session.endTime.endsWith("AM")
                        || session.endTime.endsWith("PM")) {
                    session.endTime = UtilClass.convertfrom12hrto24hr(session.endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attendData = jSonObject.optString("InstanceId");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.instanceId = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("Length");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.length = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("Location");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.location = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.parentID = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.privateView = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("Speakers");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.speakers = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("StartDate");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.startDate = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
            session.startDate = session.startDate.trim();
        }
        // Same handling as EndTime: decrypt, trim, uppercase, then convert only when an AM or PM
        // suffix is present.
        attendData = jSonObject.optString("StartTime");
        if (!UtilClass.isNullOrBlank(attendData)) {
            try {
                session.startTime = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
                session.startTime = session.startTime.trim();
                session.startTime = session.startTime.toUpperCase();
                if (session.startTime.endsWith("AM")
                        || session.startTime.endsWith("PM")) {
                    session.startTime = UtilClass.convertfrom12hrto24hr(session.startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attendData = jSonObject.optString("Title");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.title = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("Type");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.type = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("TypeName");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.typeName = EncryptionDecryption.decryptString(attendData, sessionKeyDecrypted);
        }
        attendData = jSonObject.optString("HasChild");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.hasChild = attendData;
        }
        attendData = jSonObject.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.isPrivate = attendData;
        }
        attendData = jSonObject.optString("QAEnabled");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.qaEnabled = attendData;
        }
        attendData = jSonObject.optString("RatingEnabled");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.ratingEnabled = attendData;
        }
        attendData = jSonObject.optString("VotingEnabled");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.votingEnabled = attendData;
        }
        attendData = jSonObject.optString("TitleDisplayOrder");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.titleDisplayOrder = attendData;
        }
        attendData = jSonObject.optString("UploadedImages");
        if (!UtilClass.isNullOrBlank(attendData)) {
            session.uploadedImages = attendData;
        }

        return session;
    }
}
