/*
 * Turns the JSON reply to an add or edit meeting request into a success flag, a message and a list
 * of Meeting objects. doParse reads the AddEditMeetings object, decrypts eKey with the fixed key
 * "default" to get the per-response key, decrypts the envelope's IsSuccess and Message with it,
 * and hands each object in the Meetings array to getMeeting. getMeeting copies meeting fields as
 * received, reformats the date and times for display, and joins them into full date-time strings.
 * Callers read the public fields after doParse returns, and any field the reply did not supply
 * keeps its previous value.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Meeting;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddMeeting {

    /**
     * doParse writes eventID, IsSuccess and message, each only when the reply supplies it; eventID
     * comes from the ID argument, not from the reply.
     */
    public String eventID, lastModifiedDate, IsSuccess, message, StatusCode;
    /**
     * Null until a reply with a Meetings array is parsed. It is sized to the array length, but
     * elements that are not objects are skipped, so it can hold fewer entries.
     */
    public ArrayList<Meeting> meetingList;

    /**
     * Does nothing for a blank response, a reply without an AddEditMeetings object, or a blank
     * eKey; in those cases every field keeps its previous value.
     */
    public void doParse(String response, String ID, String eKey) {

        if (!UtilClass.isNullOrBlank(response)) {

            // Any exception, such as malformed JSON or a failed decryption, is swallowed here.
            // Fields and list entries assigned before it keep their values, so meetingList may be
            // only partly filled.
            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject job = jobj.optJSONObject("AddEditMeetings");
                if (job != null) {

                    if (!UtilClass.isNullOrBlank(eKey)) {
                        this.eventID = ID;
                        // dKey decrypts the envelope values below and is also passed on to
                        // getMeeting.
                        String dKey = EncryptionDecryption.decryptString(eKey, "default");
                        String lm;
                        lm = job.optString("IsSuccess");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.IsSuccess = EncryptionDecryption.decryptString(lm, dKey);

                        lm = job.optString("Message");
                        if (!UtilClass.isNullOrBlank(lm))
                            this.message = EncryptionDecryption.decryptString(lm, dKey);

                        // optJSONArray returns null when Meetings is missing or is not an array,
                        // so a single-object Meetings value leaves meetingList null.
                        JSONArray jsonArray = job.optJSONArray("Meetings");
                        if (jsonArray != null) {

                            int len = jsonArray.length();
                            this.meetingList = new ArrayList<Meeting>(len);

                            for (int i = 0; i < len; i++) {
                                // optJSONObject returns null for elements that are not objects,
                                // and those are skipped rather than added as empty meetings.
                                JSONObject jObjInside = jsonArray.optJSONObject(i);
                                if (jObjInside != null) {
                                    Meeting meeting = getMeeting(jObjInside, dKey);
                                    this.meetingList.add(meeting);
                                }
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
     * Builds one Meeting from one Meetings element. Each value is copied only when non-blank;
     * optString returns an empty string for a missing key, so absent keys leave the Meeting field
     * at its default.
     */
    private Meeting getMeeting(JSONObject jsonObject, String dKey) {
        String lm;
        Meeting m = new Meeting();

        lm = jsonObject.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.CreateDate = lm;
        }

        lm = jsonObject.optString("EventID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.eventID = lm;
        }

        lm = jsonObject.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.IsAccepted = lm;
        }

        lm = jsonObject.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.IsDeclined = lm;
        }

        lm = jsonObject.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.IsReschedule = lm;
        }

         // MeetingDate arrives as yyyy-MM-dd and is stored as MM/dd/yyyy. Locale.US keeps the
         // parsing and the later AM/PM text independent of the device locale.
         SimpleDateFormat frs = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat frs2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        lm = jsonObject.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(lm)) {

            try {
                lm = frs2.format(frs.parse(lm));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable date is stored as an empty string rather than left unset, so
                // MeetingDate is non-null whenever the reply had any value for it.
                lm = "";
            }
            m.MeetingDate = lm;
        }

        lm = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingDescription = lm;
        }

        // From here on frs and frs2 convert 24-hour HH:mm into 12-hour hh:mmaa; for example 14:30
        // becomes 02:30PM and 09:05 becomes 09:05AM. The start-time block below reuses these same
        // formatters, so this reassignment must stay before it.
        frs = new SimpleDateFormat("HH:mm", Locale.US);
        frs2 = new SimpleDateFormat("hh:mmaa", Locale.US);
        lm = jsonObject.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(lm)) {

            try {
                lm = frs2.format(frs.parse(lm));
            } catch (ParseException e) {
                e.printStackTrace();
                lm = "";
            }
            m.MeetingEndTime = lm;
        }

        // The reply's ID becomes MeetingID, while EventID above becomes eventID.
        lm = jsonObject.optString("ID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingID = lm;
        }


        lm = jsonObject.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(lm)) {

            try {
                lm = frs2.format(frs.parse(lm));
            } catch (ParseException e) {
                e.printStackTrace();
                lm = "";
            }
            m.MeetingStartTime = lm;
        }

        // fr reads the display date and 12-hour time produced above, and frs1 writes a 24-hour
        // timestamp with zero seconds; for example a time part of 02:30PM comes out as 14:30:00.
        SimpleDateFormat fr = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        SimpleDateFormat frs1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);


        // Built from the already converted display values, so this must run after the date and
        // start-time blocks. If either part is missing, the text does not match fr; unless it is
        // blank, the parse then fails and the field becomes an empty string.
        lm = m.MeetingDate + " " + m.MeetingStartTime;


        if (!UtilClass.isNullOrBlank(lm)) {
            String ls = "";
            try {
                ls = frs1.format(fr.parse(lm));
            } catch (ParseException e) {
                e.printStackTrace();

            }

            m.MeetingStartDateTime = ls;
        }


        // The end timestamp reuses MeetingDate, so the start and end timestamps always share one
        // calendar day.
        lm = m.MeetingDate + " " + m.MeetingEndTime;


        if (!UtilClass.isNullOrBlank(lm)) {
            String ls = "";
            try {
                ls = frs1.format(fr.parse(lm));
            } catch (ParseException e) {
                e.printStackTrace();

            }
            m.MeetingEndDateTime = ls;
        }

        // The remaining fields are copied verbatim. JSON keys and Meeting field names differ in
        // places, such as Status to MeetingStatus, Name to MeetingTitle and VenueID to
        // MeetingVenueID, so match on the key string when adding a field.
        lm = jsonObject.optString("Status");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingStatus = lm;
        }
        lm = jsonObject.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingTimeZone = lm;
        }

        lm = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingTitle = lm;
        }

        lm = jsonObject.optString("Venue");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingVenue = lm;
        }


        lm = jsonObject.optString("Organiser");
        if (!UtilClass.isNullOrBlank(lm)) {

            m.Organiser = lm;
        }


        lm = jsonObject.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(lm)) {

            m.OrganiserCompanyName = lm;
        }


        lm = jsonObject.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.OrganiserDesignation = lm;
        }

        lm = jsonObject.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.OrganiserName = lm;
        }


        lm = jsonObject.optString("Receiver");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.Receiver = lm;
        }

        lm = jsonObject.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.ReceiverCompanyName = lm;
        }

        lm = jsonObject.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.ReceiverDesignation = lm;
        }

        lm = jsonObject.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.ReceiverName = lm;
        }

        lm = jsonObject.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.RescheduleReason = lm;
        }

        // RescheduledDateTime is kept as received, without the reformatting applied to MeetingDate
        // and the times.
        lm = jsonObject.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.RescheduledDateTime = lm;
        }

        lm = jsonObject.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.RescheduledMeetingID = lm;
        }

        lm = jsonObject.optString("Sender");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.Sender = lm;
        }

        lm = jsonObject.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.SenderCompanyName = lm;
        }

        lm = jsonObject.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.SenderDesignation = lm;
        }


        lm = jsonObject.optString("SenderName");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.SenderName = lm;
        }

        lm = jsonObject.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.StatusModifiedDate = lm;
        }


        lm = jsonObject.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.UpdateReason = lm;
        }

        lm = jsonObject.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.OrganisedBy = lm;
        }

        lm = jsonObject.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.OrganiserUserImage = lm;
        }

        lm = jsonObject.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.ReceiverUserImage = lm;
        }

        lm = jsonObject.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.RequestedBy = lm;
        }


        lm = jsonObject.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.RequestedTo = lm;
        }

        lm = jsonObject.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.SenderUserImage = lm;
        }

        lm = jsonObject.optString("VenueID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.MeetingVenueID = lm;
        }

        lm = jsonObject.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.IsCanceled = lm;
        }

        lm = jsonObject.optString("TopicID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.TopicID = lm;
        }

        lm = jsonObject.optString("SubTopicID");
        if (!UtilClass.isNullOrBlank(lm)) {
            m.SubTopicID = lm;
        }


        // Never returns null; an element with no recognised keys still yields a Meeting with every
        // field at its default.
        return m;

    }

}
