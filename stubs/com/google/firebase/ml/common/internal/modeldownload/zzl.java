// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzl): loads a model, the downloaded remote one first, else the local one, hands it to the
// callback and logs the errors met. zzbao says which was loaded (a zzm constant), zzbam is the local loader.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.android.gms.internal.firebase_ml.zzmy;
import com.google.firebase.ml.common.FirebaseMLException;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class zzl {
    protected int zzbao;
    protected final zzf zzbam;
    private final zzae remote;
    private final zzn logger;

    public zzl(zzae remote, zzf local, zzn logger) {
        this.remote = remote;
        this.zzbam = local;
        this.logger = logger;
    }

    public void zza(zzo callback) throws Exception {
        List<zzmy> errors = new ArrayList<>();
        try {
            MappedByteBuffer model = null;
            String path = remote == null ? null : remote.downloadedModelPath();
            if (path != null) {
                model = remote.loader.zzbx(path);
                zzbao = zzm.zzbaq;
            } else if (zzbam != null) {
                model = zzbam.load();
                zzbao = zzm.zzbar;
            }
            if (model == null) {
                zzbao = zzm.zzbap;
                throw new FirebaseMLException("No model could be loaded.", FirebaseMLException.NOT_FOUND);
            }
            callback.zza(model);
        } catch (Exception e) {
            errors.add(zzmy.INCOMPATIBLE_TFLITE_VERSION);
            throw e;
        } finally {
            logger.zza(errors);
        }
    }

    /** The loaded model's labels; a plain model has none. */
    public List<String> zzot() throws FirebaseMLException {
        return new ArrayList<>();
    }

    public boolean zznl() {
        return zzbao == zzm.zzbaq || zzbao == zzm.zzbar;
    }
}
