/*
 * Stand-in for the backend's people services: the event's attendee list (paged, searched, by
 * group) with each attendee's own profile changes and "marked safe" state, the groups, matching
 * by interests (data/matching.json), the user's profile, privacy and picture updates, reactions to
 * abstracts, the e-mail check and the mark-safe messages.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static e2m.backend.Services.obj;

final class PeopleServices {

    private PeopleServices() {
    }

    /** UserInfo fields that ParseUser decrypts; the others travel plain (as in the sign-in answer). */
    private static final String[] ENCRYPTED_USER_FIELDS = {"IsGameTNCApplied", "QRImagePath", "QRForGamePath", "RoleID", "FunName"};
    private static final int PAGE = 50;

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/AttendeeDataByEventID":
                return attendees(s, r, "", "");
            case "/E2MService.svc/AttendeeDataSearch":
                return attendees(s, r, r.get("SearchText").trim().toLowerCase(), "");
            case "/E2MService.svc/AttendeeDataByGroupID":
                return attendees(s, r, "", r.get("GroupID"));
            case "/E2MService.svc/UserProfileUpdate":
            case "/E2MService.svc/DemoUserProfileUpdate":
                return updateProfile(s, r);
            case "/E2MService.svc/UpdatePrivacySettings":
                return privacy(s, r);
            case "/E2MService.svc/ValidEmail":
                return validEmail(s, r);
            case "/E2MService.svc/MarkAsSafe":
                return markSafe(s, r);
            case "/E2MService.svc/MarkAsSafeBroadcast":
                return broadcast(s, r);
            case "/E2MService.svc/Attendees":
                return attendeeSet(s, r);
            case "/E2MService.svc/AttendeeGroupsByEventID":
                return groups(s, r);
            case "/E2MService.svc/MatchUserKeysCollection":
                return keywords(s, r);
            case "/E2MService.svc/AttendeeDataByMatching":
                return matches(s, r);
            case "/E2MService.svc/MatchAttendees":
                return matchKeyword(s, r);
            case "/E2MService.svc/UploadProfileImages":
                return profileImages(s, r);
            case "/E2MService.svc/NearbyAppUsers":
                return nearby(s, r);
            case "/E2MService.svc/ReactOnAbstract":
                return reactOnAbstract(s, r);
            default:
                return null;
        }
    }

    /** The event's attendees as the event lists them, with each one's own changes laid over. */
    static List<JSONObject> attendeeRows(Services s, String eventID) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = s.rows(eventID, "Attendees");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = new JSONObject(all.getJSONObject(i).toString());
            JSONObject own = s.first("profiles", "UserID", a.optString("ID"));
            for (java.util.Iterator<String> it = own == null ? new ArrayList<String>().iterator() : own.keys(); it.hasNext(); ) {
                String name = it.next();
                if (!name.equals("UserID")) a.put(name, own.get(name));
            }
            a.put("Name", (a.optString("FirstName") + " " + a.optString("LastName")).trim());
            a.put("IsMarkedSafe", String.valueOf(s.first("marked-safe", "EventID", eventID, "UserID", a.optString("ID")) != null));
            rows.add(a);
        }
        return rows;
    }

    /** Plain, in pages of 50 (PageNo from 1); search text matches name, company or designation. */
    private static String attendees(Services s, Services.Req r, String search, String groupID) throws JSONException {
        r.uid();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : attendeeRows(s, r.get("EventID"))) {
            String text = (a.optString("Name") + " " + a.optString("Company") + " " + a.optString("Designation")).toLowerCase();
            if ((search.isEmpty() || text.contains(search)) && (groupID.isEmpty() || groupID.equals(a.optString("UserGroupID")))
                    && !"false".equals(a.optString("IsVisible"))) {
                rows.add(a);
            }
        }
        int page = r.get("PageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("PageNo"))) : 1;
        int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        List<JSONObject> shown = rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
        return obj("Attendees", Services.section("Attendees", "", shown), "RecordCount", String.valueOf(rows.size()),
                "TotalPage", String.valueOf(pages), "CurrentPage", String.valueOf(page), "NextPage", String.valueOf(page < pages ? page + 1 : 0),
                "RevisionNo", String.valueOf(s.changes.get()), "SortType", r.get("SortType"), "PageSize", String.valueOf(PAGE)).toString();
    }

    /**
     * AttendeeSet, as the schedule screen asks for it: the event ("id", encrypted with the key "")
     * and its values encrypted with the key "Default" that ParseAttendee is given.
     */
    private static String attendeeSet(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONArray set = new JSONArray();
        for (JSONObject a : attendeeRows(s, BackendServer.decrypt(r.body.optString("id"), ""))) {
            JSONObject links = a.optJSONObject("SocialLinks") != null ? a.getJSONObject("SocialLinks") : new JSONObject();
            set.put(obj("InstanceId", a.optString("ID"), "FirstName", a.optString("FirstName"), "LastName", a.optString("LastName"),
                    "UserName", a.optString("Name"), "Company", a.optString("Company"), "Designation", a.optString("Designation"),
                    "Email", a.optString("Email"), "Phone", a.optString("Phone"), "Profile", a.optString("Profile"), "UserImage", a.optString("UserImage"),
                    "Attending", a.optString("Attending"), "CannotViewOrSchedule", a.optString("CannotViewOrSchedule"),
                    "PrivateViewPrivateSchedule", a.optString("PrivateViewPrivateSchedule"), "Group", a.optString("UserGroupID"),
                    "LastUpdatedDate", a.optString("LastUpdatedDate"), "Facebook", links.optString("Facebook"), "LinkedIn", links.optString("LinkedIn"),
                    "Twitter", links.optString("Twitter"), "IsEmailDisabled", a.optString("IsEmailDisabled"),
                    "IsMessageDisabled", a.optString("IsMessageDisabled"), "IsPhoneNoDisabled", a.optString("IsPhoneNoDisabled")));
        }
        return new JSONObject().put("AttendeeSet", Services.Reply.sealWith(Services.status("1", "", "Deleted", "", "LastModifiedDate", Services.now(),
                "InstanceSet", set), "Default", "IsEmailDisabled", "IsMessageDisabled", "IsPhoneNoDisabled")).toString();
    }

    /** The user's own profile: stored on the account and shown in the attendee lists; answered like the sign-in. */
    private static String updateProfile(Services s, Services.Req r) throws JSONException {
        JSONObject user = r.user();
        Services.Reply a = new Services.Reply();
        if (r.get("FirstName").trim().isEmpty()) {
            return a.with("ResultSet", a.seal(Services.status("0", "Please enter your first name.")));
        }
        JSONObject own = s.first("profiles", "UserID", user.optString("UserID"));
        if (own == null) own = s.add("profiles", obj("UserID", user.optString("UserID")));
        JSONObject links;
        try {
            links = new JSONObject(r.get("SocialLink"));
        } catch (JSONException e) {
            links = obj("Facebook", "", "LinkedIn", "", "Twitter", "");
        }
        String image = user.optString("ImagePath");
        if (!r.get("UserImage").isEmpty()) {
            // a new photo (JPEG in Base64) is kept as a file served under /media/
            String name = "media/profile-" + s.newID() + ".jpg";
            s.files.put(name, java.util.Base64.getMimeDecoder().decode(r.get("UserImage")));
            image = s.server.url() + "/" + name;
        }
        synchronized (user) {
            user.put("FirstName", r.get("FirstName").trim()).put("LastName", r.get("LastName").trim()).put("Designation", r.get("Designation"))
                    .put("Company", r.get("Company")).put("ContactNo", r.get("ContactNo")).put("ImagePath", image)
                    .put("IsMessagingDisabled", r.get("IsMessagingDisabled")).put("IsEmailDisabled", r.get("IsEmailDisabled"))
                    .put("IsPhoneNoDisabled", r.get("IsPhoneNoDisabled")).put("SocialLinks", links);
            if (!r.get("CountryName").isEmpty()) user.put("Country", r.get("CountryName"));
        }
        own.put("FirstName", user.optString("FirstName")).put("LastName", user.optString("LastName")).put("Designation", user.optString("Designation"))
                .put("Company", user.optString("Company")).put("Phone", user.optString("ContactNo")).put("UserImage", user.optString("ImagePath"))
                .put("Profile", r.get("Profile")).put("IsEmailDisabled", user.optString("IsEmailDisabled")).put("IsPhoneNoDisabled", user.optString("IsPhoneNoDisabled"))
                .put("IsMessageDisabled", user.optString("IsMessagingDisabled")).put("SocialLinks", links).put("CallingCode", r.get("CallingCode"));
        s.changes.incrementAndGet();
        JSONObject info = new JSONObject();
        for (java.util.Iterator<String> it = user.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!name.equals("Password") && !name.equals("PIN") && !name.equals("Events") && !name.equals("QRCredential")) {
                info.put(name, user.get(name));
            }
        }
        info.put("QRForGamePath", s.server.gameQrPath(user));
        for (String name : ENCRYPTED_USER_FIELDS) {
            if (info.has(name)) info.put(name, a.enc(info.getString(name)));
        }
        return a.with("ResultSet", obj("StatusCode", a.enc("1"), "Message", a.enc("Your profile has been updated."), "UserInfo", info));
    }

    /** Each flag is "true" when the user hides that item; status 200 on success. */
    private static String privacy(Services s, Services.Req r) throws JSONException {
        JSONObject user = r.user();
        JSONObject own = s.first("profiles", "UserID", user.optString("UserID"));
        if (own == null) own = s.add("profiles", obj("UserID", user.optString("UserID")));
        for (String name : new String[]{"IsShowCheckinDisabled", "IsShowInAttendeeDisabled", "IsShowNetworkingDisabled", "IsPhoneNoDisabled", "IsMessageDisabled", "IsEmailDisabled"}) {
            own.put(name, String.valueOf("true".equalsIgnoreCase(r.get(name))));
        }
        own.put("IsVisible", String.valueOf(!"true".equalsIgnoreCase(r.get("IsShowInAttendeeDisabled"))));
        s.changes.incrementAndGet();
        return obj("status", "200", "message", "Your privacy settings have been saved.").toString();
    }

    /** Whether an account has this e-mail, and how it signs in. */
    private static String validEmail(Services s, Services.Req r) throws JSONException {
        JSONArray users = new JSONArray(s.read("users.json"));
        JSONObject found = null;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("Email").equalsIgnoreCase(r.get("Email").trim())) found = users.getJSONObject(i);
        }
        Services.Reply a = new Services.Reply();
        return a.with("ValidEmailID", a.seal(found == null ? Services.status("0", "This e-mail is not registered.")
                : Services.status("1", "This e-mail is registered.", "LoginType", found.optString("LoginType"))));
    }

    /** The user marks themselves safe; fields at the root, encrypted with the answer's key. */
    private static String markSafe(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        if (s.first("marked-safe", "EventID", r.get("EventID"), "UserID", uid) == null) {
            s.add("marked-safe", obj("EventID", r.get("EventID"), "UserID", uid, "Date", Services.now()));
        }
        Services.Reply a = new Services.Reply();
        a.root.put("StatusCode", a.enc("1")).put("isMarkedAsSafe", a.enc("true")).put("Message", a.enc("You are marked safe."))
                .put("StatusMessage", a.enc("Success"));
        return a.root.toString();
    }

    /**
     * A mark-safe message to the recipients: comma-separated ids, all attendees when empty, or an organiser's
     * "true" / "false" for those marked safe / those yet to respond.
     */
    private static String broadcast(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        Services.Reply a = new Services.Reply();
        if (r.get("Message").trim().isEmpty()) {
            a.root.put("statusCode", a.enc("0")).put("Message", a.enc("Please enter a message.")).put("StatusMessage", a.enc("Failed"));
            return a.root.toString();
        }
        List<String> to = new ArrayList<>();
        String recipients = r.get("Recipients");
        boolean bySafety = recipients.equals("true") || recipients.equals("false");
        if (bySafety || recipients.trim().isEmpty()) {
            for (JSONObject p : attendeeRows(s, r.get("EventID")))
                if (!p.optString("ID").equals(uid) && (!bySafety || p.optString("IsMarkedSafe").equals(recipients))) to.add(p.optString("ID"));
        } else for (String id : recipients.split(",")) if (!id.trim().isEmpty()) to.add(id.trim());
        for (String id : to) {
            s.add("messages", obj("ID", s.newID(), "SenderID", uid, "ReceiverID", id, "UserID", uid, "EventID", r.get("EventID"),
                    "Name", r.get("Title").isEmpty() ? r.get("Message") : r.get("Title") + ": " + r.get("Message"), "ParentID", id,
                    "IsViewed", "false", "LastModifiedDate", Services.now()));
        }
        a.root.put("statusCode", a.enc("1")).put("Message", a.enc("Sent to " + to.size() + " attendee(s).")).put("StatusMessage", a.enc("Success"));
        return a.root.toString();
    }

    private static String groups(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject all = new JSONObject(s.read("info.json")).optJSONObject(r.get("EventID"));
        JSONArray groups = all != null && all.optJSONArray("AttendeeGroups") != null ? all.getJSONArray("AttendeeGroups") : new JSONArray();
        return obj("Groups", groups, "RecordCount", String.valueOf(groups.length()), "TotalPage", "1", "CurrentPage", "1", "NextPage", "0",
                "RevisionNo", String.valueOf(s.changes.get()), "SortType", r.get("SortType"), "PageSize", String.valueOf(PAGE)).toString();
    }

    private static JSONObject matching(Services s, String eventID) throws JSONException {
        JSONObject all = new JSONObject(s.read("matching.json"));
        return all.optJSONObject(eventID) != null ? all.getJSONObject(eventID) : obj("Categories", new JSONArray(), "Keywords", new JSONArray(), "UserKeywords", new JSONObject());
    }

    /** An attendee's interests by name. */
    private static List<String> interests(JSONObject m, String userID) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray ids = m.getJSONObject("UserKeywords").optJSONArray(userID);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject k = Services.byID(m.getJSONArray("Keywords"), ids.getString(i));
            if (k != null) out.add(k.optString("Keyword"));
        }
        return out;
    }

    private static String keywords(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject m = matching(s, r.get("EventID"));
        Services.Reply a = new Services.Reply();
        return a.with("MatchCategorySet", a.seal(Services.status("1", "", "Deleted", "", "LastModifiedDate", Services.now(),
                "InstanceSet", m.getJSONArray("Keywords"), "TaxonomySet", m.getJSONArray("Categories"))));
    }

    /** The other users the event's data places at the beacon (RegionMajor, RegionMinor); encrypted with "Default", the key the parser takes. */
    private static String nearby(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID").isEmpty() ? r.get("DeviceID") : r.get("EventID");
        JSONArray sensors = s.rows(eventID, "Sensors"), users = new JSONArray();
        for (int i = 0; i < sensors.length(); i++) {
            JSONObject b = sensors.getJSONObject(i);
            if (!b.optString("Major").equals(r.get("RegionMajor")) || !b.optString("Minor").equals(r.get("RegionMinor"))) continue;
            for (String id : b.optString("NearbyUserIDs").split(",")) {
                if (id.isEmpty() || id.equals(uid)) continue;
                users.put(obj("UserId", BackendServer.encrypt(id, "Default"), "UpdatedDate", BackendServer.encrypt(Services.now(), "Default")));
            }
        }
        return obj("NearbyUserSet", obj("TotalCount", BackendServer.encrypt(String.valueOf(users.length()), "Default"), "Users", users)).toString();
    }

    /** The user's matches by interests, and the event's interests with their categories, in the user's part of the event data. */
    static void userData(Services s, String userID, String eventID, JSONObject part) throws JSONException {
        Services.merge(part, "MatchUserKeywords", Services.section("MatchUserKeywords", "", matchRows(s, eventID, userID)));
        JSONObject m = matching(s, eventID);
        List<JSONObject> categories = new ArrayList<>(), keywords = new ArrayList<>();
        for (int i = 0; i < m.getJSONArray("Categories").length(); i++) {
            JSONObject c = m.getJSONArray("Categories").getJSONObject(i);
            categories.add(obj("ID", c.optString("Key"), "Name", c.optString("Value"), "IsPrivate", c.optString("IsPrivate"), "Type", c.optString("Type")));
        }
        for (int i = 0; i < m.getJSONArray("Keywords").length(); i++) {
            JSONObject k = m.getJSONArray("Keywords").getJSONObject(i);
            keywords.add(obj("ID", k.optString("ID"), "Name", k.optString("Keyword"), "ParentID", k.optString("CategoryID"), "LastModifiedDate", k.optString("PublishedDate")));
        }
        Services.merge(part, "MatchCategories", Services.section("MatchCategories", "", categories));
        Services.merge(part, "MatchKeywords", Services.section("MatchKeywords", "", keywords));
    }

    private static String matches(Services s, Services.Req r) throws JSONException {
        List<JSONObject> rows = matchRows(s, r.get("EventID"), r.uid());
        return obj("MatchUserKeywords", obj("Data", new JSONArray(rows)), "RecordCount", String.valueOf(rows.size()), "TotalPage", "1",
                "CurrentPage", "1", "NextPage", "0", "RevisionNo", String.valueOf(s.changes.get()), "SortType", r.get("SortType")).toString();
    }

    /** The user and the attendees sharing the user's interests, best match first, with their interests' ids; PercentageMatch is the share of the user's interests they have. */
    private static List<JSONObject> matchRows(Services s, String eventID, String uid) throws JSONException {
        JSONObject m = matching(s, eventID);
        List<String> mine = interests(m, uid);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : attendeeRows(s, eventID)) {
            List<String> theirs = interests(m, p.optString("ID"));
            List<String> shared = new ArrayList<>(theirs);
            shared.retainAll(mine);
            if (shared.isEmpty() || "false".equals(p.optString("IsVisible"))) continue;
            rows.add(obj("UserID", p.optString("ID"), "Keywords", m.getJSONObject("UserKeywords").getJSONArray(p.optString("ID")).join(",").replace("\"", ""), "PercentageMatch", String.valueOf(100 * shared.size() / mine.size()),
                    "FirstName", p.optString("FirstName"), "LastName", p.optString("LastName"), "Company", p.optString("Company"),
                    "Designation", p.optString("Designation"), "UserImage", p.optString("UserImage")));
        }
        rows.sort((x, y) -> y.optInt("PercentageMatch") - x.optInt("PercentageMatch"));
        return rows;
    }

    /** The ids of the attendees with the interest (its name or id), encrypted with the answer's key. */
    private static String matchKeyword(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject m = matching(s, r.get("EventID"));
        List<String> ids = new ArrayList<>();
        for (JSONObject p : attendeeRows(s, r.get("EventID"))) {
            JSONArray keys = m.getJSONObject("UserKeywords").optJSONArray(p.optString("ID"));
            if (interests(m, p.optString("ID")).stream().anyMatch(k -> k.equalsIgnoreCase(r.get("Keyword").trim()))
                    || keys != null && keys.toString().contains("\"" + r.get("Keyword").trim() + "\"")) {
                ids.add(p.optString("ID"));
            }
        }
        Services.Reply a = new Services.Reply();
        return a.with("AttendeeIDs", a.enc(String.join(",", ids)));
    }

    /** The user's own profile pictures arrangement; StatusCode 1 when it is the user's own. */
    private static String profileImages(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        Services.Reply a = new Services.Reply();
        if (!uid.equals(r.get("AttendeeID"))) {
            return a.with("StatusCode", a.enc("0"));
        }
        JSONObject row = s.first("profile-images", "AttendeeID", uid);
        if (row == null) row = s.add("profile-images", obj("AttendeeID", uid));
        row.put("ModifiedPositions", r.get("ModifiedPositions")).put("DefaultPositions", r.get("DefaultPositions"))
                .put("DeletedPositions", r.get("DeletedPositions")).put("NewIDs", r.get("NewIDs"));
        return a.with("StatusCode", a.enc("1"));
    }

    /** An up-vote (IsUpvote 1) on an abstract, or taking it back; one per user. */
    private static String reactOnAbstract(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        for (JSONObject old : s.find("abstract-votes", "AbstractID", r.get("AbstractID"), "UserID", uid)) s.remove("abstract-votes", old);
        if ("1".equals(r.get("IsUpvote")) || "true".equalsIgnoreCase(r.get("IsUpvote"))) {
            s.add("abstract-votes", obj("AbstractID", r.get("AbstractID"), "UserID", uid, "EventID", r.get("EventID")));
        }
        return Services.sealed("ResultSet", "1", "Thank you.", "Count", String.valueOf(s.find("abstract-votes", "AbstractID", r.get("AbstractID")).size()));
    }
}
