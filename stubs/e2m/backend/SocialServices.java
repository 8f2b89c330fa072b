/*
 * Stand-in for the backend's social services: messages between attendees, friend invitations,
 * uploaded files (kept and served back under /files/; the walls' multipart uploads too), the photo
 * and video wall (its items, likes and comments) and the social wall / forum (topics, comments,
 * likes, hash tags). Posts are stored
 * in Services and read back by the list services and InitialData5U.
 */
package e2m.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static e2m.backend.Services.obj;
import static e2m.backend.Services.section;
import static e2m.backend.Services.sealed;

final class SocialServices {

    private SocialServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/MessagePost":
                return messagePost(s, r);
            case "/E2MService.svc/AddFriend":
                return addFriend(s, r);
            case "/E2MService.svc/UploadFile":
                return upload(s, r);
            case "/E2MService.svc/UpdateFileInfo":
                return fileInfo(s, r);
            case "/E2MService.svc/AddLikePhotoWall":
            case "/E2MService.svc/AddLikeVideoWall":
                return likeMedia(s, r);
            case "/E2MService.svc/AddCommentPhotoWall":
            case "/E2MService.svc/AddCommentVideoWall":
                return commentMedia(s, r);
            case "/E2MService.svc/PhotoWallComments":
            case "/E2MService.svc/VideoWallComments":
                return mediaComments(s, r);
            case "/E2MService.svc/AddForum":
                return addTopic(s, r);
            case "/E2MService.svc/AddForumComment":
                return addComment(s, r);
            case "/E2MService.svc/EditForum":
                return editForum(s, r);
            case "/E2MService.svc/ForumCommentLike":
                return likeForum(s, r);
            case "/E2MService.svc/Forum":
                return forum(s, r);
            case "/E2MService.svc/SocialWallDataByEventID":
                return socialWall(s, r);
            case "/E2MService.svc/HashTags":
                return hashTags(s, r);
            default:
                return null;
        }
    }

    /** The user's messages and conversations, the event's media wall and its comments, as InitialData5U sections. */
    static void userData(Services s, String userID, String eventID, JSONObject part) throws JSONException {
        List<JSONObject> mine = new ArrayList<>(s.find("messages", "EventID", eventID, "SenderID", userID));
        mine.addAll(s.find("messages", "EventID", eventID, "ReceiverID", userID));
        JSONArray last = new JSONArray();
        List<String> partners = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject m = mine.get(i);
            String other = m.optString("SenderID").equals(userID) ? m.optString("ReceiverID") : m.optString("SenderID");
            if (!partners.contains(other)) {
                partners.add(other);
                last.put(obj("UserID", other, "MessageID", m.optString("ID"),
                        "MessageCount", String.valueOf(s.find("messages", "EventID", eventID, "SenderID", other, "ReceiverID", userID, "IsViewed", "false").size())));
            }
        }
        Services.merge(part, "Messages", section("Messages", "", mine).put("LastMessageMapping", last));
        Services.merge(part, "Mediawall", section("Mediawall", "", s.find("media", "EventID", eventID)));
        Services.merge(part, "MediawallComments", section("MediawallComments", "", s.find("media-comments", "EventID", eventID)));
    }

    // ---------------------------------------------------------------- messages

    private static String messagePost(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), to = r.get("ReceiverID"), text = r.get("Message").trim();
        if (Services.byID(s.rows(r.get("EventID"), "Attendees"), to) == null || text.isEmpty()) {
            return sealed("ResultSet", "0", text.isEmpty() ? "Please enter a message." : "This attendee is not in the event.");
        }
        JSONObject m = s.add("messages", obj("ID", s.newID(), "SenderID", uid, "ReceiverID", to, "UserID", uid, "EventID", r.get("EventID"),
                "Name", text, "ParentID", to, "IsViewed", "false", "LastModifiedDate", Services.now()));
        return sealed("ResultSet", "1", "Your message has been sent.", "MessageID", m.optString("ID"));
    }

    /** An invitation to a friend by e-mail; this answer's key travels encrypted with "" as ParseAddFriend reads it. */
    private static String addFriend(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), email = r.get("FriendEmail").trim();
        Services.Reply a = new Services.Reply("");
        if (!email.contains("@")) {
            return a.with("ResultSet", a.seal(Services.status("0", "Please enter a valid e-mail.")));
        }
        JSONObject invite = s.add("invitations", obj("ID", s.newID(), "UserID", uid, "Email", email, "EventID", r.get("EventID")));
        System.out.println("[backend] invitation from " + uid + " sent to " + email);
        return a.with("ResultSet", a.seal(Services.status("1", "Your invitation has been sent to " + email + ".", "MessageID", invite.optString("ID"))));
    }

    // ---------------------------------------------------------------- files

    /** Keeps the file (FileData, Base64) and answers its address as FileURL. */
    private static String upload(Services s, Services.Req r) throws Exception {
        r.uid();
        byte[] data;
        try {
            data = Base64.getDecoder().decode(r.get("FileData"));
        } catch (IllegalArgumentException e) {
            data = null;
        }
        if (data == null || data.length == 0 || r.get("FileName").isEmpty()) {
            return new JSONObject().put("ResultSet", Services.status("0", "The file is empty.")).put("FileURL", "").toString();
        }
        String name = s.newID() + "-" + r.get("FileName").replaceAll("[^A-Za-z0-9._-]", "_");
        s.files.put(name, data);
        return new JSONObject().put("ResultSet", Services.status("1", "Uploaded.")).put("FileURL", s.server.url() + "/files/" + name).toString();
    }

    /** GET /files/NAME: an uploaded file as it came. */
    static void serveFile(Services s, HttpExchange exchange, String path) throws IOException {
        byte[] data = s.files.get(path.substring("/files/".length()));
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", data == null ? "text/plain" : type);
        byte[] body = data != null ? data : ("no such file: " + path).getBytes("UTF-8");
        exchange.sendResponseHeaders(data != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * POST /FileUploader.ashx: a photo (fileType 1, "uploadedFile") or video (2, "file" with its
     * "gallery_pic") posted as multipart form data by the photo and video walls, its text parts
     * encrypted with the key that "requestID" carries (encrypted with "default"), joins the event's
     * media wall; any other body is a file kept as it came.
     */
    static void fileUploader(Services s, HttpExchange exchange) throws IOException, JSONException {
        byte[] body;
        try (java.io.InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String answer;
        if (!type.contains("boundary=")) {
            String name = s.newID() + "-photo.png";
            s.files.put(name, body);
            answer = "Your photo has been uploaded.";
        } else {
            java.util.Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            String key = BackendServer.decrypt(text(parts, "requestID"), "default");
            String fileType = BackendServer.decrypt(text(parts, "fileType"), key);
            byte[] file = parts.get("2".equals(fileType) ? "file" : "uploadedFile");
            String eventID = BackendServer.decrypt(text(parts, "eventID"), key), uid = BackendServer.decrypt(text(parts, "userID"), key);
            boolean ok = file != null && file.length > 0 && !eventID.isEmpty() && !uid.isEmpty();
            if (ok) {
                String name = s.newID() + ("2".equals(fileType) ? "-video.mp4" : "-photo.jpg");
                s.files.put(name, file);
                if ("2".equals(fileType) && parts.containsKey("gallery_pic")) {
                    // the wall shows a video by its thumbnail, NAME_thumb.png beside NAME.mp4
                    name = name.replace(".mp4", "_thumb.png");
                    s.files.put(name, parts.get("gallery_pic"));
                }
                s.add("media", obj("ID", s.newID(), "EventID", eventID, "UserID", uid, "Name", BackendServer.decrypt(text(parts, "caption"), key),
                        "FilePath", s.server.url() + "/files/" + name, "MediaType", "2".equals(fileType) ? "2" : "1",
                        "Category", BackendServer.decrypt(text(parts, "catID"), key), "IsPrivate", "false", "PublishedDate", Services.now(),
                        "LastModifiedDate", Services.now(), "TotalLike", "0", "TotalComment", "0", "LikedUsers", "", "IsProfileAvailable", "true"));
            }
            String message = !ok ? "The file was not uploaded." : "2".equals(fileType) ? "Your video has been posted." : "Your photo has been posted.";
            if ("2".equals(fileType)) {
                answer = obj("StatusCode", ok ? "1" : "0", "Message", message).toString();
            } else {
                String reply = Services.randomKey();
                answer = obj("PublicKey", BackendServer.encrypt(reply, "default"), "StatusCode", BackendServer.encrypt(ok ? "1" : "0", reply),
                        "Message", BackendServer.encrypt(message, reply)).toString();
            }
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    private static String text(java.util.Map<String, byte[]> parts, String name) throws IOException {
        return parts.containsKey(name) ? new String(parts.get(name), "UTF-8") : "";
    }

    /** The parts of a multipart/form-data body by their names. */
    private static java.util.Map<String, byte[]> multipart(byte[] body, String boundary) throws IOException {
        java.util.Map<String, byte[]> parts = new java.util.HashMap<>();
        String all = new String(body, "ISO-8859-1");
        String mark = "--" + boundary.replace("\"", "").trim();
        for (String part : all.split(java.util.regex.Pattern.quote(mark))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                parts.put(name.group(1), content.getBytes("ISO-8859-1"));
            }
        }
        return parts;
    }

    /** An uploaded photo (Type 1) or video (2) joins the event's media wall. */
    private static String fileInfo(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), url = r.get("FileURL");
        if (!url.startsWith(s.server.url() + "/files/") || !s.files.containsKey(url.substring((s.server.url() + "/files/").length()))) {
            return new JSONObject().put("ResultSet", Services.status("0", "The file was not uploaded.")).toString();
        }
        s.add("media", obj("ID", s.newID(), "EventID", r.get("EventID"), "UserID", uid, "Name", r.get("Caption"), "FilePath", url,
                "MediaType", r.get("Type"), "Category", r.get("CategoryID"), "IsPrivate", "false", "PublishedDate", Services.now(),
                "LastModifiedDate", Services.now(), "TotalLike", "0", "TotalComment", "0", "LikedUsers", ""));
        return new JSONObject().put("ResultSet", Services.status("1", "2".equals(r.get("Type")) ? "Your video has been posted." : "Your photo has been posted.")).toString();
    }

    // ---------------------------------------------------------------- photo and video wall

    /** Adds or removes the user in a "|" list of likers (as the like screens split it); the new list. */
    private static String toggle(String list, String id, boolean on) {
        List<String> ids = new ArrayList<>();
        for (String x : list.split("\\|")) {
            if (!x.isEmpty() && !x.equals(id)) ids.add(x);
        }
        if (on) ids.add(id);
        return String.join("|", ids);
    }

    private static int count(String list) {
        return list.isEmpty() ? 0 : list.split("\\|").length;
    }

    private static String likeMedia(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject item = s.first("media", "ID", r.get("InstanceID"));
        if (item == null) {
            return sealed("ResultSet", "0", "This item is no longer on the wall.");
        }
        String liked = toggle(item.optString("LikedUsers"), uid, !"0".equals(r.get("IsLike")) && !"false".equalsIgnoreCase(r.get("IsLike")));
        item.put("LikedUsers", liked).put("TotalLike", String.valueOf(count(liked))).put("LastModifiedDate", Services.now());
        s.changes.incrementAndGet();
        return sealed("ResultSet", "1", "Thank you.", "LikedUser", liked, "TotalCount", item.optString("TotalLike"));
    }

    private static String commentMedia(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), text = r.get("Comment").trim();
        JSONObject item = s.first("media", "ID", r.get("InstanceID"));
        if (item == null || text.isEmpty()) {
            return sealed("ResultSet", "0", item == null ? "This item is no longer on the wall." : "Please enter a comment.");
        }
        s.add("media-comments", obj("ID", s.newID(), "ParentID", item.optString("ID"), "EventID", item.optString("EventID"), "UserID", uid,
                "Name", text, "LastModifiedDate", Services.now()));
        item.put("TotalComment", String.valueOf(s.find("media-comments", "ParentID", item.optString("ID")).size()));
        return sealed("ResultSet", "1", "Your comment has been posted.", "Photoid", item.optString("ID"),
                "LikedUser", item.optString("LikedUsers"), "TotalCount", item.optString("TotalComment"));
    }

    private static String mediaComments(Services s, Services.Req r) throws JSONException {
        r.uid();
        Services.Reply a = new Services.Reply();
        JSONArray set = new JSONArray();
        for (JSONObject c : s.find("media-comments", "ParentID", r.get("InstanceID"))) {
            set.put(obj("Comment", c.optString("Name"), "CommentID", c.optString("ID"), "CreatedDate", c.optString("LastModifiedDate"),
                    "MediaID", c.optString("ParentID"), "UserID", c.optString("UserID")));
        }
        return a.with("CommentSet", a.seal(Services.status("1", "", "Deleted", "", "LastModifiedDate", Services.now(), "InstanceSet", set)));
    }

    // ---------------------------------------------------------------- social wall / forum

    /** The topic (ParentID "0") or comment JSON the screens send as Topic or Comment. */
    private static JSONObject post(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void tag(Services s, String eventID, String postID, String hashTags) throws JSONException {
        for (String t : hashTags.split("[,\\s]+")) {
            String name = t.replace("#", "").trim();
            if (name.isEmpty()) continue;
            name = "#" + name;
            JSONObject tag = s.first("hashtags", "EventID", eventID, "Name", name);
            if (tag == null) {
                tag = s.add("hashtags", obj("ID", s.newID(), "EventID", eventID, "Name", name));
            }
            s.add("hashtag-maps", obj("ID", tag.optString("ID"), "ParentID", postID, "EventID", eventID));
        }
    }

    /** A new social-wall topic: its text (Topic.Topic), an uploaded image (ImageURL) as its Description. */
    private static String addTopic(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID");
        JSONObject p = post(r.get("Topic"));
        String text = p.optString("Topic").trim();
        if (text.isEmpty() && r.get("ImageURL").isEmpty()) {
            Services.Reply a = new Services.Reply();
            return a.root.put("Message", a.enc("Please write something to post.")).put("StatusCode", a.enc("0")).toString();
        }
        JSONObject owner = s.person(eventID, uid);
        JSONObject topic = s.add("topics", obj("ID", s.newID(), "EventID", eventID, "ParentID", "0", "Name", text, "Description", r.get("ImageURL"),
                "Comment", "", "UserID", uid, "Owner", Services.name(owner), "OwnerImagePath", owner.optString("UserImage"), "OwnerType", "1",
                "PostedDate", Services.now(), "LastModifiedDate", Services.now(), "TotalLike", "0", "TotalComment", "0", "LikedUsers", "",
                "Mentions", r.get("MentionIDs"), "IsProfileAvailable", "true", "AnonymousName", ""));
        tag(s, eventID, topic.optString("ID"), r.get("HashTags"));
        Services.Reply a = new Services.Reply();
        a.root.put("Message", a.enc("Your post is on the wall.")).put("StatusCode", a.enc("1")).put("InstanceID", a.enc(topic.optString("ID")))
                .put("Topic", section("Topics", "", java.util.Collections.singletonList(topic)));
        return a.root.toString();
    }

    private static String addComment(Services s, Services.Req r) throws JSONException {
        String uid = r.uid(), eventID = r.get("EventID");
        JSONObject p = post(r.get("Comment"));
        JSONObject topic = s.first("topics", "ID", p.optString("ParentId"));
        Services.Reply a = new Services.Reply();
        if (topic == null || p.optString("Comment").trim().isEmpty()) {
            return a.root.put("Message", a.enc(topic == null ? "This post no longer exists." : "Please enter a comment.")).put("StatusCode", a.enc("0")).toString();
        }
        JSONObject c = s.add("comments", obj("ID", s.newID(), "EventID", eventID, "ParentID", topic.optString("ID"), "Name", p.optString("Comment").trim(),
                "UserID", uid, "PostedDate", Services.now(), "LastModifiedDate", Services.now(), "TotalLike", "0", "LikedUsers", "",
                "Mentions", r.get("MentionIDs")));
        topic.put("TotalComment", String.valueOf(s.find("comments", "ParentID", topic.optString("ID")).size())).put("Comment", c.optString("Name"))
                .put("LastModifiedDate", Services.now());
        tag(s, eventID, c.optString("ID"), r.get("HashTags"));
        a.root.put("Message", a.enc("Your comment has been posted.")).put("StatusCode", a.enc("1")).put("NewID", a.enc(c.optString("ID")))
                .put("Topic", section("Topics", "", java.util.Collections.singletonList(topic)))
                .put("Comments", section("Comments", "", java.util.Collections.singletonList(c)));
        return a.root.toString();
    }

    /** Edits or (IsDelete 1) deletes the user's own topic or comment (Topic.ID, Topic.ParentId). */
    private static String editForum(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject p = post(r.get("Topic"));
        boolean comment = !p.optString("ParentId", "0").equals("0") && !p.optString("ParentId").isEmpty();
        String store = comment ? "comments" : "topics";
        JSONObject row = s.first(store, "ID", p.optString("ID"), "UserID", uid);
        Services.Reply a = new Services.Reply();
        if (row == null) {
            return a.root.put("Message", a.enc("You can only change your own posts.")).put("StatusCode", a.enc("0")).toString();
        }
        if ("1".equals(r.get("IsDelete"))) {
            s.remove(store, row);
            s.add(store + "-removed", obj("ID", row.optString("ID"), "EventID", row.optString("EventID")));
            JSONObject topic = comment ? s.first("topics", "ID", row.optString("ParentID")) : null;
            if (topic != null) topic.put("TotalComment", String.valueOf(s.find("comments", "ParentID", topic.optString("ID")).size()));
            return a.root.put("Message", a.enc("Deleted.")).put("StatusCode", a.enc("1")).put("InstanceID", a.enc(row.optString("ID"))).toString();
        }
        String text = (comment ? p.optString("Comment") : p.optString("Topic")).trim();
        row.put("Name", text.isEmpty() ? row.optString("Name") : text).put("LastModifiedDate", Services.now());
        if (!comment && ("1".equals(r.get("IsDeleteImage")) || !r.get("ImageURL").isEmpty())) {
            row.put("Description", r.get("ImageURL"));
        }
        s.changes.incrementAndGet();
        tag(s, row.optString("EventID"), row.optString("ID"), r.get("HashTags"));
        a.root.put("Message", a.enc("Your post has been updated.")).put("StatusCode", a.enc("1")).put("InstanceID", a.enc(row.optString("ID")))
                .put(comment ? "Comments" : "Topic", section(comment ? "Comments" : "Topics", "", java.util.Collections.singletonList(row)));
        return a.root.toString();
    }

    /** Likes a topic or comment, or takes the like back. */
    private static String likeForum(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        JSONObject row = s.first("topics", "ID", r.get("ForumID"));
        if (row == null) row = s.first("comments", "ID", r.get("ForumID"));
        if (row == null) {
            return sealed("ResultSet", "0", "This post no longer exists.");
        }
        boolean on = !("|" + row.optString("LikedUsers") + "|").contains("|" + uid + "|");
        String liked = toggle(row.optString("LikedUsers"), uid, on);
        row.put("LikedUsers", liked).put("TotalLike", String.valueOf(count(liked))).put("LastModifiedDate", Services.now());
        s.changes.incrementAndGet();
        return sealed("ResultSet", "1", on ? "Liked." : "Like removed.", "LikedUser", liked, "TotalCount", row.optString("TotalLike"));
    }

    /** TopicSet: the event's topics (TopicID "0") or one topic's comments, encrypted as ParseForum reads them. */
    private static String forum(Services s, Services.Req r) throws JSONException {
        r.uid();
        Services.Reply a = new Services.Reply();
        String topicID = r.get("TopicID");
        boolean topics = topicID.isEmpty() || "0".equals(topicID);
        List<JSONObject> rows = topics ? s.find("topics", "EventID", r.get("EventID")) : s.find("comments", "ParentID", topicID);
        JSONArray set = new JSONArray();
        int likes = 0;
        for (JSONObject row : rows) {
            likes += count(row.optString("LikedUsers"));
            JSONObject owner = s.person(r.get("EventID"), row.optString("UserID"));
            set.put(obj("InstanceId", row.optString("ID"), "CommentCount", row.optString("TotalComment", "0"),
                    "LastModifiedDate", row.optString("LastModifiedDate"), "Description", row.optString("Description"), "Owner", Services.name(owner),
                    "OwnerImagePath", owner.optString("UserImage"), "OwnerType", "1", "Comment", topics ? row.optString("Comment") : row.optString("Name"),
                    "Likes", row.optString("TotalLike", "0"), "LikesBy", row.optString("LikedUsers"), "MentionBy", row.optString("Mentions"),
                    "OwnerId", row.optString("UserID"), "Topic", topics ? row.optString("Name") : ""));
        }
        String deleted = Services.ids(s.find(topics ? "topics-removed" : "comments-removed", "EventID", r.get("EventID")), "ID");
        return a.with("TopicSet", a.seal(Services.status("1", "", "Deleted", deleted, "LastModifiedDate", Services.now(),
                "PostLikeCount", String.valueOf(likes), "InstanceSet", set)));
    }

    /** The event's wall: topics, comments and hash tags, plain, in pages of PageCount topics (all when 0 or 1). */
    private static String socialWall(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = r.get("EventID");
        List<JSONObject> topics = s.find("topics", "EventID", eventID);
        List<JSONObject> comments = s.find("comments", "EventID", eventID);
        return obj("Topics", section("Topics", Services.ids(s.find("topics-removed", "EventID", eventID), "ID"), topics),
                "Comments", section("Comments", Services.ids(s.find("comments-removed", "EventID", eventID), "ID"), comments),
                "HashTags", section("HashTags", "", s.find("hashtags", "EventID", eventID)),
                "HashTagMaps", section("HashTagMaps", "", s.find("hashtag-maps", "EventID", eventID)),
                "RecordCount", String.valueOf(topics.size()), "TotalPage", "1", "CurrentPage", "1", "NextPage", "0",
                "RevisionNo", String.valueOf(s.changes.get())).toString();
    }

    /** HashTagSet: the event's hash tags. */
    private static String hashTags(Services s, Services.Req r) throws JSONException {
        r.uid();
        Services.Reply a = new Services.Reply();
        JSONArray set = new JSONArray();
        for (JSONObject t : s.find("hashtags", "EventID", r.get("EventID"))) {
            set.put(obj("ID", t.optString("ID"), "HashTag", t.optString("Name")));
        }
        return a.with("HashTagSet", a.seal(Services.status("1", "", "Deleted", "", "LastModifiedDate", Services.now(), "InstanceSet", set)));
    }
}
