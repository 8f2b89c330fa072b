// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zznc): usage log event kinds.
package com.google.android.gms.internal.firebase_ml;

public enum zznc {
    AUTOML_IMAGE_LABELING_LOAD
}
