// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore): a failed operation.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
