/*
 * Applies a meeting sync payload for an event and records whether it changed the local database.
 * doParseMeetings stores the payload's last-modified time under the "MEETING" key and deletes the
 * listed meeting IDs. It then maps each object in "Data" through getMeeting and passes the list to
 * the handler's insert-or-update. getMeeting copies string fields one by one and converts the date
 * and times from the server's 24-hour form into display strings. It then recombines those into
 * sortable start and end timestamps. Callers read the isdbChanged flag afterwards through
 * getIsDbChanged.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("unused")
public class GenericMeetingsParser {

    String lastModifiedDate;
    public String deleted;

    private ArrayList<Meeting> meetingList;
    /**
     * Starts false and is set true after a delete or an upsert; no shown code resets it, so a
     * reused instance keeps reporting true.
     */
    private boolean isdbChanged=false;

    public boolean getIsDbChanged(){
        return isdbChanged;
    }

    /**
     * The eventID argument scopes only the delete and the last-update record; meetings themselves
     * take their event ID from each object's own EventID key.
     */
    public void doParseMeetings(DataBaseHandler dbHandler, JSONObject jsonObj,
                                String eventID) {
        String dataType = jsonObj.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }
        lastModifiedDate = jsonObj.optString("LastModifiedDate");
        // The timestamp is saved only when it is non-blank and differs, ignoring case, from
        // UtilClass.BLANK_DATE, so a placeholder value is never recorded as the last sync time.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
                dbHandler.insertLastUpdateTime("MEETING",lastModifiedDate, eventID, null);
            }
        }

        String deletedMeetingID = jsonObj.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedMeetingID)) {
            deleted = UtilClass.removeCommaAtEnd(deletedMeetingID);
            // Deleted IDs are removed before Data is applied, so a meeting present in both lists
            // ends up stored again; quoteInner escapes the event ID for its double quotes and
            // toSqlList formats the IDs.
            dbHandler.ExecuteRequest("DELETE FROM Meeting WHERE EventID=\""
                    + quoteInner(eventID) + "\" AND MeetingID IN (" + toSqlList(deleted) + ")");
            isdbChanged=true;
        }
        JSONArray jsonArray = jsonObj.optJSONArray("Data");
        if (jsonArray != null) {
            int data_length = jsonArray.length();
            meetingList = new ArrayList<Meeting>();
            for (int j = 0; j < data_length; j++) {
                // Array elements that are not JSON objects give null here and are skipped without
                // touching the flag.
                JSONObject meet = jsonArray.optJSONObject(j);
                if (meet != null) {
                    Meeting m = getMeeting(meet);
                    meetingList.add(m);
                    if (meetingList != null&& !meetingList.isEmpty()) {
                        dbHandler.insertorupdateMeeting(meetingList);
                        isdbChanged=true;
                    }
                }

            }

        }
    }

    /**
     * Only doubles each double quote, e.g. ab"c becomes ab""c; the caller supplies the surrounding
     * quotes, and a null value turns into the text null.
     */
    private static String quoteInner(String value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * Produces the body of an IN list: " 7, A'1 ," gives 7,'A''1', since blank pieces are dropped,
     * integers stay bare and other values are single-quoted with doubled quotes.
     */
    private static String toSqlList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            if (id.matches("-?\\d+")) {
                sb.append(id);
            } else {
                sb.append('\'').append(id.replace("'", "''")).append('\'');
            }
        }
        return sb.toString();
    }

    /**
     * Builds one Meeting from a Data element; each field is assigned only when its key holds a
     * non-blank value, otherwise the Meeting keeps its own default for that field.
     */
    private Meeting getMeeting(JSONObject jsonObj) {
        Meeting meeting = new Meeting();
        String createDate = jsonObj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(createDate)) {
            meeting.CreateDate = createDate;
        }
        String eventID = jsonObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(eventID)) {
            meeting.eventID = eventID;
        }
        String isAccepted = jsonObj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(isAccepted)) {
            meeting.IsAccepted = isAccepted;
        }
        String isDeclined = jsonObj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(isDeclined)) {
            meeting.IsDeclined = isDeclined;
        }
        // The key IsRescheduled fills the field IsReschedule.
        String isReschedule = jsonObj.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(isReschedule)) {
            meeting.IsReschedule = isReschedule;
        }

        // date and time are scratch values reused across several conversions, which is why later
        // failure branches reset them explicitly.
        String date = "", time = "";
        // Locale.US fixes the AM/PM markers and digit forms regardless of the device locale, which
        // matters because the converted strings are parsed again below.
        SimpleDateFormat date_original = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat date_converted = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        String meetingDate = jsonObj.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(meetingDate)) {
            try {
                // Converts yyyy-MM-dd to MM/dd/yyyy; if parsing fails, date stays empty and
                // MeetingDate is set to an empty string rather than the raw value.
                date = date_converted.format(date_original.parse(meetingDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            meeting.MeetingDate = date;
        }

        String meetingDescription = jsonObj.optString("Description");
        if (!UtilClass.isNullOrBlank(meetingDescription)) {
            meeting.MeetingDescription = meetingDescription;
        }

        SimpleDateFormat time_original = new SimpleDateFormat("HH:mm", Locale.US);
        // 24-hour input becomes 12-hour text with an AM/PM marker and no space, e.g. 14:05 becomes
        // 02:05PM and 09:30 becomes 09:30AM.
        SimpleDateFormat time_converted = new SimpleDateFormat("hh:mmaa", Locale.US);

        String meetingEndTime = jsonObj.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(meetingEndTime)) {
            try {
                // The end time is converted first, while time is still empty, so a failure here
                // leaves MeetingEndTime empty.
                time = time_converted.format(time_original.parse(meetingEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingEndTime = time;
        }

        // The JSON key ID supplies MeetingID.
        String meetingID = jsonObj.optString("ID");
        if (!UtilClass.isNullOrBlank(meetingID)) {
            meeting.MeetingID = meetingID;
        }
        String meetingStartTime = jsonObj.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(meetingStartTime)) {
            try {
                // time still holds the converted end time at this point; the reset in the catch
                // keeps a bad start time from inheriting it.
                time = time_converted.format(time_original.parse(meetingStartTime));
            } catch (ParseException e) {
                e.printStackTrace();
                time = "";
            }
            meeting.MeetingStartTime = time;
        }

        // Start and end as "yyyy-MM-dd HH:mm:ss" built from the converted date and times
        String DATE_TIME = "";
        // These patterns reverse the display conversion: the date and 12-hour time written above
        // are reparsed and emitted as yyyy-MM-dd HH:mm:ss, so 02:05PM ends up as 14:05:00 in a
        // value that sorts correctly as text.
        SimpleDateFormat date_time_original = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        SimpleDateFormat date_time_converted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // The two fields are concatenated as they stand; if the combined text cannot be parsed,
        // DATE_TIME is still empty at this point and that empty value is stored.
        String STARTsortdate = meeting.MeetingDate + " "
                + meeting.MeetingStartTime;
        if (!UtilClass.isNullOrBlank(STARTsortdate)) {

            try {
                DATE_TIME = date_time_converted.format(date_time_original
                        .parse(STARTsortdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingStartDateTime = DATE_TIME;
        }

        // DATE_TIME now holds the start timestamp, so the catch below resets it; without that, a
        // bad end time would be stored as a copy of the start.
        String ENDsortdate = "";
        ENDsortdate = meeting.MeetingDate + " " + meeting.MeetingEndTime;
        if (!UtilClass.isNullOrBlank(ENDsortdate)) {

            try {
                DATE_TIME = date_time_converted.format(date_time_original
                        .parse(ENDsortdate));
            } catch (ParseException e) {
                e.printStackTrace();
                DATE_TIME = "";
            }
            meeting.MeetingEndDateTime = DATE_TIME;
        }

        String meetingStatus = jsonObj.optString("Status");
        if (!UtilClass.isNullOrBlank(meetingStatus)) {
            meeting.MeetingStatus = meetingStatus;
        }

        String meetingTimeZone = jsonObj.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(meetingTimeZone)) {
            meeting.MeetingTimeZone = meetingTimeZone;
        }

        // The meeting's Name key supplies its title.
        String title = jsonObj.optString("Name");
        if (!UtilClass.isNullOrBlank(title)) {
            meeting.MeetingTitle = title;
        }

        String venue = jsonObj.optString("Venue");
        if (!UtilClass.isNullOrBlank(venue)) {
            meeting.MeetingVenue = venue;
        }
        String organiser = jsonObj.optString("Organiser");
        if (!UtilClass.isNullOrBlank(organiser)) {
            meeting.Organiser = organiser;
        }
        String organiserCompanyName = jsonObj
                .optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(organiserCompanyName)) {
            meeting.OrganiserCompanyName = organiserCompanyName;
        }
        String organiserDesignation = jsonObj.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(organiserDesignation)) {
            meeting.OrganiserDesignation = organiserDesignation;
        }

        String organiserName = jsonObj.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(organiserName)) {
            meeting.OrganiserName = organiserName;
        }
        String receiver = jsonObj.optString("Receiver");
        if (!UtilClass.isNullOrBlank(receiver)) {
            meeting.Receiver = receiver;
        }

        String receiverCompanyName = jsonObj.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(receiverCompanyName)) {
            meeting.ReceiverCompanyName = receiverCompanyName;
        }

        String receiverDesignation = jsonObj
                .optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(receiverDesignation)) {
            meeting.ReceiverDesignation = receiverDesignation;
        }

        String receiverName = jsonObj.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(receiverName)) {
            meeting.ReceiverName = receiverName;
        }

        String rescheduleReason = jsonObj.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(rescheduleReason)) {
            meeting.RescheduleReason = rescheduleReason;
        }

        // RescheduledDateTime, like CreateDate and StatusModifiedDate, is copied as received with
        // no format conversion, unlike the meeting date and times above.
        String rescheduledDateTime = jsonObj.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(rescheduledDateTime)) {
            meeting.RescheduledDateTime = rescheduledDateTime;
        }

        // The key RescheduledID fills RescheduledMeetingID.
        String rescheduledId = jsonObj.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(rescheduledId)) {
            meeting.RescheduledMeetingID = rescheduledId;
        }
        String sender = jsonObj.optString("Sender");
        if (!UtilClass.isNullOrBlank(sender)) {
            meeting.Sender = sender;
        }

        String senderCompanyName = jsonObj.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(senderCompanyName)) {
            meeting.SenderCompanyName = senderCompanyName;
        }

        String senderDesignation = jsonObj.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(senderDesignation)) {
            meeting.SenderDesignation = senderDesignation;
        }
        String senderName = jsonObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(senderName)) {
            meeting.SenderName = senderName;
        }
        String statusModifiedDate = jsonObj.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(statusModifiedDate)) {
            meeting.StatusModifiedDate = statusModifiedDate;
        }
        String reason = jsonObj.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(reason)) {
            meeting.UpdateReason = reason;
        }

        String organisedBy = jsonObj.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(organisedBy)) {
            meeting.OrganisedBy = organisedBy;
        }

        String organiserUserImage = jsonObj.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(organiserUserImage)) {
            meeting.OrganiserUserImage = organiserUserImage;
        }

        String receiverUserImage = jsonObj.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(receiverUserImage)) {
            meeting.ReceiverUserImage = receiverUserImage;
        }

        String requestedby = jsonObj.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(requestedby)) {
            meeting.RequestedBy = requestedby;
        }

        String requestTo = jsonObj.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(requestTo)) {
            meeting.RequestedTo = requestTo;
        }

        String senderUserImage = jsonObj.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(senderUserImage)) {
            meeting.SenderUserImage = senderUserImage;
        }

        // VenueID fills MeetingVenueID, kept apart from the Venue text copied earlier.
        String venueID = jsonObj.optString("VenueID");
        if (!UtilClass.isNullOrBlank(venueID)) {
            meeting.MeetingVenueID = venueID;
        }

        String isCanceled = jsonObj.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(isCanceled)) {
            meeting.IsCanceled = isCanceled;
        }

        String topicID = jsonObj.optString("TopicID");
        if (!UtilClass.isNullOrBlank(topicID)) {
            meeting.TopicID = topicID;
        }
        String subTopicID = jsonObj.optString("SubTopicID");
        if (!UtilClass.isNullOrBlank(subTopicID)) {
            meeting.SubTopicID = subTopicID;
        }
        String notes = jsonObj.optString("Notes");
        if (!UtilClass.isNullOrBlank(notes)) {
            meeting.Notes = notes;
        }

        String locationText = jsonObj.optString("LocationText");
        if (!UtilClass.isNullOrBlank(locationText)) {
            meeting.LocationText = locationText;
        }

        return meeting;
    }

}
