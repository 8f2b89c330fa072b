// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzmj): records a second failure on the first.
package com.google.android.gms.internal.firebase_ml;

public final class zzmj {
    public static void zza(Throwable primary, Throwable suppressed) {
        primary.addSuppressed(suppressed);
    }
}
