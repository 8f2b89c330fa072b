// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore): one document; set replaces
// it, update merges fields into an existing one (and fails if there is none).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection, id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.write(collection, id, data, false);
        return Tasks.forResult(null);
    }

    /**
     * Dotted keys stay literal, unlike the SDK's nested field paths.
     */
    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.write(collection, id, data, true))
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id));
        return Tasks.forResult(null);
    }
}
