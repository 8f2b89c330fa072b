// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.zzb): the local AutoML model loader, as AutoMLLocalModelLoader does it.
package com.google.firebase.ml.vision.automl;

import android.content.Context;

import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.internal.modeldownload.zzf;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;

import java.nio.MappedByteBuffer;
import java.util.List;

final class zzb extends zzf {
    private final AutoMLLocalModelLoader loader;

    zzb(Context context, FirebaseLocalModel localModel) {
        super(context, localModel);
        loader = new AutoMLLocalModelLoader(context, localModel);
    }

    @Override
    public MappedByteBuffer load() throws FirebaseMLException {
        return loader.load();
    }

    List<String> getLabels() throws FirebaseMLException {
        return loader.getLabels();
    }
}
