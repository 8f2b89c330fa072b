/*
 * Stand-in for the backend's meeting services: a meeting requested (AddMeeting) is stored for both
 * attendees, who see it in Meetings and in InitialData5U; the invitee accepts (1) or declines (2),
 * the requester cancels (3) with UpdateMeetingStatus; scanning the other attendee's badge checks an
 * accepted meeting in (ValidateUserForMeeting). Free slots and places come from the event's
 * sessions and locations (data/event-ID.json) and the meetings already held.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static e2m.backend.Services.obj;

final class MeetingServices {

    private MeetingServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/AddMeeting":
                return addMeeting(s, r);
            case "/E2MService.svc/UpdateMeetingStatus":
                return updateStatus(s, r);
            case "/E2MService.svc/Meetings":
                return meetings(s, r);
            case "/E2MService.svc/MeetingDateTimeAvailability":
                return slots(s, r);
            case "/E2MService.svc/MeetingLocationAvailability":
                return places(s, r);
            case "/E2MService.svc/ValidateUserForMeeting":
                return checkIn(s, r);
            default:
                return null;
        }
    }

    /** The user's meetings in the event, as GenericMeetingsParser reads them (times on the 24-hour clock). */
    static void userData(Services s, String userID, String eventID, JSONObject part) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : mine(s, userID, eventID)) {
            rows.add(sent(m));
        }
        Services.merge(part, "Meetings", Services.section("Meetings", "", rows));
    }

    /** A meeting as the meeting parsers read it: its times ("2:00 PM", "02:00PM") on the 24-hour clock. */
    private static JSONObject sent(JSONObject m) throws JSONException {
        JSONObject row = new JSONObject(m.toString());
        for (String name : new String[]{"MeetingStartTime", "MeetingEndTime"}) {
            try {
                row.put(name, new SimpleDateFormat("HH:mm", Locale.US).format(new SimpleDateFormat("h:mma", Locale.US).parse(m.optString(name).replace(" ", ""))));
            } catch (java.text.ParseException e) {
                // already on the 24-hour clock
            }
        }
        return row;
    }

    /** The scanned attendee's accepted meeting with the user is checked in (ValidateUserForMeeting). */
    private static String checkIn(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID"), other = r.get("AttendeeID");
        Services.Reply a = new Services.Reply();
        JSONObject meeting = null;
        for (JSONObject m : mine(s, uid, eventID)) {
            if ("1".equals(m.optString("Status")) && (other.equals(m.optString("RequestedBy")) || other.equals(m.optString("RequestedTo")))) {
                meeting = m;
            }
        }
        String name = Services.name(s.person(eventID, other));
        if (meeting == null) {
            return a.with("ValidateUserForMeeting", a.seal(obj("IsSuccess", "false", "Message", "You have no confirmed meeting with " + name + ".")));
        }
        meeting.put("IsCheckedIn", "true").put("CheckedInDateTime", Services.now());
        s.changes.incrementAndGet();
        return a.with("ValidateUserForMeeting", a.seal(obj("IsSuccess", "true", "Message", "Your meeting with " + name + " is checked in.")));
    }

    private static List<JSONObject> mine(Services s, String uid, String eventID) {
        List<JSONObject> out = new ArrayList<>(s.find("meetings", "EventID", eventID, "RequestedBy", uid));
        out.addAll(s.find("meetings", "EventID", eventID, "RequestedTo", uid));
        return out;
    }

    /** The request's date (MM/dd/yyyy as the screens send it) as yyyy-MM-dd. */
    private static String isoDate(String date) {
        for (String f : new String[]{"MM/dd/yyyy", "yyyy-MM-dd", "dd MMM yyyy"}) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat(f, Locale.US).parse(date));
            } catch (Exception ignored) {
            }
        }
        return date;
    }

    /** A new meeting, or the rescheduled one (IsReschedule 1, MeetingID) moved to the new time under a new ID. */
    private static String addMeeting(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID"), to = r.get("RequestedTo");
        Services.Reply a = new Services.Reply();
        JSONObject m = "1".equals(r.get("IsReschedule")) ? s.first("meetings", "ID", r.get("MeetingID")) : null;
        String error = m == null && (to.equals(uid) || Services.byID(s.rows(eventID, "Attendees"), to) == null) ? "Please choose whom to meet."
                : r.get("StartTime").isEmpty() ? "Please choose a time."
                : "1".equals(r.get("IsReschedule")) && (m == null || !(uid.equals(m.optString("RequestedBy")) || uid.equals(m.optString("RequestedTo"))))
                ? "This meeting does not exist." : null;
        if (error != null) {
            return a.with("AddEditMeetings", a.seal(obj("IsSuccess", "false", "Message", error)));
        }
        if (m == null) {
            JSONObject sender = s.person(eventID, uid), receiver = s.person(eventID, to);
            m = s.add("meetings", obj("ID", s.newID(), "EventID", eventID, "CreateDate", Services.now(), "RequestedBy", uid, "RequestedTo", to,
                    "OrganisedBy", uid, "Organiser", uid, "OrganiserName", Services.name(sender), "OrganiserCompanyName", sender.optString("Company"),
                    "OrganiserDesignation", sender.optString("Designation"), "OrganiserUserImage", sender.optString("UserImage"),
                    "Sender", uid, "SenderName", Services.name(sender), "SenderCompanyName", sender.optString("Company"),
                    "SenderDesignation", sender.optString("Designation"), "SenderUserImage", sender.optString("UserImage"),
                    "Receiver", to, "ReceiverName", Services.name(receiver), "ReceiverCompanyName", receiver.optString("Company"),
                    "ReceiverDesignation", receiver.optString("Designation"), "ReceiverUserImage", receiver.optString("UserImage"),
                    "IsCanceled", "false", "RescheduleReason", "", "RescheduledDateTime", "", "RescheduledID", ""));
        } else {
            m.put("RescheduleReason", r.get("RescheduleReason")).put("RescheduledDateTime", Services.now()).put("RescheduledID", m.optString("ID")).put("ID", s.newID());
            s.changes.incrementAndGet();
        }
        m.put("Name", r.get("Title")).put("Description", r.get("Description")).put("MeetingDate", isoDate(r.get("MeetingDate")))
                .put("MeetingStartTime", r.get("StartTime")).put("MeetingEndTime", r.get("EndTime")).put("MeetingTimeZone", r.get("TimeZone"))
                .put("VenueID", r.get("VenueID")).put("Venue", r.get("VenueName")).put("LocationText", r.get("LocationName"))
                .put("TopicID", r.get("TopicID")).put("SubTopicID", r.get("SubTopicID")).put("Notes", r.get("Remarks"))
                .put("Status", "0").put("IsAccepted", "false").put("IsDeclined", "false").put("IsRescheduled", String.valueOf(m.has("RescheduledID") && !m.optString("RescheduledID").isEmpty()))
                .put("StatusModifiedDate", Services.now()).put("UpdateReason", "");
        a.root.put("AddEditMeetings", a.seal(obj("IsSuccess", "true", "Message", "Your meeting request has been sent.")).put("Meetings", new JSONArray().put(sent(m))));
        return a.root.toString();
    }

    private static String updateStatus(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), status = r.get("Status");
        Services.Reply a = new Services.Reply();
        JSONObject m = s.first("meetings", "ID", r.get("MeetingID"));
        boolean invitee = m != null && uid.equals(m.optString("RequestedTo")), requester = m != null && uid.equals(m.optString("RequestedBy"));
        boolean ok = ("1".equals(status) || "2".equals(status)) ? invitee : "3".equals(status) && requester;
        if (!ok) {
            return a.with("UpdateMeetingStatus", a.seal(obj("IsSuccess", "false", "Message", m == null ? "This meeting does not exist." : "You cannot change this meeting.")));
        }
        m.put("Status", status).put("IsAccepted", String.valueOf("1".equals(status))).put("IsDeclined", String.valueOf("2".equals(status)))
                .put("IsCanceled", String.valueOf("3".equals(status))).put("UpdateReason", r.get("Remarks")).put("StatusModifiedDate", Services.now());
        s.changes.incrementAndGet();
        String message = "1".equals(status) ? "The meeting has been accepted." : "2".equals(status) ? "The meeting has been declined." : "The meeting has been cancelled.";
        a.root.put("UpdateMeetingStatus", a.seal(obj("IsSuccess", "true", "Message", message)).put("Meetings", new JSONArray().put(sent(m))));
        return a.root.toString();
    }

    /** The user's meetings under the names ParseMeeting reads, all encrypted with the answer's key. */
    private static String meetings(Services s, Services.Req r) throws JSONException {
        Services.Reply a = new Services.Reply();
        JSONArray list = new JSONArray();
        for (JSONObject m : mine(s, r.uid(), r.get("EventID"))) {
            JSONObject row = new JSONObject(m.toString());
            row.put("MeetingID", m.optString("ID")).put("MeetingTitle", m.optString("Name")).put("MeetingDescription", m.optString("Description"))
                    .put("MeetingStatus", m.optString("Status")).put("MeetingVenueID", m.optString("VenueID")).put("IsReschedule", m.optString("IsRescheduled"))
                    .put("RescheduledMeetingID", m.optString("RescheduledID"))
                    .put("MeetingStartDateTime", m.optString("MeetingDate") + " " + m.optString("MeetingStartTime"))
                    .put("MeetingEndDateTime", m.optString("MeetingDate") + " " + m.optString("MeetingEndTime"));
            list.put(row);
        }
        JSONObject set = obj("Deleted", "", "LastModifiedDate", Services.now(), "StatusCode", "1", "Message", "", "IsSuccess", "true",
                "MeetingStatusList", "0,1,2,3", "Meetings", list);
        return a.with("Meetings", a.seal(set));
    }

    /** Half-hour slots on each day of the event from 9:00 to 17:00, less the user's accepted or pending meetings (DisableTimeSlots: their slot numbers, 0 at 9:00). */
    private static String slots(Services s, Services.Req r) throws Exception {
        String uid = r.uid();
        JSONObject event = null;
        JSONArray events = new JSONObject(s.read("events.json")).getJSONArray("Events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).optString("ID").equals(r.get("EventID"))) event = events.getJSONObject(i);
        }
        JSONArray days = new JSONArray();
        if (event != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date d = day.parse(event.optString("StartDate")), end = day.parse(event.optString("EndDate"));
            for (; !d.after(end); d = new Date(d.getTime() + 86400000L)) {
                StringBuilder taken = new StringBuilder();
                for (JSONObject m : mine(s, uid, r.get("EventID"))) {
                    if (m.optString("MeetingDate").equals(day.format(d)) && ("0".equals(m.optString("Status")) || "1".equals(m.optString("Status")))) {
                        String[] start = sent(m).optString("MeetingStartTime").split(":");
                        taken.append(taken.length() > 0 ? "," : "").append((Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]) - 540) / 30);
                    }
                }
                days.put(obj("Date", day.format(d), "DayName", new SimpleDateFormat("EEEE", Locale.US).format(d), "StartTime", "9:00 AM",
                        "EndTime", "5:00 PM", "TimeSlot", "30", "AvailableCount", String.valueOf(16 - (taken.length() == 0 ? 0 : taken.toString().split(",").length)),
                        "DisableTimeSlots", taken.toString()));
            }
        }
        return new JSONObject().put("TopicDateTime", obj("IsSuccess", String.valueOf(days.length() > 0),
                "Message", days.length() > 0 ? "" : "No meeting days in this event.", "TopicDateTimeDetails", days)).toString();
    }

    /** The event's session locations not taken by another meeting at that date and start time. */
    private static String places(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = r.get("EventID"), date = isoDate(r.get("Date"));
        JSONArray sessions = s.rows(eventID, "Sessions"), places = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            String id = session.optString("LocationID");
            boolean taken = false;
            for (JSONObject m : s.find("meetings", "EventID", eventID, "VenueID", id, "MeetingDate", date, "MeetingStartTime", r.get("StartTime"))) {
                taken |= !"2".equals(m.optString("Status")) && !"3".equals(m.optString("Status"));
            }
            if (!id.isEmpty() && !seen.contains(id) && !taken) {
                seen.add(id);
                places.put(obj("ID", id, "Name", session.optString("Location"), "DisplayOrder", String.valueOf(seen.size())));
            }
        }
        return new JSONObject().put("GeniusLocation", obj("GeniusMeetingLocation", places)).toString();
    }
}
