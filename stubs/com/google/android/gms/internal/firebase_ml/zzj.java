// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzj): image pixel formats.
package com.google.android.gms.internal.firebase_ml;

public enum zzj {
    NV21
}
