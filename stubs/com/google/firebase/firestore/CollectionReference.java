// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore): a collection of the in-memory store.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection, new LinkedHashMap<String, Object>(), 0);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collection, id);
    }
}
