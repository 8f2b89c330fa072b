/*
 * Stand-in for the backend's chat-group ("node") services: groups created with their members,
 * each member's archive/star/mute settings, leaving and deleting, and the group's messages (text
 * and files posted with UploadNodeFile, edited or deleted, starred), read back by NodeMessages.
 * A group created with a ChannelName (one-to-one chats) and no name is named after it; where the event chats over
 * Twilio (attendee chat option 74) it gets a Twilio channel, opened under that name, which also takes the messages sent to the group.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static e2m.backend.Services.obj;
import static e2m.backend.Services.sealed;

final class NodeServices {

    private NodeServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/Nodes":
                return nodes(s, r);
            case "/E2MService.svc/CreateNode":
                return createNode(s, r);
            case "/E2MService.svc/NodeMessages":
                return messages(s, r);
            case "/E2MService.svc/UploadNodeFile":
                return post(s, r);
            case "/E2MService.svc/EditDeleteNodeMessage":
                return editMessage(s, r);
            case "/E2MService.svc/ArchiveNode":
                return setting(s, r, "IsArchived", r.get("IsArchived"), "The group has been archived.", "The group is back in your list.");
            case "/E2MService.svc/BookmarkNode":
                return setting(s, r, "Starred", r.get("IsStarred"), "The group has been starred.", "The star has been removed.");
            case "/E2MService.svc/MuteNode":
                return mute(s, r);
            case "/E2MService.svc/BookmarkNodeMessage":
                return starMessage(s, r);
            case "/E2MService.svc/LeaveNode":
                return leave(s, r, false);
            case "/E2MService.svc/SwitchNode":
                return leave(s, r, true);
            case "/E2MService.svc/DeleteNode":
                return deleteNode(s, r);
            default:
                return null;
        }
    }

    /** Dates go out in GMT, in the form the app reads each in: a message's createdDate in SECONDS, a group's
     * CreatedDate and LastPostedDate in MINUTES (the list sorts by it), its LastModifiedDate as "yyyy-MM-dd HH:mm:ss". */
    private static final String SECONDS = "yyyy-MM-dd hh:mm:ss a", MINUTES = "yyyy-MM-dd hh:mm a", MODIFIED = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat gmt(String form) {
        SimpleDateFormat f = new SimpleDateFormat(form, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    private static String now(String form) {
        return gmt(form).format(new Date());
    }

    /** A message's createdDate as a group's LastPostedDate; no message yet: the year-0001 placeholder, for which the app takes LastModifiedDate. */
    private static String lastPosted(JSONObject last) {
        try {
            return last == null ? "0001-01-01 12:00 AM" : gmt(MINUTES).format(gmt(SECONDS).parse(last.optString("createdDate")));
        } catch (ParseException e) {
            return "";
        }
    }

    private static boolean on(String flag) {
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    private static boolean member(JSONObject node, String uid) {
        return ("," + node.optString("Members") + ",").contains("," + uid + ",");
    }

    /** The user's own settings for the group (IsArchived, Starred, IsMute, LastRead). */
    private static JSONObject prefs(Services s, String nodeID, String uid) throws JSONException {
        JSONObject p = s.first("node-prefs", "NodeID", nodeID, "UserID", uid);
        if (p == null) {
            p = obj("NodeID", nodeID, "UserID", uid, "IsArchived", "false", "Starred", "false", "IsMute", "false", "LastRead", "0");
            s.store("node-prefs").add(p);
        }
        return p;
    }

    /** The event chats over Twilio: it has the attendee chat option (74). */
    private static boolean twilio(Services s, String eventID) throws JSONException {
        JSONArray set = s.rows(eventID, "AllAppSettings");
        for (int i = 0; i < set.length(); i++) {
            JSONObject o = set.getJSONObject(i);
            if ("5".equals(o.optString("EntityID")) && "2".equals(o.optString("Type")) && "74".equals(o.optString("OptionCode"))) return true;
        }
        return false;
    }

    /** The groups the user belongs to and the open ones, plain as GenericNodesParser reads them. */
    private static String nodes(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONArray data = new JSONArray();
        for (JSONObject n : s.find("nodes", "EventID", r.get("EventID"))) {
            if (!member(n, uid) && !"true".equals(n.optString("IsOpen"))) continue;
            JSONObject p = prefs(s, n.optString("ID"), uid);
            List<JSONObject> msgs = s.find("node-messages", "fk_NodeID", n.optString("ID"));
            JSONObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
            int unread = 0;
            for (JSONObject m : msgs) {
                if (Integer.parseInt(m.optString("pk_NodeMessageID")) > Integer.parseInt(p.optString("LastRead")) && !m.optString("fk_UserID").equals(uid)) unread++;
            }
            data.put(new JSONObject(n.toString()).put("IsArchived", p.optString("IsArchived")).put("Starred", p.optString("Starred"))
                    .put("IsMute", p.optString("IsMute")).put("IsNodeowner", String.valueOf(uid.equals(n.optString("CreatedBy"))))
                    .put("IsAuthorised", String.valueOf(member(n, uid))).put("UnreadCount", String.valueOf(unread))
                    .put("LastPostedBy", last == null ? "" : last.optString("fk_UserID")).put("LastPostedDate", lastPosted(last))
                    .put("LastPostedMessage", last == null ? "" : last.optString("MessageText")).put("LastMessageType", last == null ? "" : last.optString("MessageType"))
                    .put("UserID", n.optString("Members")));
        }
        String deleted = Services.ids(s.find("nodes-removed", "EventID", r.get("EventID")), "ID");
        return obj("DataType", "Node", "LastModifiedDate", Services.now(), "Deleted", deleted, "Data", data).toString();
    }

    /** A new group (NodeID 0) of the user and UserIDs, or the owner's changes to one. */
    private static String createNode(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), name = r.get("NodeName").trim().isEmpty() ? r.get("ChannelName").trim() : r.get("NodeName").trim();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        Services.Reply a = new Services.Reply();
        if (n != null && !uid.equals(n.optString("CreatedBy")) || name.isEmpty() && !on(r.get("IsOneToOne"))) {
            return a.root.put("Message", a.enc(n != null ? "Only the group's owner can change it." : "Please name the group."))
                    .put("StatusCode", a.enc("0")).toString();
        }
        List<String> members = new ArrayList<>();
        members.add(uid);
        for (String id : r.get("UserIDs").split(",")) {
            if (!id.trim().isEmpty() && !members.contains(id.trim())) members.add(id.trim());
        }
        if (n == null) {
            if (on(r.get("IsOneToOne")) && members.size() == 2) {
                for (JSONObject old : s.find("nodes", "EventID", r.get("EventID"), "IsOneToOne", "true")) {
                    if (member(old, members.get(0)) && member(old, members.get(1)) && old.optString("Members").split(",").length == 2) n = old;
                }
            }
            if (n == null) {
                n = s.add("nodes", obj("ID", s.newID(), "EventID", r.get("EventID"), "CreatedBy", uid, "CreatedDate", now(MINUTES),
                        "TwilioChannelSid", r.get("ChannelName").isEmpty() || !twilio(s, r.get("EventID")) ? "" : com.twilio.chat.ChatStore.create(r.get("ChannelName"), uid), "IsOneToOne", String.valueOf(on(r.get("IsOneToOne"))), "ShowUser", "true", "TextBelow", ""));
            }
        } else {
            s.changes.incrementAndGet();
        }
        n.put("Name", name).put("NodeDesc", r.get("NodeDesc")).put("ImageURL", r.get("NodeImage")).put("IsOpen", String.valueOf(on(r.get("IsPublic"))))
                .put("IsPrivate", String.valueOf(!on(r.get("IsPublic")))).put("Members", String.join(",", members)).put("ModifiedBy", uid)
                .put("LastModifiedDate", now(MODIFIED)).put("TimestampModified", String.valueOf(System.currentTimeMillis()));
        a.root.put("Message", a.enc("The group has been saved.")).put("StatusCode", a.enc("1")).put("ID", a.enc(n.optString("ID")))
                .put("NodeID", a.enc(n.optString("ID"))).put("NodeName", a.enc(n.optString("Name"))).put("TwilioChannelSid", a.enc(n.optString("TwilioChannelSid")));
        return a.root.toString();
    }

    /** The group's messages, newest first by pages (PageNo from 1, Limit a page) and within each, encrypted as ParseNodeDetails
     * reads them: the app keeps a minute's messages in the order they came, before it turns the page over. */
    private static String messages(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        if (n == null || !(member(n, uid) || "true".equals(n.optString("IsOpen")))) {
            return sealed("NodeSet", "0", "You are not in this group.");
        }
        List<JSONObject> all = s.find("node-messages", "fk_NodeID", n.optString("ID"));
        int limit = r.get("Limit").matches("\\d+") && !r.get("Limit").equals("0") ? Integer.parseInt(r.get("Limit")) : all.size();
        int page = r.get("PageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("PageNo"))) : 1;
        int to = Math.max(0, all.size() - (page - 1) * limit), from = Math.max(0, to - limit);
        JSONArray set = new JSONArray();
        for (int i = to - 1; i >= from; i--) {
            JSONObject m = all.get(i);
            set.put(new JSONObject(m.toString()).put("IsStarred", String.valueOf(("," + m.optString("StarredUsers") + ",").contains("," + uid + ","))));
        }
        if (!all.isEmpty()) prefs(s, n.optString("ID"), uid).put("LastRead", all.get(all.size() - 1).optString("pk_NodeMessageID"));
        String deleted = Services.ids(s.find("node-messages-removed", "fk_NodeID", n.optString("ID")), "ID");
        Services.Reply a = new Services.Reply();
        return a.with("NodeSet", a.seal(Services.status("1", "", "Deleted", deleted, "LastModifiedDate", Services.now(), "InstanceSet", set)));
    }

    /** A message (text, or a file kept under /files/ with its thumbnail) posted to the group. */
    private static String post(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        if (n == null || !member(n, uid)) {
            return obj("Message", "You are not in this group.", "Status", "false", "TimeStamp", r.get("TimeStamp")).toString();
        }
        String file = keep(s, r.get("FileName"), r.get("FileData")), thumb = keep(s, "thumb-" + r.get("FileName"), r.get("FileThumbData"));
        String id = s.newID();
        s.add("node-messages", obj("pk_ID", id, "pk_NodeMessageID", id, "fk_NodeID", n.optString("ID"), "fk_UserID", uid, "ip_FromUserID", uid,
                "MessageText", r.get("MessageText"), "MessageType", r.get("MessageType"), "cFile", file, "File_Thumbnail", thumb,
                "FK_ParentMessageID", r.get("ParentNodeMessageID"), "SessionID", r.get("TimeStamp"), "StarredUsers", "", "createdDate", now(SECONDS)));
        prefs(s, n.optString("ID"), uid).put("LastRead", id);
        if (!n.optString("TwilioChannelSid").isEmpty()) com.twilio.chat.ChatStore.send(n.optString("TwilioChannelSid"), uid, r.get("MessageText"));
        return obj("Message", "Sent.", "FileName", file, "FileThumbName", thumb, "MessageID", id, "ParentMessageID", r.get("ParentNodeMessageID"),
                "Type", r.get("MessageType"), "Status", "true", "TimeStamp", r.get("TimeStamp"), "NodeID", n.optString("ID")).toString();
    }

    private static String keep(Services s, String name, String base64) {
        if (base64.isEmpty() || name.isEmpty()) return "";
        String key = s.newID() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        s.files.put(key, Base64.getDecoder().decode(base64));
        return s.server.url() + "/files/" + key;
    }

    /** The author edits (MessageText) or deletes (IsDelete 1) a message; answered plain. */
    private static String editMessage(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject m = s.first("node-messages", "pk_NodeMessageID", r.get("NodeMessageID"), "fk_UserID", uid);
        if (m == null) {
            return new JSONObject().put("ResultSet", Services.status("0", "You can only change your own messages.")).toString();
        }
        boolean delete = on(r.get("IsDelete"));
        if (delete) {
            s.remove("node-messages", m);
            s.add("node-messages-removed", obj("ID", m.optString("pk_NodeMessageID"), "fk_NodeID", m.optString("fk_NodeID")));
        } else {
            m.put("MessageText", r.get("MessageText"));
            s.changes.incrementAndGet();
        }
        List<JSONObject> left = s.find("node-messages", "fk_NodeID", m.optString("fk_NodeID"));
        return new JSONObject().put("ResultSet", Services.status("1", delete ? "Message deleted." : "Message edited.", "IsDelete", String.valueOf(delete),
                "MessageID", m.optString("pk_NodeMessageID"), "ParentMessageID", m.optString("FK_ParentMessageID"), "TimeStamp", r.get("TimeStamp"),
                "LastMessageID", left.isEmpty() ? "" : left.get(left.size() - 1).optString("pk_NodeMessageID"))).toString();
    }

    /** A member's own flag on the group (archived, starred). */
    private static String setting(Services s, Services.Req r, String name, String value, String onText, String offText) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        if (n == null || !member(n, uid)) {
            return sealed("ResultSet", "0", "You are not in this group.");
        }
        prefs(s, n.optString("ID"), uid).put(name, String.valueOf(on(value)));
        s.changes.incrementAndGet();
        return sealed("ResultSet", "1", on(value) ? onText : offText, "ID", n.optString("ID"));
    }

    /** MuteNode: the answer's "NodeID" object carries only Status. */
    private static String mute(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        Services.Reply a = new Services.Reply();
        if (n != null && member(n, uid)) {
            prefs(s, n.optString("ID"), uid).put("IsMute", String.valueOf(on(r.get("IsMute"))));
            s.changes.incrementAndGet();
        }
        return a.with("NodeID", obj("Status", a.enc(n != null && member(n, uid) ? "1" : "0")));
    }

    private static String starMessage(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject m = s.first("node-messages", "pk_NodeMessageID", r.get("NodeMessageID"));
        JSONObject n = m == null ? null : s.first("nodes", "ID", m.optString("fk_NodeID"));
        if (n == null || !member(n, uid)) {
            return sealed("ResultSet", "0", "This message is not in your groups.");
        }
        List<String> by = new ArrayList<>();
        for (String id : m.optString("StarredUsers").split(",")) {
            if (!id.isEmpty() && !id.equals(uid)) by.add(id);
        }
        if (on(r.get("IsStarred"))) by.add(uid);
        m.put("StarredUsers", String.join(",", by));
        s.changes.incrementAndGet();
        return sealed("ResultSet", "1", on(r.get("IsStarred")) ? "Message starred." : "Star removed.", "ID", m.optString("pk_NodeMessageID"));
    }

    /** LeaveNode, or SwitchNode: the user opens the group's chat, which joins an open group; LeaveNode's answer object is "NodeID". */
    private static String leave(Services s, Services.Req r, boolean join) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        if (n == null || (join ? !"true".equals(n.optString("IsOpen")) : !member(n, uid))) {
            return sealed("NodeID", "0", join ? "This group is not open." : "You are not in this group.");
        }
        List<String> members = new ArrayList<>();
        for (String id : n.optString("Members").split(",")) {
            if (!id.isEmpty() && !id.equals(uid)) members.add(id);
        }
        if (join) members.add(uid);
        n.put("Members", String.join(",", members));
        s.changes.incrementAndGet();
        return sealed("NodeID", "1", join ? "You have joined the group." : "You have left the group.", "ID", n.optString("ID"));
    }

    private static String deleteNode(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject n = s.first("nodes", "ID", r.get("NodeID"));
        if (n == null || !uid.equals(n.optString("CreatedBy"))) {
            return sealed("ResultSet", "0", "Only the group's owner can delete it.");
        }
        s.remove("nodes", n);
        s.add("nodes-removed", obj("ID", n.optString("ID"), "EventID", n.optString("EventID")));
        return sealed("ResultSet", "1", "The group has been deleted.", "ID", n.optString("ID"));
    }
}
