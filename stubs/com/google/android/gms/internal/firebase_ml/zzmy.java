// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzmy): model load error codes.
package com.google.android.gms.internal.firebase_ml;

public enum zzmy {
    NO_ERROR, INCOMPATIBLE_TFLITE_VERSION
}
