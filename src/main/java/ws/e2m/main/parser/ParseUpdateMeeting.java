/*
 * Turns an encrypted JSON reply to a meeting-status update into plain fields and a list of Meeting
 * objects. doParse reads the UpdateMeetingStatus object and turns the caller's encrypted key into
 * the working key. It uses that key to decrypt the success flag and message, then passes each
 * entry of the Meetings array to getMeeting. getMeeting copies most values as they arrive,
 * rewrites dates and times into display and sortable forms, and decrypts the sender and receiver
 * image paths. Results are left in public fields for the caller to read after doParse returns.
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

public class ParseUpdateMeeting {

    /**
     * Gets a new list only when the reply has a Meetings array; if a reply has none, the list from
     * any earlier call on this instance is kept.
     */
    public ArrayList<Meeting> meetingList;
    /**
     * doParse fills IsSuccess, message and eventID.
     */
    public String StatusCode, IsSuccess, message, lastModifiedDate, eventID;

    /**
     * Does nothing for a blank result, a reply with no UpdateMeetingStatus object, or a blank
     * encryptedKey; in those cases even eventID stays unchanged.
     */
    public void doParse(String result, String eventID, String encryptedKey) {
        if (!UtilClass.isNullOrBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                JSONObject resultSetJson = jsonObject.optJSONObject("UpdateMeetingStatus");

                if (resultSetJson != null && !UtilClass.isNullOrBlank(encryptedKey)) {
                    this.eventID = eventID;
                    // The key arrives encrypted under the fixed "default" key, so it is decrypted
                    // once here; every field below is decrypted with the result.
                    String decryptKey = EncryptionDecryption.decryptString(encryptedKey, "default");
                    String willTeacherAttendMeeting = resultSetJson.optString("IsSuccess");
                    if (!UtilClass.isNullOrBlank(willTeacherAttendMeeting)) {
                        IsSuccess = EncryptionDecryption.decryptString(willTeacherAttendMeeting, decryptKey);
                    }

                    String Message = resultSetJson.optString("Message");
                    if (!UtilClass.isNullOrBlank(Message)) {
                        message = EncryptionDecryption.decryptString(Message, decryptKey);
                    }

                    JSONArray jsonArray = resultSetJson.optJSONArray("Meetings");

                    if (jsonArray != null) {
                        int size = jsonArray.length();
                        // Sized to the array length, though entries that are not JSON objects are
                        // skipped, so the list can end up shorter than size.
                        meetingList = new ArrayList<>(size);

                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            if (jsonObject1 != null) {
                                Meeting meeting = getMeeting(jsonObject1, decryptKey);
                                // Replaces any EventID that getMeeting read from the entry, so
                                // every meeting in the list carries the caller's event ID.
                                meeting.eventID = eventID;
                                meetingList.add(meeting);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds one Meeting from a single array entry. Keys that are missing or blank leave the
     * matching field untouched. Only the two user-image paths are decrypted; every other string is
     * copied as received, apart from the date and time rewrites.
     */
    private Meeting getMeeting(JSONObject jsonObject, String decryptKey) {
        Meeting m = new Meeting();

        String createDate = jsonObject.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(createDate)) {
            m.CreateDate = createDate;
        }

        String eventID = jsonObject.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            m.eventID = eventID;
        }

        String isAccepted = jsonObject.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(isAccepted)) {
            m.IsAccepted = isAccepted;
        }

        String isDeclined = jsonObject.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(isDeclined)) {
            m.IsDeclined = isDeclined;
        }

        String isRescheduled = jsonObject.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(isRescheduled)) {
            m.IsReschedule = isRescheduled;
        }

        // get meeting date

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Locale.US fixes digits and the AM/PM markers, so the strings built here can be parsed
        // back by the combined pattern further down on any device locale.
        SimpleDateFormat ouFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String dateStart = "";

        String meetingDate = jsonObject.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(meetingDate)) {
            try {
                // For example, "2021-03-05" becomes "03/05/2021". DateFormat.parse ignores
                // trailing text, so "2021-03-05T00:00:00" gives the same result.
                dateStart = ouFormat.format(inFormat.parse(meetingDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, the field is still assigned, but with the empty string rather than
            // the raw server value.
            m.MeetingDate = dateStart;
        }

        String description = jsonObject.optString("Description");
        if (!UtilClass.isNullOrBlank(description)) {
            m.MeetingDescription = description;
        }

        // get meeting end time

        inFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Changes 24-hour time to 12-hour time with a marker; for example, "14:30" becomes
        // "02:30PM".
        ouFormat = new SimpleDateFormat("hh:mmaa", Locale.US);
        dateStart = "";

        String meetingEndTime = jsonObject.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(meetingEndTime)) {
            try {
                dateStart = ouFormat.format(inFormat.parse(meetingEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // As with the date, a value that cannot be parsed leaves MeetingEndTime set to "".
            m.MeetingEndTime = dateStart;
        }

        String id = jsonObject.optString("ID");

        if (!UtilClass.isNullOrBlank(id)) {
            m.MeetingID = id;
        }

        // get meeting start time

        inFormat = new SimpleDateFormat("HH:mm", Locale.US);
        ouFormat = new SimpleDateFormat("hh:mmaa", Locale.US);
        dateStart = "";

        String meetingStartTime = jsonObject.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(meetingStartTime)) {
            try {
                dateStart = ouFormat.format(inFormat.parse(meetingStartTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The full date-time steps below read MeetingStartTime, MeetingEndTime and
            // MeetingDate, so these three rewrites must run first.
            m.MeetingStartTime = dateStart;
        }

        // get full start and end date-times

        inFormat = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        // The input pattern is the concatenation of the two display formats written above. Using
        // the earlier example, "03/05/2021 02:30PM" becomes "2021-03-05 14:30:00".
        ouFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateStart = "";

        // If either part was never set or was left as "", parsing fails, the stack trace is
        // printed and MeetingStartDateTime is set to "".
        String fullStartDate = m.MeetingDate + " " + m.MeetingStartTime;
        if (!UtilClass.isNullOrBlank(fullStartDate)) {
            try {
                dateStart = ouFormat.format(inFormat.parse(fullStartDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            m.MeetingStartDateTime = dateStart;
        }

        dateStart = "";

        // Reuses the same pair of formats with the end time; for "03/05/2021 04:00PM" the result
        // is "2021-03-05 16:00:00".
        String fullEndDate = m.MeetingDate + " " + m.MeetingEndTime;
        if (!UtilClass.isNullOrBlank(fullEndDate)) {
            try {
                dateStart = ouFormat.format(inFormat.parse(fullEndDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            m.MeetingEndDateTime = dateStart;
        }

        String meetingStatus = jsonObject.optString("Status");
        if (!UtilClass.isNullOrBlank(meetingStatus)) {
            m.MeetingStatus = meetingStatus;
        }

        String meetingTimeZone = jsonObject.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(meetingTimeZone)) {
            m.MeetingTimeZone = meetingTimeZone;
        }

        String meetingTitle = jsonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(meetingTitle)) {
            m.MeetingTitle = meetingTitle;
        }

        String venue = jsonObject.optString("Venue");
        if (!UtilClass.isNullOrBlank(venue)) {
            m.MeetingVenue = venue;
        }

        String organiser = jsonObject.optString("Organiser");
        if (!UtilClass.isNullOrBlank(organiser)) {
            m.Organiser = organiser;
        }

        String organiserCompanyName = jsonObject.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(organiserCompanyName)) {
            m.OrganiserCompanyName = organiserCompanyName;
        }

        String organiserDesignation = jsonObject.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(organiserDesignation)) {
            m.OrganiserDesignation = organiserDesignation;
        }

        String organiserName = jsonObject.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(organiserName)) {
            m.OrganiserName = organiserName;
        }

        String receiver = jsonObject.optString("Receiver");
        if (!UtilClass.isNullOrBlank(receiver)) {
            m.Receiver = receiver;
        }

        String ReceiverCompanyName = jsonObject.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(ReceiverCompanyName)) {
            m.ReceiverCompanyName = ReceiverCompanyName;
        }

        String ReceiverDesignation = jsonObject.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(ReceiverDesignation)) {
            m.ReceiverDesignation = ReceiverDesignation;
        }

        String receiverName = jsonObject.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(receiverName)) {
            m.ReceiverName = receiverName;
        }

        String rescheduleReason = jsonObject.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(rescheduleReason)) {
            m.RescheduleReason = rescheduleReason;
        }

        String rescheduledDateTime = jsonObject.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(rescheduledDateTime)) {
            m.RescheduledDateTime = rescheduledDateTime;
        }

        String rescheduledID = jsonObject.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(rescheduledID)) {
            m.RescheduledMeetingID = rescheduledID;
        }

        String sender = jsonObject.optString("Sender");
        if (!UtilClass.isNullOrBlank(sender)) {
            m.Sender = sender;
        }

        String senderCompanyName = jsonObject.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(senderCompanyName)) {
            m.SenderCompanyName = senderCompanyName;
        }

        String senderDesignation = jsonObject.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(senderDesignation)) {
            m.SenderDesignation = senderDesignation;
        }

        String senderName = jsonObject.optString("SenderName");
        if (!UtilClass.isNullOrBlank(senderName)) {
            m.SenderName = senderName;
        }

        String statusModifiedDate = jsonObject.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(statusModifiedDate)) {
            m.StatusModifiedDate = statusModifiedDate;
        }

        String updateReason = jsonObject.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(updateReason)) {
            m.UpdateReason = updateReason;
        }

        String organisedBy = jsonObject.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(organisedBy)) {
            m.OrganisedBy = organisedBy;
        }

        // Unlike the sender and receiver images below, this path is stored without decryption or a
        // base-URL prefix.
        String oUIDecrypttedUrl = jsonObject.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(oUIDecrypttedUrl)) {
            m.OrganiserUserImage = oUIDecrypttedUrl;
        }

        String recvUserImage = jsonObject.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(recvUserImage)) {

            // Decrypted with the working key from doParse. A value that does not start with "http"
            // is treated as a relative path and gets the media base URL in front.
            String decrypttedUrl = EncryptionDecryption.decryptString(recvUserImage, decryptKey);
            if (decrypttedUrl.startsWith("http") || decrypttedUrl.startsWith("https")) {
                m.ReceiverUserImage = decrypttedUrl;
            } else {
                m.ReceiverUserImage = "https://media.example/" + decrypttedUrl;
            }
        }

        String requestedBy = jsonObject.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(requestedBy)) {
            m.RequestedBy = requestedBy;
        }

        String requestedTo = jsonObject.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(requestedTo)) {
            m.RequestedTo = requestedTo;
        }

        String sUIDecrypttedUrl = jsonObject.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(sUIDecrypttedUrl)) {
            // Handled the same way as the receiver image: it is decrypted, and the media base URL
            // is added in front when the result does not start with "http".
            String decrypttedUrl = EncryptionDecryption.decryptString(sUIDecrypttedUrl, decryptKey);
            if (decrypttedUrl.startsWith("http") || decrypttedUrl.startsWith("https")) {
                m.SenderUserImage = decrypttedUrl;
            } else {
                m.SenderUserImage = "https://media.example/" + decrypttedUrl;
            }
        }

        String meetingVenueId = jsonObject.optString("VenueID");
        if (!UtilClass.isNullOrBlank(meetingVenueId)) {
            m.MeetingVenueID = meetingVenueId;
        }

        String isCanceled = jsonObject.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(isCanceled)) {
            m.IsCanceled = isCanceled;
        }

        String topicID = jsonObject.optString("TopicID");
        if (!UtilClass.isNullOrBlank(topicID)) {
            m.TopicID = topicID;
        }

        String subTopicID = jsonObject.optString("SubTopicID");
        if (!UtilClass.isNullOrBlank(subTopicID)) {
            m.SubTopicID = subTopicID;
        }

        // The returned Meeting has no null check on its fields here; any field whose key was
        // absent keeps whatever default Meeting gives it.
        return m;
    }
}
