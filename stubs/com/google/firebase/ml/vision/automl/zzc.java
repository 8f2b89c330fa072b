// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.zzc): the AutoML model loader with labels, as RemoteAutoMLModelLoader does it.
package com.google.firebase.ml.vision.automl;

import com.google.android.gms.internal.firebase_ml.zzmb;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.internal.modeldownload.zzae;
import com.google.firebase.ml.common.internal.modeldownload.zzl;
import com.google.firebase.ml.common.internal.modeldownload.zzm;
import com.google.firebase.ml.common.internal.modeldownload.zzn;

import java.util.List;

final class zzc extends zzl {
    private final zze remoteLoader;

    zzc(zzae remoteModelDownloader, zze remoteLoader, zzb localLoader, zzn logger) {
        super(remoteModelDownloader, localLoader, logger);
        this.remoteLoader = remoteLoader;
    }

    @Override
    public List<String> zzot() throws FirebaseMLException {
        if (zzbao == zzm.zzbaq) return remoteLoader.getLabels();
        if (zzbao == zzm.zzbar) return ((zzb) zzbam).getLabels();
        return zzmb.zziy();
    }
}
