// Stand-in for Firebase ML (com.google.firebase.ml.common.FirebaseMLException): an ML failure with a status code.
package com.google.firebase.ml.common;

public class FirebaseMLException extends Exception {
    public static final int NOT_FOUND = 5, INTERNAL = 13;

    private final int code;

    public FirebaseMLException(String message, int code) {
        this(message, code, null);
    }

    public FirebaseMLException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
