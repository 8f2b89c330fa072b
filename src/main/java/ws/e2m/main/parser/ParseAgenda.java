/*
 * Converts the AgendaSet reply into agenda sessions and their taxonomy entries, decrypting values
 * with a per-response key. doParse decrypts eKey with the fixed key "default" to get that key and
 * reads the envelope's Deleted and LastModifiedDate. It then fills layoutChildList from
 * TaxonomySet and agendaList from InstanceSet, handing each instance to getAgenda. Each set is
 * accepted either as an array or as a single object, and a single object becomes a one-element
 * list. The caller's ID, parentID and entityID are stored as given, and ID is stamped on every
 * child record.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAgenda {
    /**
     * Set by doParse only after an AgendaSet object and a non-blank eKey are found; eventID,
     * parentID and entityID come from the arguments, not from the reply.
     */
    public String eventID, entityID, deleted, lastModifiedDate, parentID;
    /**
     * Taxonomy key/value pairs. This stays null when TaxonomySet is absent or is neither an array
     * nor an object.
     */
    public ArrayList<LayoutChild> layoutChildList;
    public ArrayList<Agenda> agendaList;

    /**
     * Does nothing for a blank response, a reply without AgendaSet, or a blank eKey, leaving every
     * field as it was. Exceptions are swallowed, so a list may be left partly filled if a later
     * element fails to decrypt.
     */
    public void doParse(String response, String entityID, String parentID, String ID, String eKey) {

        if (!UtilClass.isNullOrBlank(response)) {

            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject job = jobj.optJSONObject("AgendaSet");
                if (job != null) {

                    if (!UtilClass.isNullOrBlank(eKey)) {
                        this.eventID = ID;
                        this.parentID = parentID;
                        this.entityID = entityID;
                        // dKey decrypts every encrypted value below, including the ones read
                        // inside getAgenda.
                        String dKey = EncryptionDecryption.decryptString(eKey, "default");
                        String lm;
                        lm = job.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.deleted = EncryptionDecryption.decryptString(lm, dKey);

                        lm = job.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.lastModifiedDate = EncryptionDecryption.decryptString(lm, dKey);


                        /**
                         * TaxonomySet
                         */
                        JSONArray jsonArray = job.optJSONArray("TaxonomySet");
                        // optJSONArray yields null when TaxonomySet is a single object, which is
                        // why the else branch tries it again with optJSONObject.
                        if (jsonArray != null) {

                            int len = jsonArray.length();
                            this.layoutChildList = new ArrayList<LayoutChild>(len);

                            for (int i = 0; i < len; i++) {
                                JSONObject jObjIn = jsonArray.optJSONObject(i);
                                if (jObjIn != null) {
                                    LayoutChild layout = new LayoutChild();
                                    layout.eventID = ID;
                                    // Every taxonomy entry from this reply is tagged with
                                    // layoutFor "18" in both the array branch and the
                                    // single-object branch, so the two branches must change
                                    // together.
                                    layout.layoutFor = "18";

                                    lm = jObjIn.optString("Key");
                                    if (!UtilClass.isNullOrBlank(lm)) {
                                        layout.key = EncryptionDecryption.decryptString(lm, dKey);
                                    }

                                    lm = jObjIn.optString("Value");
                                    if (!UtilClass.isNullOrBlank(lm)) {
                                        layout.value = EncryptionDecryption.decryptString(lm, dKey);
                                    }

                                    // IsPrivate is copied as received, while Key and Value are
                                    // decrypted.
                                    lm = jObjIn.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(lm)) {
                                        layout.isPrivate = lm;
                                    }
                                    this.layoutChildList.add(layout);
                                }
                            }
                        } else {
                            // Single-object form: it produces a one-element list with the same
                            // fields as one array element.
                            JSONObject jObj = job.optJSONObject("TaxonomySet");
                            if (jObj != null) {

                                this.layoutChildList = new ArrayList<LayoutChild>(1);


                                LayoutChild layout = new LayoutChild();
                                layout.eventID = ID;
                                layout.layoutFor = "18";

                                lm = jObj.optString("Key");
                                if (!UtilClass.isNullOrBlank(lm)) {
                                    layout.key = EncryptionDecryption.decryptString(lm, dKey);
                                }

                                lm = jObj.optString("Value");
                                if (!UtilClass.isNullOrBlank(lm)) {
                                    layout.value = EncryptionDecryption.decryptString(lm, dKey);
                                }

                                lm = jObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(lm)) {
                                    layout.isPrivate = lm;
                                }
                                this.layoutChildList.add(layout);

                            }
                        }


                        /**
                         * InstanceSet
                         */
                        jsonArray = job.optJSONArray("InstanceSet");
                        // Uses the same array-or-object handling as TaxonomySet.
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            this.agendaList = new ArrayList<Agenda>(len);

                            for (int i = 0; i < len; i++) {
                                JSONObject jObjInside = jsonArray.optJSONObject(i);
                                if (jObjInside != null) {
                                    Agenda agenda = getAgenda(jObjInside, dKey);
                                    // getAgenda does not read an event id, so the caller's ID is
                                    // set after it returns.
                                    agenda.eventID = ID;
                                    this.agendaList.add(agenda);
                                }
                            }
                        } else {
                            JSONObject jObj = job.optJSONObject("InstanceSet");
                            if (jObj != null) {
                                this.agendaList = new ArrayList<Agenda>(1);
                                Agenda agenda = getAgenda(jObj, dKey);
                                agenda.eventID = ID;
                                this.agendaList.add(agenda);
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
     * Builds one Agenda from an InstanceSet element. The eKey parameter receives the already
     * decrypted dKey, not the raw key given to doParse. Non-blank values are decrypted, except
     * HasChild, QAEnabled, RatingEnabled, VotingEnabled and IsPrivate, which are copied as
     * received. Blank or missing keys leave fields at their defaults.
     */
    private Agenda getAgenda(JSONObject jObjInside, String eKey) {
        String lm;
        Agenda agenda = new Agenda();

        lm = jObjInside.optString("Attendee");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.attendee = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.cannotView = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("ConferenceDetails");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.conferenceDetails = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("EndDate");
        if (!UtilClass.isNullOrBlank(lm)) {
            // Dates and times are trimmed after decryption, so whitespace around the decrypted
            // text does not reach the model.
            agenda.endDate = EncryptionDecryption.decryptString(lm, eKey).trim();
        }

        lm = jObjInside.optString("EndTime");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.endTime = EncryptionDecryption.decryptString(lm, eKey).trim();
        }

        lm = jObjInside.optString("HasChild");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.hasChild = lm;
        }

        lm = jObjInside.optString("InstanceId");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.instanceId = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Length");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.length = EncryptionDecryption.decryptString(lm, eKey);
        }


        lm = jObjInside.optString("Location");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.location = EncryptionDecryption.decryptString(lm, eKey);
        }


        // The instance's own ParentID is stored on the agenda and is separate from the parentID
        // argument of doParse.
        lm = jObjInside.optString("ParentID");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.parentID = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("QAEnabled");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.qaEnabled = lm;
        }

        lm = jObjInside.optString("RatingEnabled");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.ratingEnabled = lm;
        }


        lm = jObjInside.optString("Speakers");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.speakers = EncryptionDecryption.decryptString(lm, eKey);
        }


        lm = jObjInside.optString("StartDate");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.startDate = EncryptionDecryption.decryptString(lm, eKey).trim();
        }


        lm = jObjInside.optString("StartTime");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.startTime = EncryptionDecryption.decryptString(lm, eKey).trim();
        }


        lm = jObjInside.optString("Title");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.title = EncryptionDecryption.decryptString(lm, eKey);
        }

        lm = jObjInside.optString("Type");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.type = EncryptionDecryption.decryptString(lm, eKey);
        }


        lm = jObjInside.optString("TypeName");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.typeName = EncryptionDecryption.decryptString(lm, eKey);
        }


        lm = jObjInside.optString("VotingEnabled");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.votingEnabled = lm;
        }

        lm = jObjInside.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.isPrivate = lm;
        }

        lm = jObjInside.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(lm)) {
            agenda.privateView = EncryptionDecryption.decryptString(lm, eKey);
        }

        return agenda;

    }
}
