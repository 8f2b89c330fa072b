/*
 * Stand-in for the backend's per-event services of the signed-in user: bookmarks, notes, the
 * agenda (and its export as a CSV file), session ratings, Q&A questions, session check-ins and
 * polls/surveys (data/polls.json) and up-votes on abstracts.
 * What is posted is stored in Services and read back by the list services and InitialData5U.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static e2m.backend.Services.obj;
import static e2m.backend.Services.section;
import static e2m.backend.Services.sealed;
import static e2m.backend.Services.status;

final class EventServices {

    private EventServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/BookmarkNew":
                return bookmarkNew(s, r);
            case "/E2MService.svc/Bookmark":
                return removeBookmark(s, r);
            case "/E2MService.svc/Bookmarks":
                return bookmarks(s, r.uid(), r.get("EventID"), "Your bookmarks.", "1");
            case "/E2MService.svc/AddEditNote":
                return saveNote(s, r);
            case "/E2MService.svc/DeleteNote":
                return deleteNote(s, r);
            case "/E2MService.svc/Notes":
                return notes(s, r);
            case "/E2MService.svc/UpdateMyAgenda":
                return agenda(s, r);
            case "/E2MService.svc/PostAgendaExport":
                return exportAgenda(s, r);
            case "/E2MService.svc/RateSession":
                return rateSession(s, r);
            case "/E2MService.svc/RateSubmit":
                return rateSubmit(s, r);
            case "/E2MService.svc/VerifyUserRate":
                return verifyUserRate(s, r);
            case "/E2MService.svc/QuestionPost":
                return question(s, r, eventOfSession(s, r.get("SessionID")), r.get("SessionID"), "1", "", "QuestionPost");
            case "/E2MService.svc/EventQuestionPost":
                return question(s, r, r.get("EventID"), r.get("EventID"), "1", "", "EventQuestionPost");
            case "/E2MService.svc/SessionQAQuestionSubmit":
                return question(s, r, r.get("EventID"), r.get("SessionID"), r.get("Type"), r.get("CategoryID"), "SessionQAQuestionSubmit");
            case "/E2MService.svc/SessionQAReact":
                return react(s, r);
            case "/E2MService.svc/CheckSessionQA":
                return checkSessionQA(s, r);
            case "/E2MService.svc/SessionCheckIn":
            case "/E2MService.svc/SessionQRCheckIn":
                return checkIn(s, r);
            case "/E2MService.svc/PollSurveyMaster":
                return pollMaster(s, r);
            case "/E2MService.svc/VerifyPollSurvey":
                return verifyPoll(s, r);
            case "/E2MService.svc/PollSurveySubmit":
                return pollSubmit(s, r);
            case "/E2MService.svc/PollSurveyResult":
                return pollResult(s, r);
            case "/E2MService.svc/ReactOnAbstract":
                return reactOnAbstract(s, r);
            default:
                return null;
        }
    }

    /** The user's agenda, ratings and the event's Q&A questions, as InitialData5U sections. */
    static void userData(Services s, String userID, String eventID, JSONObject part) throws JSONException {
        Services.merge(part, "Itinerary", section("Itinerary", Services.ids(s.find("agenda-removed", "EventID", eventID, "UserID", userID), "ID"),
                s.find("agenda", "EventID", eventID, "UserID", userID)));
        Services.merge(part, "Rates", section("Rates", "", s.find("ratings", "EventID", eventID, "ParentID", userID)));
        Services.merge(part, "SessionQuestions", section("SessionQuestions", "", s.find("questions", "EventID", eventID)));
    }

    // ---------------------------------------------------------------- bookmarks

    /** Adds the bookmark (status 1) or, when the user has it, removes it (status 2). */
    private static String bookmarkNew(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject b = s.first("bookmarks", "UserId", uid, "EventID", r.get("EventID"), "InstanceId", r.get("InstanceID"), "EntityType", r.get("EntityType"));
        if (b != null) {
            s.remove("bookmarks", b);
            return sealed("ResultSet", "2", "Bookmark removed.", "BookmarkId", b.optString("BookmarkId"));
        }
        b = s.add("bookmarks", obj("BookmarkId", s.newID(), "UserId", uid, "EventID", r.get("EventID"),
                "InstanceId", r.get("InstanceID"), "EntityType", r.get("EntityType")));
        return sealed("ResultSet", "1", "Bookmark added.", "BookmarkId", b.optString("BookmarkId"));
    }

    /** Removes an item from the user's interests: status 0 when removed, as the caller reads it. */
    private static String removeBookmark(Services s, Services.Req r) throws JSONException {
        JSONObject b = s.first("bookmarks", "UserId", r.uid(), "EventID", r.get("EventID"), "InstanceId", r.get("InstanceID"), "EntityType", r.get("Type"));
        if (b != null) {
            s.remove("bookmarks", b);
        }
        return bookmarks(s, r.uid(), r.get("EventID"), b != null ? "Removed from your interests." : "This is not in your interests.", b != null ? "0" : "1");
    }

    /** BookmarkSet: envelope encrypted with the answer's key, the instances with the key "" as ParseBookmark reads them. */
    private static String bookmarks(Services s, String uid, String eventID, String message, String code) throws JSONException {
        Services.Reply a = new Services.Reply();
        JSONArray set = new JSONArray();
        for (JSONObject b : s.find("bookmarks", "UserId", uid, "EventID", eventID)) {
            set.put(Services.Reply.sealWith(obj("EntityType", b.optString("EntityType"), "InstanceId", b.optString("InstanceId"),
                    "UserId", uid, "BookmarkId", b.optString("BookmarkId")), ""));
        }
        return a.with("BookmarkSet", a.seal(status(code, message, "Deleted", "", "LastModifiedDate", Services.now())).put("InstanceSet", set));
    }

    // ---------------------------------------------------------------- notes

    private static String saveNote(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject note = s.first("notes", "InstanceId", r.get("NoteID"), "UserID", uid);
        if (note == null) {
            JSONObject session = Services.byID(s.rows(r.get("EventID"), "Sessions"), r.get("SessionID"));
            note = s.add("notes", obj("InstanceId", s.newID(), "UserID", uid, "EventID", r.get("EventID"), "SessionId", r.get("SessionID"),
                    "Title", session != null ? session.optString("Name") : ""));
        } else {
            s.changes.incrementAndGet();
        }
        String code = note.has("Note") ? "2" : "1";
        note.put("Note", r.get("Note")).put("LastModifiedDate", Services.now());
        return sealed("ResultSet", code, "Note saved.", "NoteID", note.optString("InstanceId"), "DateTime", note.optString("LastModifiedDate"));
    }

    private static String deleteNote(Services s, Services.Req r) throws JSONException {
        JSONObject note = s.first("notes", "InstanceId", r.get("NoteID"), "UserID", r.uid());
        if (note == null) {
            return sealed("ResultSet", "0", "This note does not exist.");
        }
        s.remove("notes", note);
        s.add("notes-removed", obj("ID", note.optString("InstanceId"), "UserID", r.uid(), "EventID", note.optString("EventID")));
        return sealed("ResultSet", "3", "Note deleted.", "NoteID", note.optString("InstanceId"));
    }

    private static String notes(Services s, Services.Req r) throws JSONException {
        Services.Reply a = new Services.Reply();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : s.find("notes", "UserID", r.uid(), "EventID", r.get("EventID"))) {
            mine.add(obj("InstanceId", n.optString("InstanceId"), "Note", n.optString("Note"), "SessionId", n.optString("SessionId"),
                    "Title", n.optString("Title"), "LastModifiedDate", n.optString("LastModifiedDate")));
        }
        String deleted = Services.ids(s.find("notes-removed", "UserID", r.uid(), "EventID", r.get("EventID")), "ID");
        return a.with("NoteSet", a.seal(obj("Deleted", deleted, "LastModifiedDate", Services.now(), "InstanceSet", new JSONArray(mine))));
    }

    // ---------------------------------------------------------------- agenda and ratings

    private static String agenda(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID"), sessionID = r.get("SessionID");
        if (Services.byID(s.rows(eventID, "Sessions"), sessionID) == null) {
            return sealed("ResultSet", "0", "This session is not part of the event.");
        }
        for (JSONObject row : s.find("agenda", "EventID", eventID, "UserID", uid, "SessionID", sessionID)) {
            s.remove("agenda", row);
        }
        for (JSONObject row : s.find("agenda-removed", "EventID", eventID, "UserID", uid, "ID", sessionID)) {
            s.remove("agenda-removed", row);
        }
        if ("Remove".equalsIgnoreCase(r.get("Action"))) {
            s.add("agenda-removed", obj("ID", sessionID, "EventID", eventID, "UserID", uid));
            return sealed("ResultSet", "1", "Removed from your agenda.");
        }
        s.add("agenda", obj("ID", sessionID, "EventID", eventID, "SessionID", sessionID, "ParentID", uid, "UserID", uid,
                "AllowRemoval", "1", "LastModifiedDate", Services.now()));
        return sealed("ResultSet", "1", "Added to your agenda.");
    }

    /** The user's agenda ("1"), meetings ("2") or both ("3") as a CSV file kept under /files/; its address as ExcelSource. */
    private static String exportAgenda(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("eventID"), option = r.get("optionCode");
        StringBuilder csv = new StringBuilder("Type,Title,Date,Start,End,Place\n");
        JSONArray sessions = s.rows(eventID, "Sessions");
        for (JSONObject row : "2".equals(option) ? new ArrayList<JSONObject>() : s.find("agenda", "EventID", eventID, "UserID", uid)) {
            JSONObject x = Services.byID(sessions, row.optString("SessionID"));
            if (x != null) csv.append(String.format("Session,\"%s\",%s,%s,%s,\"%s\"\n", x.optString("Name"), x.optString("StartDate").split(" ")[0],
                    x.optString("StartTime"), x.optString("EndTime"), x.optString("Location")));
        }
        if (!"1".equals(option)) {
            List<JSONObject> meetings = new ArrayList<>(s.find("meetings", "EventID", eventID, "RequestedBy", uid));
            meetings.addAll(s.find("meetings", "EventID", eventID, "RequestedTo", uid));
            for (JSONObject m : meetings) {
                csv.append(String.format("Meeting,\"%s\",%s,%s,%s,\"%s\"\n", m.optString("Name"), m.optString("MeetingDate"),
                        m.optString("MeetingStartTime"), m.optString("MeetingEndTime"), m.optString("Venue")));
            }
        }
        String name = s.newID() + "-agenda-" + eventID + ".csv";
        s.files.put(name, csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new JSONObject().put("AgendaExportDetails", obj("ExcelSource", "files/" + name)).toString();
    }

    private static String rateSession(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject rate = s.first("ratings", "EventID", r.get("EventID"), "SessionID", r.get("SessionID"), "ParentID", uid);
        if (rate == null) {
            rate = s.add("ratings", obj("ID", s.newID(), "EventID", r.get("EventID"), "SessionID", r.get("SessionID"), "ParentID", uid));
        } else {
            s.changes.incrementAndGet();
        }
        rate.put("RateValue", r.get("Rating")).put("Name", r.get("Comment"));
        return sealed("ResultSet", "1", "Thank you for rating this session.", "ID", rate.optString("ID"));
    }

    /** The rating form's answers ("RateResponse": sessionID, groupID, comment, rates {"data":[{QuestionID, Rate}]}). */
    private static String rateSubmit(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject form = new JSONObject(r.get("RateResponse"));
        JSONArray rates = new JSONObject(form.optString("rates", "{\"data\":[]}")).optJSONArray("data");
        for (JSONObject old : s.find("rate-answers", "UserID", uid, "SessionID", form.optString("sessionID"), "GroupID", form.optString("groupID"))) {
            s.remove("rate-answers", old);
        }
        for (int i = 0; rates != null && i < rates.length(); i++) {
            s.add("rate-answers", obj("UserID", uid, "EventID", form.optString("eventID"), "SessionID", form.optString("sessionID"),
                    "GroupID", form.optString("groupID"), "QuestionID", rates.getJSONObject(i).optString("QuestionID"),
                    "Rate", rates.getJSONObject(i).optString("Rate"), "Comment", form.optString("comment")));
        }
        return new JSONObject().put("SubmitStatus", obj("MessageCode", "100", "MessageText", "Thank you for your feedback.")).toString();
    }

    /** Status 1 lets the user rate the session (RateCategoryFragment opens the form), with the earlier answers and comment as Data; 0 refuses. */
    private static String verifyUserRate(Services s, Services.Req r) throws JSONException {
        List<JSONObject> rows = s.find("rate-answers", "UserID", r.uid(), "SessionID", r.get("SessionID"));
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            if (r.get("RateMasterID").isEmpty() || r.get("RateMasterID").equals(row.optString("GroupID"))) {
                data.put(obj("QuestionID", row.optString("QuestionID"), "Rate", row.optString("Rate"), "Comment", row.optString("Comment")));
                if (data.length() == 1) data.put(obj("QuestionID", row.optString("GroupID"), "Rate", "", "Comment", row.optString("Comment")));
            }
        }
        boolean known = Services.byID(s.rows(r.get("EventID"), "Sessions"), r.get("SessionID")) != null;
        return new JSONObject().put("ResultSet", status(known ? "1" : "0", !known ? "This session cannot be rated."
                : data.length() > 0 ? "You have rated this session." : "You have not rated this session yet.", "Data", data)).toString();
    }

    // ---------------------------------------------------------------- Q&A

    private static String eventOfSession(Services s, String sessionID) throws JSONException {
        JSONArray events = new JSONObject(s.read("events.json")).getJSONArray("Events");
        for (int i = 0; i < events.length(); i++) {
            String id = events.getJSONObject(i).getString("ID");
            if (Services.byID(s.rows(id, "Sessions"), sessionID) != null) {
                return id;
            }
        }
        return "";
    }

    /** A question to a session (or the event), listed in SessionQuestions for everyone in the event. */
    private static String question(Services s, Services.Req r, String eventID, String parentID, String type, String categoryID, String what) throws JSONException {
        String uid = r.uid(), text = r.get("Question").trim();
        if (eventID.isEmpty() || text.isEmpty()) {
            return sealed("ResultSet", "0", text.isEmpty() ? "Please enter your question." : "This session is not known.");
        }
        s.add("questions", obj("ID", s.newID(), "Name", text, "EventID", eventID, "ParentID", parentID, "LastModifiedDate", Services.now(),
                "Comments", "", "IsViewed", "false", "PostedByID", uid, "Reactions", "0", "ReactedBy", "",
                "Type", type.isEmpty() ? "1" : type, "CategoryID", categoryID));
        return sealed("ResultSet", "1", "Your question has been posted.");
    }

    private static String react(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject q = s.first("questions", "ID", r.get("QuestionID"));
        if (q == null) {
            return sealed("ResultSet", "0", "This question does not exist.");
        }
        List<String> by = new ArrayList<>();
        for (String id : q.optString("ReactedBy").split(",")) {
            if (!id.isEmpty() && !id.equals(uid)) by.add(id);
        }
        if (!"false".equalsIgnoreCase(r.get("IsUpvoted")) && !"0".equals(r.get("IsUpvoted"))) by.add(uid);
        q.put("ReactedBy", String.join(",", by)).put("Reactions", String.valueOf(by.size())).put("LastModifiedDate", Services.now());
        s.changes.incrementAndGet();
        return sealed("ResultSet", "1", "Thank you.", "Reactions", q.optString("Reactions"));
    }

    /** StatusCode 1 when the session takes questions (its HasQA), plain as the parser reads it. */
    private static String checkSessionQA(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = eventOfSession(s, r.get("QAID"));
        JSONObject session = eventID.isEmpty() ? null : Services.byID(s.rows(eventID, "Sessions"), r.get("QAID"));
        boolean open = session != null && "true".equalsIgnoreCase(session.optString("HasQA"));
        return new JSONObject().put("ResultSet", status(open ? "1" : "0", open ? "Q&A is open." : "Q&A is not open for this session.")).toString();
    }

    // ---------------------------------------------------------------- check-ins

    /** CheckInParam 1 checks the user in, 2 out; the answer lists who is checked in. */
    private static String checkIn(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID"), sessionID = r.get("SessionID");
        if (Services.byID(s.rows(eventID, "Sessions"), sessionID) == null) {
            return sealed("OnlineUserSet", "0", "This session is not part of the event.");
        }
        JSONObject mine = s.first("checkins", "EventID", eventID, "SessionID", sessionID, "UserID", uid);
        boolean out = "2".equals(r.get("CheckInParam"));
        if (out && mine != null) {
            s.remove("checkins", mine);
        } else if (!out && mine == null) {
            s.add("checkins", obj("EventID", eventID, "SessionID", sessionID, "UserID", uid, "Date", Services.now()));
        }
        String users = Services.ids(s.find("checkins", "EventID", eventID, "SessionID", sessionID), "UserID");
        return sealed("OnlineUserSet", "1", out ? "You have checked out." : "You have checked in.", "Users", users, "OnlineUsers", users);
    }

    // ---------------------------------------------------------------- polls and surveys

    /** Up-votes an abstract of the event (IsUpvote "true") or takes the vote back; the abstract as AbstractMaster has it. */
    private static String reactOnAbstract(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID");
        JSONObject row = s.first("abstracts", "EventID", eventID, "ID", r.get("AbstractID"));
        if (row == null) {
            JSONObject given = Services.byID(s.rows(eventID, "AbstractMaster"), r.get("AbstractID"));
            if (given == null) {
                return new JSONObject().put("ResultSet", status("0", "This abstract is no longer available.")).toString();
            }
            row = s.add("abstracts", new JSONObject(given.toString()).put("EventID", eventID));
        }
        List<String> by = new ArrayList<>();
        for (String id : row.optString("ReactedBy").split(",")) {
            if (!id.isEmpty() && !id.equals(uid)) by.add(id);
        }
        if ("true".equalsIgnoreCase(r.get("IsUpvote"))) by.add(uid);
        row.put("ReactedBy", String.join(",", by)).put("Reactions", String.valueOf(by.size()));
        s.changes.incrementAndGet();
        return new JSONObject().put("ResultSet", status("1", "Thank you.")).put("AbstractMaster", section("AbstractMaster", "", java.util.Collections.singletonList(row))).toString();
    }

    /** The event's PollSurveyMaster from data/polls.json. */
    private static JSONObject polls(Services s, String eventID) throws JSONException {
        JSONObject all = new JSONObject(s.read("polls.json"));
        return all.optJSONObject(eventID) != null ? all.getJSONObject(eventID) : new JSONObject();
    }

    private static JSONArray data(JSONObject master, String section) {
        JSONObject set = master.optJSONObject(section);
        return set != null && set.optJSONArray("Data") != null ? set.optJSONArray("Data") : new JSONArray();
    }

    private static boolean submitted(Services s, String pollID, String uid) {
        return s.first("poll-submits", "PollID", pollID, "UserID", uid) != null;
    }

    /** The event's polls (or those of one session: EntityID), each marked whether the user submitted it. */
    private static String pollMaster(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), entityID = r.get("EntityID");
        JSONObject master = polls(s, r.get("EventID"));
        JSONArray polls = new JSONArray();
        JSONArray all = data(master, "Polls");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = new JSONObject(all.getJSONObject(i).toString());
            if ("true".equals(r.get("IsUserPolls")) || entityID.isEmpty() || entityID.equals("0") || entityID.equals(p.optString("EntityID"))) {
                polls.put(p.put("EntitySubmitted", String.valueOf(submitted(s, p.optString("ID"), uid))));
            }
        }
        if (master.optJSONObject("Polls") != null) {
            master.getJSONObject("Polls").put("Data", polls);
        }
        return new JSONObject().put("PollSurveyMaster", master).toString();
    }

    private static JSONObject poll(Services s, String eventID, String pollID) throws JSONException {
        return Services.byID(data(polls(s, eventID), "Polls"), pollID);
    }

    private static String pollStatus(String name, String code, String text) throws JSONException {
        return new JSONObject().put(name, obj("MessageCode", code, "MessageText", text)).toString();
    }

    /** MessageCode 100 when the user may answer the poll, otherwise why not. */
    private static String verifyPoll(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        if (poll(s, r.get("EventID"), r.get("PollID")) == null) {
            return pollStatus("PollSurveyStatus", "102", "This poll is no longer available.");
        }
        return submitted(s, r.get("PollID"), uid) ? pollStatus("PollSurveyStatus", "101", "You have already submitted your response.")
                : pollStatus("PollSurveyStatus", "100", "You can respond.");
    }

    /** Stores the answers ("PollSurveyResponse": SurveyID, EventID, AnswerSet "[{QuestionID, Options:[{Value}]}]"). */
    private static String pollSubmit(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject response = new JSONObject(r.get("PollSurveyResponse"));
        String pollID = response.optString("SurveyID");
        if (poll(s, response.optString("EventID"), pollID) == null) {
            return pollStatus("SubmitStatus", "102", "This poll is no longer available.");
        }
        if (submitted(s, pollID, uid)) {
            return pollStatus("SubmitStatus", "101", "You have already submitted your response.");
        }
        s.add("poll-submits", obj("PollID", pollID, "UserID", uid, "EventID", response.optString("EventID"), "Date", Services.now()));
        JSONArray answers = new JSONArray(response.optString("AnswerSet", "[]"));
        for (int i = 0; i < answers.length(); i++) {
            JSONObject q = answers.getJSONObject(i);
            JSONArray options = q.optJSONArray("Options");
            for (int j = 0; options != null && j < options.length(); j++) {
                s.add("poll-answers", obj("PollID", pollID, "UserID", uid, "QuestionID", q.optString("QuestionID"),
                        "Value", options.getJSONObject(j).optString("Value")));
            }
        }
        return pollStatus("SubmitStatus", "100", "Thank you for your response.");
    }

    private static final String[] COLORS = {"#2E75B6", "#70AD47", "#FFC000", "#ED7D31", "#A5A5A5", "#7030A0"};

    /** Each option of the question with how many answers chose it. */
    private static String pollResult(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject all = new JSONObject(s.read("polls.json"));
        JSONArray data = new JSONArray();
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONObject master = all.getJSONObject(it.next());
            JSONObject question = Services.byID(data(master, "PollQuestions"), r.get("QuestionID"));
            JSONArray options = data(master, "PollQuesOptions");
            for (int i = 0; question != null && i < options.length(); i++) {
                JSONObject o = options.getJSONObject(i);
                if (o.optString("ParentID").equals(question.optString("ID"))) {
                    data.put(obj("QuestionText", question.optString("Name"), "QuestionID", Integer.parseInt(question.optString("ID")),
                            "OptionValue", o.optString("Name"), "OptionColor", COLORS[data.length() % COLORS.length],
                            "AnswerCount", s.find("poll-answers", "QuestionID", question.optString("ID"), "Value", o.optString("ID")).size()));
                }
            }
        }
        return new JSONObject().put("PollResult", obj("Message", data.length() > 0 ? "" : "No results.", "data", data)).toString();
    }
}
