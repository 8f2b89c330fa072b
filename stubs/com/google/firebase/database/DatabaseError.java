// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): an error report.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
