// Stand-in for the Cloud Firestore SDK (com.google.firebase.firestore): handle of a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
