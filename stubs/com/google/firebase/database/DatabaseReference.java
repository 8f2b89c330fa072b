// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): a path in the
// in-memory tree; setValue stores and notifies the child listeners of the parent path.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        String p = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, p);
    }

    /**
     * This stub returns no Task, unlike the SDK.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }
}
