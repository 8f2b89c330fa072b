// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.zze): loads a downloaded AutoML model, as RemoteModelLoaderHelper does it.
package com.google.firebase.ml.vision.automl;

import android.content.Context;

import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.internal.modeldownload.zzag;

import java.nio.MappedByteBuffer;
import java.util.List;

final class zze implements zzag {
    private final RemoteModelLoaderHelper helper;

    private zze(RemoteModelLoaderHelper helper) {
        this.helper = helper;
    }

    static zze zzb(Context context, String appName) {
        return new zze(RemoteModelLoaderHelper.getInstance(context, appName));
    }

    @Override
    public MappedByteBuffer zzbx(String modelPath) throws FirebaseMLException {
        return helper.zzbx(modelPath);
    }

    List<String> getLabels() {
        return helper.getLabels();
    }
}
