// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzu): logs the outcome of a model validation.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.android.gms.internal.firebase_ml.zzmy;

public interface zzu {
    void zza(zzmy error, String tfLiteVersion, boolean compatible, zzp modelType);
}
