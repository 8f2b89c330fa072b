// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore.FirebaseFirestore): documents
// kept in memory per collection, seeded from the data file (system property
// "firebase.firestore.data", else the class-path resource firebase-data/firestore.json, else
// stubs/firebase-data/firestore.json) shaped {collection: {documentId: {field: value}}}.
// Snapshot listeners are called on the main looper.
package com.google.firebase.firestore;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> store = new HashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /**
     * Documents come back in the order they were first written, while the SDK orders query results
     * by document ID.
     */
    synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
        Map<String, Map<String, Object>> c = store.get(collection);
        if (c != null) for (Map.Entry<String, Map<String, Object>> e : c.entrySet()) docs.put(e.getKey(), new HashMap<>(e.getValue()));
        return docs;
    }

    synchronized boolean write(String collection, String id, Map<String, Object> data, boolean merge) {
        Map<String, Map<String, Object>> c = store.get(collection);
        if (c == null) store.put(collection, c = new LinkedHashMap<>());
        Map<String, Object> doc = c.get(id);
        if (merge && doc == null) return false;
        if (!merge || doc == null) c.put(id, doc = new HashMap<>());
        // Each key is stored as given, so a dotted key becomes one field, unlike the SDK's update,
        // which reads dots as a path into nested maps.
        for (Map.Entry<String, Object> e : data.entrySet()) doc.put(e.getKey(), normalise(e.getValue()));
        for (Object[] l : listeners) if (((Query) l[0]).collection.equals(collection)) notify(l);
        return true;
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        final Object[] l = {query, listener, new HashMap<String, Map<String, Object>>()};
        listeners.add(l);
        notify(l);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners.remove(l);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void notify(final Object[] l) {
        Map<String, Map<String, Object>> seen = (Map<String, Map<String, Object>>) l[2], now = new LinkedHashMap<>();
        List<QueryDocumentSnapshot> docs = ((Query) l[0]).run();
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) {
            now.put(d.getId(), d.getData());
            if (!seen.containsKey(d.getId())) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
            else if (!seen.get(d.getId()).equals(d.getData())) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
        }
        for (Map.Entry<String, Map<String, Object>> e : seen.entrySet())
            if (!now.containsKey(e.getKey())) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(e.getKey(), e.getValue())));
        l[2] = now;
        if (changes.isEmpty() && !seen.isEmpty()) return;
        final QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (FirebaseFirestore.this) {
                    live = listeners.contains(l);
                }
                if (live) ((EventListener<QuerySnapshot>) l[1]).onEvent(snapshot, null);
            }
        });
    }

    static Object normalise(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        return v;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
    }

    private static Object toJava(Object v) {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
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
        return v == JSONObject.NULL ? null : normalise(v);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try {
            String file = System.getProperty("firebase.firestore.data");
            InputStream in = file != null ? null : FirebaseFirestore.class.getClassLoader().getResourceAsStream("firebase-data/firestore.json");
            File f = new File(file != null ? file : "stubs/firebase-data/firestore.json");
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "{}";
            Map<String, Object> data = (Map<String, Object>) toJava(new JSONObject(text));
            for (Map.Entry<String, Object> c : data.entrySet())
                for (Map.Entry<String, Object> d : ((Map<String, Object>) c.getValue()).entrySet())
                    write(c.getKey(), d.getKey(), (Map<String, Object>) d.getValue(), false);
        } catch (Exception e) {
            throw new RuntimeException("Firestore data file unreadable", e);
        }
    }
}
