// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzae): the download manager of one remote model. Models cannot be downloaded on this host,
// so it never has a downloaded model.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.common.modeldownload.FirebaseRemoteModel;

public class zzae {
    final zzag loader;

    private zzae(zzag loader) {
        this.loader = loader;
    }

    public static zzae zza(FirebaseApp app, FirebaseRemoteModel model, zzr checker, zzag loader, zzp modelType) {
        return new zzae(loader);
    }

    String downloadedModelPath() {
        return null;
    }
}
