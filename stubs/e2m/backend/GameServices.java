/*
 * Stand-in for the backend's game services (data/games.json): badges with their quiz and
 * meet-people items, answers and connections scored with the retries each item allows,
 * recognitions given between attendees, and the leader boards: each attendee's score is what
 * they did in the event (polls answered, check-ins, questions, posts, comments, meetings, each
 * action's score) plus the game items won and the recognitions received. All answers are plain.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static e2m.backend.Services.obj;

/**
 * Routes each game request path to a handler that returns a JSON string, or null for a path it
 * does not know. Badges, actions and recognition kinds are read from the event's entry in
 * games.json, with empty lists when the event has none. Plays, sensor visits and recognitions are
 * added to and counted from the "game-plays", "sensor-visits" and "recognitions" stores. progress
 * counts a meet-people item as won once its successful plays reach its retries, and any other item
 * on one success. score adds up action counts, progress scores and recognition scores, and leaders
 * ranks attendees by that total for both leader boards.
 */
final class GameServices {

    private GameServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/BadgeInfo":
                return badgeInfo(s, r);
            case "/E2MService.svc/BadgeScore":
                return result(s, r.get("EventID"), r.uid(), r.get("InstanceID"), "");
            case "/E2MService.svc/PostTriviaGame":
                return play(s, r, r.get("AnswerID"));
            case "/E2MService.svc/PostUserConnectionGame":
                return play(s, r, r.get("ConnectedUserID"));
            case "/E2MService.svc/GamesLeaderBoard":
                return gamesLeaderBoard(s, r);
            case "/E2MService.svc/LeaderBoard":
                return leaderBoard(s, r);
            case "/E2MService.svc/Recognitions":
                return recognitions(s, r);
            case "/E2MService.svc/RecognitionPost":
                return recognize(s, r);
            case "/E2MService.svc/RegisterWithSensors":
                // A treasure-hunt visit (its fields travel plain): the sensor of the event with that major and minor.
                for (int i = 0; i < s.rows(r.body.optString("EventID"), "Sensors").length(); i++) {
                    JSONObject sensor = s.rows(r.body.optString("EventID"), "Sensors").getJSONObject(i);
                    if (sensor.optString("Major").equals(r.body.optString("RegionMajor")) && sensor.optString("Minor").equals(r.body.optString("RegionMinor"))) {
                        s.add("sensor-visits", obj("EventID", r.body.optString("EventID"), "UserID", r.body.optString("UserID"), "SensorID", sensor.optString("ID")));
                        return obj("RegistrationResponse", obj("IsSuccess", "1")).toString();
                    }
                }
                return obj("RegistrationResponse", obj("IsSuccess", "0")).toString();
            case "/E2MService.svc/RecognitionBadgeCount":
                return badgeCount(s, r);
            default:
                return null;
        }
    }

    /** The user's treasure-hunt points by sensor (SensorsUserMapping): each visit finds one of the sensor game's lives, each life its points. */
    static void userData(Services s, String userID, String eventID, JSONObject part) throws JSONException {
        JSONArray games = s.rows(eventID, "SensorsGameProps");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            int visits = s.find("sensor-visits", "EventID", eventID, "UserID", userID, "SensorID", g.optString("ParentID")).size();
            if (visits > 0) {
                int found = Math.min(visits, g.optInt("Life"));
                rows.add(obj("ID", userID, "EventID", eventID, "ParentID", g.optString("ParentID"), "Name", g.optString("Name"),
                        "Visits", String.valueOf(visits), "LifeFound", String.valueOf(found), "Points", String.valueOf(found * g.optInt("Points"))));
            }
        }
        Services.merge(part, "SensorsUserMapping", Services.section("SensorsUserMapping", "", rows));
    }

    private static JSONObject game(Services s, String eventID) throws JSONException {
        JSONObject all = new JSONObject(s.read("games.json"));
        return all.optJSONObject(eventID) != null ? all.getJSONObject(eventID) : obj("Actions", new JSONArray(), "Badges", new JSONArray(), "Recognitions", new JSONArray());
    }

    private static String resultSet(JSONObject rs) throws JSONException {
        return new JSONObject().put("ResultSet", rs.put("LastModifiedDate", Services.now()).put("RevisionNo", Services.now())).toString();
    }

    private static String badgeInfo(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        return resultSet(obj("Message", "", "StatusCode", "1", "QRForGamePath", r.user().optString("QRForGamePath"),
                "Badges", game(s, r.get("EventID")).getJSONArray("Badges")));
    }

    /** The user's progress on the badge (or all badges for "0"): items won and retries left. */
    private static JSONArray progress(Services s, String eventID, String uid, String badgeID) throws JSONException {
        JSONArray badges = game(s, eventID).getJSONArray("Badges"), out = new JSONArray();
        for (int i = 0; i < badges.length(); i++) {
            JSONObject b = badges.getJSONObject(i);
            if (!badgeID.isEmpty() && !badgeID.equals("0") && !badgeID.equals(b.optString("ID"))) continue;
            JSONArray items = b.getJSONArray("Items"), list = new JSONArray();
            int done = 0;
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                List<JSONObject> tries = s.find("game-plays", "ItemID", item.optString("ID"), "UserID", uid);
                int won = s.find("game-plays", "ItemID", item.optString("ID"), "UserID", uid, "IsSuccess", "true").size();
                boolean success = connection(b, item) ? won >= item.optInt("Retries") : won > 0;
                done += success ? 1 : 0;
                list.put(obj("ID", item.optString("ID"), "ItemType", item.optString("ItemType"), "IsSuccess", String.valueOf(success),
                        "RetriesLeft", String.valueOf(Math.max(0, item.optInt("Retries") - tries.size())), "Attempts", String.valueOf(tries.size()),
                        "ItemScore", success ? item.optString("ItemScore") : "0", "Title", item.optString("Title"), "ActivatedOn", item.optString("ActivatedOn")));
            }
            out.put(obj("ID", b.optString("ID"), "Title", b.optString("Title"), "BadgeType", b.optString("BadgeType"), "ActivatedOn", b.optString("ActivatedOn"),
                    "CompletedItem", String.valueOf(done), "TotalItem", String.valueOf(items.length()), "IsSuccess", String.valueOf(done == items.length()),
                    "Score", done == items.length() ? b.optString("BadgeScore") : "0", "Items", list));
        }
        return out;
    }

    /** A person to meet (item type 2 of a QR badge); the items of location badges (types 2, 3) are questions. */
    private static boolean connection(JSONObject badge, JSONObject item) {
        return "1".equals(badge.optString("BadgeType")) && "2".equals(item.optString("ItemType"));
    }

    private static String result(Services s, String eventID, String uid, String badgeID, String message) throws JSONException {
        return resultSet(obj("Message", message, "Response", obj("StatusCode", "1"), "Badges", progress(s, eventID, uid, badgeID)));
    }

    /** A quiz answer (AnswerID) or a person met (ConnectedUserID) for the item InstanceID, while retries are left. */
    private static String play(Services s, Services.Req r, String answer) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID");
        JSONArray badges = game(s, eventID).getJSONArray("Badges");
        JSONObject item = null, badge = null;
        for (int i = 0; i < badges.length(); i++) {
            JSONObject found = Services.byID(badges.getJSONObject(i).getJSONArray("Items"), r.get("InstanceID"));
            if (found != null) {
                item = found;
                badge = badges.getJSONObject(i);
            }
        }
        if (item == null) {
            return resultSet(obj("Message", "This game is not part of the event.", "Response", obj("StatusCode", "0"), "Badges", new JSONArray()));
        }
        List<JSONObject> tries = s.find("game-plays", "ItemID", item.optString("ID"), "UserID", uid);
        boolean quiz = !connection(badge, item);
        String message;
        if (quiz ? tries.size() >= item.optInt("Retries") || s.first("game-plays", "ItemID", item.optString("ID"), "UserID", uid, "IsSuccess", "true") != null
                : tries.size() >= item.optInt("Retries")) {
            message = "You have no tries left for this game.";
        } else if (!quiz && (answer.equals(uid) || Services.byID(s.rows(eventID, "Attendees"), answer) == null
                || s.first("game-plays", "ItemID", item.optString("ID"), "UserID", uid, "Answer", answer) != null)) {
            message = "This attendee does not count for this game.";
        } else {
            JSONObject detail = Services.byID(item.getJSONArray("Details"), answer);
            boolean right = !quiz || detail != null && "true".equals(detail.optString("IsValid"));
            s.add("game-plays", obj("ItemID", item.optString("ID"), "BadgeID", badge.optString("ID"), "EventID", eventID, "UserID", uid,
                    "Answer", answer, "IsSuccess", String.valueOf(right)));
            message = right ? (quiz ? "Correct!" : "Connection recorded.") : "That is not the right answer.";
        }
        return result(s, eventID, uid, badge.optString("ID"), message);
    }

    /** One attendee's score: actions times their scores, game items and badges won, recognitions received. */
    private static int score(Services s, JSONObject game, String eventID, String uid) throws JSONException {
        int total = 0;
        JSONArray actions = game.getJSONArray("Actions");
        for (int i = 0; i < actions.length(); i++) {
            JSONObject a = actions.getJSONObject(i);
            total += a.optInt("Score") * s.find(a.optString("Store"), "EventID", eventID, a.optString("UserField"), uid).size();
        }
        JSONArray badges = progress(s, eventID, uid, "0");
        for (int i = 0; i < badges.length(); i++) {
            total += badges.getJSONObject(i).optInt("Score");
            JSONArray items = badges.getJSONObject(i).getJSONArray("Items");
            for (int j = 0; j < items.length(); j++) total += items.getJSONObject(j).optInt("ItemScore");
        }
        for (JSONObject rec : s.find("recognitions", "EventID", eventID, "RecognizeUserID", uid)) total += rec.optInt("Score");
        return total;
    }

    /** The event's attendees, highest score first. */
    private static List<JSONObject> leaders(Services s, String eventID) throws JSONException {
        JSONObject game = game(s, eventID);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : PeopleServices.attendeeRows(s, eventID)) {
            out.add(obj("UserID", p.optString("ID"), "UserName", Services.name(p), "UserFirstName", p.optString("FirstName"),
                    "UserLastName", p.optString("LastName"), "UserImagePath", p.optString("UserImage"), "Salutation", p.optString("Salutation"),
                    "TotalScore", score(s, game, eventID, p.optString("ID"))));
        }
        out.sort((a, b) -> b.optInt("TotalScore") - a.optInt("TotalScore"));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("Rank", String.valueOf(i + 1)).put("IsTopScore", String.valueOf(i == 0)).put("TotalScore", out.get(i).optString("TotalScore"));
        }
        return out;
    }

    private static String gamesLeaderBoard(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID");
        JSONObject game = game(s, eventID);
        JSONArray actions = game.getJSONArray("Actions"), mine = new JSONArray(), recs = new JSONArray();
        for (int i = 0; i < actions.length(); i++) {
            JSONObject a = actions.getJSONObject(i);
            int count = s.find(a.optString("Store"), "EventID", eventID, a.optString("UserField"), uid).size();
            mine.put(obj("ID", a.optString("ID"), "Name", a.optString("Name"), "Type", a.optString("Type"), "Count", String.valueOf(count),
                    "Score", String.valueOf(count * a.optInt("Score"))));
        }
        JSONArray kinds = game.getJSONArray("Recognitions");
        for (int i = 0; i < kinds.length(); i++) {
            int count = s.find("recognitions", "EventID", eventID, "RecognizeUserID", uid, "ParentID", kinds.getJSONObject(i).optString("ID")).size();
            recs.put(obj("ID", kinds.getJSONObject(i).optString("ID"), "Title", kinds.getJSONObject(i).optString("Title"), "Count", String.valueOf(count),
                    "Score", String.valueOf(count * kinds.getJSONObject(i).optInt("Score")), "Items", new JSONArray()));
        }
        List<JSONObject> leaders = leaders(s, eventID);
        JSONObject info = new JSONObject(s.read("info.json")).optJSONObject(eventID);
        JSONArray groups = info != null && info.optJSONArray("AttendeeGroups") != null ? info.getJSONArray("AttendeeGroups") : new JSONArray(), totals = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            int total = 0;
            for (JSONObject p : PeopleServices.attendeeRows(s, eventID)) {
                for (JSONObject l : leaders) {
                    if (l.optString("UserID").equals(p.optString("ID")) && groups.getJSONObject(i).optString("ID").equals(p.optString("UserGroupID"))) total += l.optInt("TotalScore");
                }
            }
            totals.put(obj("GroupID", groups.getJSONObject(i).optString("ID"), "GroupId", groups.getJSONObject(i).optString("ID"),
                    "GroupName", groups.getJSONObject(i).optString("Name"), "TotalScore", String.valueOf(total)));
        }
        int top = 0;
        for (int i = 0; i < totals.length(); i++) top = Math.max(top, totals.getJSONObject(i).optInt("TotalScore"));
        for (int i = 0; i < totals.length(); i++) totals.getJSONObject(i).put("IsTopScore", String.valueOf(totals.getJSONObject(i).optInt("TotalScore") == top));
        return resultSet(obj("Message", "", "Response", obj("StatusCode", "1"),
                "Leaderboard", obj("DeletedID", "", "Leaders", new JSONArray(leaders)),
                "LeaderboardGroup", obj("DeletedID", "", "Groups", totals),
                "Achievements", obj("LeaderActions", mine, "LeaderBadges", obj("DeletedID", "", "Badges", progress(s, eventID, uid, "0")),
                        "LeaderRecognitions", obj("DeletedID", "", "Badges", recs))));
    }

    /** Leaders with their score; with EntityType naming an action, that action's count and score only. */
    private static String leaderBoard(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = r.get("EventID");
        JSONObject action = null;
        JSONArray actions = game(s, eventID).getJSONArray("Actions");
        for (int i = 0; i < actions.length(); i++) {
            if (actions.getJSONObject(i).optString("Type").equalsIgnoreCase(r.get("EntityType"))) action = actions.getJSONObject(i);
        }
        JSONArray list = new JSONArray();
        String top = "0";
        for (JSONObject l : leaders(s, eventID)) {
            int count = action == null ? 0 : s.find(action.optString("Store"), "EventID", eventID, action.optString("UserField"), l.optString("UserID")).size();
            JSONObject row = obj("ID", l.optString("UserID"), "UserID", l.optString("UserID"), "UserName", l.optString("UserName"),
                    "UserImagePath", l.optString("UserImagePath"), "ActionTypeCODE", action == null ? "" : action.optString("Type"),
                    "ActionName", action == null ? "" : action.optString("Name"), "ActionCount", String.valueOf(count),
                    "TotalScore", action == null ? l.optString("TotalScore") : String.valueOf(count * action.optInt("Score")));
            list.put(row);
        }
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optInt("TotalScore") > Integer.parseInt(top)) top = list.getJSONObject(i).optString("TotalScore");
        }
        return obj("LastUpdatedDate", Services.now(), "TopScore", top, "Leaders", list).toString();
    }

    /** The event's recognitions, with its recognition settings and badges. */
    private static String recognitions(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject game = game(s, r.get("EventID"));
        JSONArray kinds = game.getJSONArray("Recognitions"), badges = new JSONArray();
        for (int i = 0; i < kinds.length(); i++) {
            badges.put(obj("ID", kinds.getJSONObject(i).optString("ID"), "EventID", r.get("EventID"), "BadgeTitle", kinds.getJSONObject(i).optString("Title"),
                    "Description", kinds.getJSONObject(i).optString("Title"), "IsEnableFeedback", "true", "ImageUrl", ""));
        }
        return new JSONObject().put("Recognitions", obj("DataType", "Recognitions", "RevisionNo", String.valueOf(s.changes.get()), "Deleted", "",
                "Data", new JSONArray(s.find("recognitions", "EventID", r.get("EventID")))))
                .put("RecognitionMaster", obj("RecognitionSettings", game.optJSONObject("RecognitionSettings")))
                .put("Badges", obj("DataType", "Badges", "Deleted", "", "Data", badges)).toString();
    }

    /** The user recognizes another attendee (AttendeeID) with one of the event's recognition badges. */
    private static String recognize(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID"), to = r.get("AttendeeID");
        JSONObject kind = Services.byID(game(s, eventID).getJSONArray("Recognitions"), r.get("BadgeID"));
        JSONObject who = Services.byID(s.rows(eventID, "Attendees"), to);
        if (kind == null || who == null || to.equals(uid)) {
            return obj("StatusCode", "0", "StatusMessage", to.equals(uid) ? "You cannot recognize yourself." : "This recognition is not possible.").toString();
        }
        JSONObject me = s.person(eventID, uid);
        s.add("recognitions", obj("ID", s.newID(), "EventID", eventID, "ParentID", kind.optString("ID"), "LastModifiedDate", Services.now(),
                "RecognizeUserID", to, "RecognizeFirstName", who.optString("FirstName"), "RecognizeLastName", who.optString("LastName"),
                "RecognizeImage", who.optString("UserImage"), "RecognizeDesignation", who.optString("Designation"), "RecognizeCompany", who.optString("Company"),
                "RecognizerUserID", uid, "RecognizerFirstName", me.optString("FirstName"), "RecognizerLastName", me.optString("LastName"),
                "RecognizerImage", me.optString("UserImage"), "RecognizerDesignation", me.optString("Designation"), "RecognizerCompany", me.optString("Company"),
                "Message", r.get("Feedback"), "Score", kind.optString("Score"), "Salutation", who.optString("Salutation")));
        return obj("StatusCode", "1", "StatusMessage", "You recognized " + Services.name(who) + ".").toString();
    }

    /** How many of each recognition badge the user has received. */
    private static String badgeCount(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONArray kinds = game(s, r.get("EventID")).getJSONArray("Recognitions"), data = new JSONArray();
        for (int i = 0; i < kinds.length(); i++) {
            String id = kinds.getJSONObject(i).optString("ID");
            data.put(obj("BadgeID", id, "BadgeCount", String.valueOf(s.find("recognitions", "EventID", r.get("EventID"), "RecognizeUserID", uid, "ParentID", id).size())));
        }
        return obj("Data", data).toString();
    }
}
