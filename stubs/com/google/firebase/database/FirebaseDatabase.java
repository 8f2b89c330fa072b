// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database.FirebaseDatabase).
// One in-memory JSON tree per database URL, seeded from the section of that URL in the data file
// (system property "firebase.database.data", else the class-path resource
// firebase-data/realtime-database.json, else stubs/firebase-data/realtime-database.json);
// getInstance() without a URL uses the section "default". Listeners are called on the main looper;
// while offline their calls wait until goOnline.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static JSONObject seed;

    private Object root;
    private boolean online = true;
    private final List<Runnable> pending = new ArrayList<>();
    private final Map<String, List<ChildEventListener>> childListeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String url) {
        JSONObject data = seed();
        Object section = data.opt(url);
        root = section == null ? new TreeMap<String, Object>() : toJava(section);
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        FirebaseDatabase db = instances.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            instances.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public synchronized void goOnline() {
        online = true;
        for (Runnable r : pending) handler.post(r);
        pending.clear();
    }

    public synchronized void goOffline() {
        online = false;
    }

    /**
     * Offline, the Firebase SDK still raises events for local writes at once. This stub holds
     * every event, including single-value reads made through Query, until goOnline posts them.
     */
    synchronized void deliver(Runnable r) {
        if (online) handler.post(r);
        else pending.add(r);
    }

    synchronized DataSnapshot snapshot(String path) {
        return new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), get(path));
    }

    synchronized void removeChildListener(String path, ChildEventListener listener) {
        List<ChildEventListener> list = childListeners.get(path);
        if (list != null) list.remove(listener);
    }

    synchronized void addChildListener(String path, final ChildEventListener listener) {
        List<ChildEventListener> list = childListeners.get(path);
        if (list == null) childListeners.put(path, list = new ArrayList<>());
        list.add(listener);
        final Map<String, Object> children = children(path);
        deliver(new Runnable() {
            @Override
            public void run() {
                String previous = null;
                // Children arrive in TreeMap string order, so "10" comes before "2". The Firebase
                // SDK sorts keys that parse as 32-bit integers numerically, ahead of other keys,
                // so the order and the previous-child names can differ from the real ones.
                for (Map.Entry<String, Object> e : children.entrySet()) {
                    listener.onChildAdded(new DataSnapshot(e.getKey(), e.getValue()), previous);
                    previous = e.getKey();
                }
            }
        });
    }

    synchronized void write(String path, Object value) {
        Map<String, Map<String, Object>> before = new HashMap<>();
        for (String p : childListeners.keySet()) before.put(p, children(p));
        Object v = toJava(value);
        if (path.isEmpty()) {
            root = v == null ? new TreeMap<String, Object>() : v;
        } else {
            Object node = root;
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                Map<String, Object> m = asMap(node);
                Object next = m.get(parts[i]);
                if (!(next instanceof Map)) m.put(parts[i], next = new TreeMap<String, Object>());
                node = next;
            }
            // An empty map is stored here as an empty node and still shows up in snapshots.
            // Firebase keeps no empty nodes: writing an empty map removes the location, and
            // parents left empty disappear too.
            if (v == null) asMap(node).remove(parts[parts.length - 1]);
            else asMap(node).put(parts[parts.length - 1], v);
        }
        for (Map.Entry<String, List<ChildEventListener>> e : childListeners.entrySet()) {
            final Map<String, Object> old = before.get(e.getKey()), now = children(e.getKey());
            for (final ChildEventListener l : new ArrayList<>(e.getValue())) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        String previous = null;
                        for (Map.Entry<String, Object> c : now.entrySet()) {
                            DataSnapshot s = new DataSnapshot(c.getKey(), c.getValue());
                            if (!old.containsKey(c.getKey())) l.onChildAdded(s, previous);
                            else if (!old.get(c.getKey()).equals(c.getValue())) l.onChildChanged(s, previous);
                            previous = c.getKey();
                        }
                        for (Map.Entry<String, Object> c : old.entrySet())
                            if (!now.containsKey(c.getKey())) l.onChildRemoved(new DataSnapshot(c.getKey(), c.getValue()));
                    }
                });
            }
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> children(String path) {
        Object node = get(path);
        return node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(copy(o));
            return l;
        }
        return v;
    }

    private static Object toJava(Object v) {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new TreeMap<>();
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, toJava(((JSONObject) v).opt(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(toJava(((JSONArray) v).opt(i)));
            return l;
        }
        if (v == JSONObject.NULL) return null;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        return copy(v);
    }

    private static JSONObject seed() {
        if (seed != null) return seed;
        try {
            String file = System.getProperty("firebase.database.data");
            InputStream in = file != null ? null : FirebaseDatabase.class.getClassLoader().getResourceAsStream("firebase-data/realtime-database.json");
            File f = new File(file != null ? file : "stubs/firebase-data/realtime-database.json");
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "{}";
            JSONObject raw = new JSONObject(text);
            seed = new JSONObject();
            for (Iterator<String> it = raw.keys(); it.hasNext(); ) {
                String k = it.next();
                seed.put(k.endsWith("/") ? k.substring(0, k.length() - 1) : k, raw.get(k));
            }
        } catch (Exception e) {
            throw new RuntimeException("Realtime Database data file unreadable", e);
        }
        return seed;
    }
}
