// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): a location that
// listeners can be attached to.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.deliver(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(database.snapshot(path));
            }
        });
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(path, listener);
    }
}
