// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzlp): argument checks.
package com.google.android.gms.internal.firebase_ml;

public final class zzlp {
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
}
