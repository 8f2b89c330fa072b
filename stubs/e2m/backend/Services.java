/*
 * Stand-in for the backend's other services (bookmarks, notes, agenda, Q&A, polls, check-ins,
 * meetings, messages, chat groups, the social wall, uploads, attendees, event information, games):
 * the shared protocol pieces, the stores of what the requests posted, and the dispatch to
 * EventServices, MeetingServices, SocialServices, NodeServices, PeopleServices, InfoServices and
 * GameServices. Each answer is computed from the data files (data/event-ID.json, users.json,
 * polls.json, info.json, weather.json, games.json) and the stores.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Services {

    private static final Map<BackendServer, Services> ALL = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    final BackendServer server;
    final File dataDir;
    final AtomicInteger ids = new AtomicInteger(20000);
    /** counts every change stored, so the user's data revision moves on */
    final AtomicInteger changes = new AtomicInteger();
    /** stores by name ("bookmarks", "notes", ...): the posted rows */
    private final Map<String, List<JSONObject>> stores = new ConcurrentHashMap<>();
    /** uploaded files by name */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Services(BackendServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    static synchronized Services of(BackendServer server, File dataDir) {
        Services s = ALL.get(server);
        if (s == null) {
            s = new Services(server, dataDir);
            ALL.put(server, s);
        }
        return s;
    }

    /** Forgets what was posted to the server: its stores start again from the data files. */
    public static synchronized void reset(BackendServer server) {
        ALL.remove(server);
    }

    /** The answer for path, "401" when the request is not signed in, null for an unknown path. */
    static String answer(BackendServer server, File dataDir, String path, JSONObject body, String key, JSONObject user) throws Exception {
        Services s = of(server, dataDir);
        Req r = new Req(body, key, user);
        try {
            String a = EventServices.answer(s, path, r);
            if (a == null) a = MeetingServices.answer(s, path, r);
            if (a == null) a = SocialServices.answer(s, path, r);
            if (a == null) a = NodeServices.answer(s, path, r);
            if (a == null) a = PeopleServices.answer(s, path, r);
            if (a == null) a = InfoServices.answer(s, path, r);
            if (a == null) a = GameServices.answer(s, path, r);
            return a;
        } catch (NotSignedIn e) {
            return "401";
        }
    }

    /** A user's own part of InitialData5U with what the user and others posted in the event. */
    static JSONObject userData(BackendServer server, File dataDir, JSONObject user, String eventID, JSONObject part) throws JSONException {
        Services s = of(server, dataDir);
        String userID = user.optString("UserID");
        EventServices.userData(s, userID, eventID, part);
        MeetingServices.userData(s, userID, eventID, part);
        SocialServices.userData(s, userID, eventID, part);
        PeopleServices.userData(s, userID, eventID, part);
        InfoServices.userData(s, eventID, part);
        GameServices.userData(s, userID, eventID, part);
        return part.put("RevisionNo", part.optString("RevisionNo", "1") + "." + s.changes.get());
    }

    /**
     * The event's data as the user gets it: with the user's treasure-hunt points (SensorsUserMapping), which the
     * hunt refreshes with the event data. Each visit makes a new revision; an app that has the event's data
     * (haveRevision starts with its revision) gets only the points.
     */
    static JSONObject eventData(BackendServer server, File dataDir, JSONObject user, String eventID, JSONObject data, String haveRevision) throws JSONException {
        Services s = of(server, dataDir);
        String userID = user.optString("UserID"), base = data.optString("RevisionNo");
        int visits = s.find("sensor-visits", "EventID", eventID, "UserID", userID).size();
        if (visits == 0) {
            return data;
        }
        JSONObject part = haveRevision != null && haveRevision.startsWith(base) ? new JSONObject() : data;
        GameServices.userData(s, userID, eventID, part);
        return part.put("RevisionNo", base + "." + visits);
    }

    // ---------------------------------------------------------------- stores

    /** A store starts with the rows of data/store-NAME.json when there is one (what others posted before). */
    List<JSONObject> store(String name) {
        List<JSONObject> list = stores.get(name);
        if (list == null) {
            List<JSONObject> rows = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
            try {
                JSONArray seed = new JSONArray(read("store-" + name + ".json"));
                for (int i = 0; i < seed.length(); i++) rows.add(seed.getJSONObject(i));
            } catch (Exception none) {
                // an empty store
            }
            stores.putIfAbsent(name, rows);
            list = stores.get(name);
        }
        return list;
    }

    /** Rows of the store whose fields have these values (names and values alternate). */
    List<JSONObject> find(String store, String... namesAndValues) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store(store)) {
            boolean ok = true;
            for (int i = 0; ok && i + 1 < namesAndValues.length; i += 2) {
                ok = row.optString(namesAndValues[i]).equals(namesAndValues[i + 1]);
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    JSONObject first(String store, String... namesAndValues) {
        List<JSONObject> rows = find(store, namesAndValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JSONObject add(String store, JSONObject row) {
        store(store).add(row);
        changes.incrementAndGet();
        return row;
    }

    void remove(String store, JSONObject row) {
        store(store).remove(row);
        changes.incrementAndGet();
    }

    String newID() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- data files

    String read(String name) {
        try {
            return server.shiftDates(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)).replace("{server}", server.url());
        } catch (Exception e) {
            return null;
        }
    }

    /** data/event-ID.json, or an empty object. */
    JSONObject event(String eventID) throws JSONException {
        String text = read("event-" + eventID + ".json");
        return new JSONObject(text == null ? "{}" : text);
    }

    /** The rows ("Data") of a section of the event's data. */
    JSONArray rows(String eventID, String section) throws JSONException {
        JSONObject set = event(eventID).optJSONObject(section);
        return set != null && set.optJSONArray("Data") != null ? set.getJSONArray("Data") : new JSONArray();
    }

    static JSONObject byID(JSONArray rows, String id) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i) != null && rows.optJSONObject(i).optString("ID").equals(id)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    /** A person as the event lists its attendees, else as data/users.json has the account. */
    JSONObject person(String eventID, String userID) throws JSONException {
        JSONObject p = byID(rows(eventID, "Attendees"), userID);
        if (p != null) {
            return p;
        }
        JSONArray users = new JSONArray(read("users.json"));
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optString("UserID").equals(userID)) {
                return obj("ID", userID, "FirstName", u.optString("FirstName"), "LastName", u.optString("LastName"),
                        "Name", u.optString("FirstName") + " " + u.optString("LastName"), "Company", u.optString("Company"),
                        "Designation", u.optString("Designation"), "Email", u.optString("Email"), "UserImage", "");
            }
        }
        return obj("ID", userID, "Name", "", "FirstName", "", "LastName", "", "Company", "", "Designation", "", "Email", "", "UserImage", "");
    }

    // ---------------------------------------------------------------- protocol

    static final class NotSignedIn extends RuntimeException {
    }

    /** A decoded request: fields decrypted with its key; the signed-in user from its token. */
    static final class Req {
        final JSONObject body;
        final String key;
        private final JSONObject user;

        Req(JSONObject body, String key, JSONObject user) {
            this.body = body;
            this.key = key;
            this.user = user;
        }

        String get(String name) {
            return body.has(name) ? BackendServer.decrypt(body.optString(name), key) : "";
        }

        /** The signed-in user's id; a request without a valid token is answered 401. */
        String uid() {
            if (user == null) {
                throw new NotSignedIn();
            }
            return user.optString("UserID");
        }

        JSONObject user() {
            uid();
            return user;
        }
    }

    /** An answer: its own key sent as "ResponseID" (encrypted with "default" or the given key). */
    static final class Reply {
        final String key = randomKey();
        final JSONObject root = new JSONObject();

        Reply() throws JSONException {
            this("default");
        }

        Reply(String rootKey) throws JSONException {
            root.put("ResponseID", BackendServer.encrypt(key, rootKey));
        }

        String enc(String value) {
            return BackendServer.encrypt(value == null ? "" : value, key);
        }

        /** o with every value in it, nested ones too, encrypted with the answer's key; the fields named plain stay as they are. */
        JSONObject seal(JSONObject o, String... plain) throws JSONException {
            return sealWith(o, key, plain);
        }

        static JSONObject sealWith(JSONObject o, String key, String... plain) throws JSONException {
            JSONObject out = new JSONObject();
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String name = it.next();
                Object v = o.get(name);
                out.put(name, v instanceof JSONObject || v instanceof JSONArray || !java.util.Arrays.asList(plain).contains(name)
                        ? sealValue(v, key, plain) : v);
            }
            return out;
        }

        private static Object sealValue(Object v, String key, String... plain) throws JSONException {
            if (v instanceof JSONObject) {
                return sealWith((JSONObject) v, key, plain);
            }
            if (v instanceof JSONArray) {
                JSONArray a = (JSONArray) v, out = new JSONArray();
                for (int i = 0; i < a.length(); i++) {
                    out.put(sealValue(a.get(i), key, plain));
                }
                return out;
            }
            return BackendServer.encrypt(String.valueOf(v), key);
        }

        /** The answer with name → value at its root. */
        String with(String name, Object value) throws JSONException {
            return root.put(name, value).toString();
        }
    }

    static String randomKey() {
        return Long.toString(Math.abs(RANDOM.nextLong()), 36);
    }

    /** A JSON object from alternating names and values. */
    static JSONObject obj(Object... namesAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            o.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return o;
    }

    /** {StatusCode, Message} and further names and values. */
    static JSONObject status(String code, String message, Object... more) throws JSONException {
        return obj(more).put("StatusCode", code).put("Message", message);
    }

    /** An encrypted answer with {StatusCode, Message, ...} sealed under name. */
    static String sealed(String name, String code, String message, Object... more) throws JSONException {
        Reply a = new Reply();
        return a.with(name, a.seal(status(code, message, more)));
    }

    /** A data section as InitialData5U and the list services send it. */
    static JSONObject section(String type, String deleted, List<JSONObject> rows) throws JSONException {
        return obj("DataType", type, "LastModifiedDate", now(), "Deleted", deleted, "Data", new JSONArray(rows));
    }

    /** Adds a section to the user's data, after the rows the event's file already has under that name. */
    static void merge(JSONObject part, String name, JSONObject section) throws JSONException {
        JSONObject have = part.optJSONObject(name);
        if (have == null || have.optJSONArray("Data") == null) {
            part.put(name, section);
            return;
        }
        JSONArray rows = section.getJSONArray("Data");
        for (int i = 0; i < rows.length(); i++) {
            have.getJSONArray("Data").put(rows.get(i));
        }
        String deleted = have.optString("Deleted") + (have.optString("Deleted").isEmpty() || section.optString("Deleted").isEmpty() ? "" : ",") + section.optString("Deleted");
        have.put("Deleted", deleted);
        for (java.util.Iterator<String> it = section.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!have.has(key)) have.put(key, section.get(key));
        }
    }

    static String ids(List<JSONObject> rows, String field) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject row : rows) {
            sb.append(sb.length() > 0 ? "," : "").append(row.optString(field));
        }
        return sb.toString();
    }

    static String name(JSONObject person) {
        String n = person.optString("Name");
        return n.isEmpty() ? (person.optString("FirstName") + " " + person.optString("LastName")).trim() : n;
    }
}
