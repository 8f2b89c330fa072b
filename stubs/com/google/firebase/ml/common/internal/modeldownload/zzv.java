// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzv): describes a remote model for the usage log.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.android.gms.internal.firebase_ml.zzmn;
import com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel;

public final class zzv {
    public static zzmn.zzak zza(FirebaseRemoteModel model, zzp modelType) {
        return new zzmn.zzak(model.getUniqueModelNameForPersist(), modelType);
    }
}
