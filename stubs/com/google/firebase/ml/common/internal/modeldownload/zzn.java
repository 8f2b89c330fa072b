// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzn): logs a model load with the errors met.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.android.gms.internal.firebase_ml.zzmy;

import java.util.List;

public interface zzn {
    void zza(List<zzmy> errorCodes);
}
