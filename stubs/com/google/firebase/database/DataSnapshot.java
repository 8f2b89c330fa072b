// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): an immutable
// view of one node of the in-memory tree (values are Map, List, String, Long, Double or Boolean).
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public DataSnapshot child(String path) {
        Object v = value;
        String k = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
            k = part;
        }
        return new DataSnapshot(k, v);
    }
}
