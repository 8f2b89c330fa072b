// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzlx): message formatting.
package com.google.android.gms.internal.firebase_ml;

public final class zzlx {
    public static String zzb(String template, Object... args) {
        return String.format(template, args);
    }
}
