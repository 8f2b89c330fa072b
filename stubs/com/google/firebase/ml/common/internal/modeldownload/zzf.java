// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzf): loads a local model.
package com.google.firebase.ml.common.internal.modeldownload;

import android.content.Context;

import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.common.modeldownload.FirebaseLocalModel;

import java.nio.MappedByteBuffer;

public abstract class zzf {
    protected zzf(Context context, FirebaseLocalModel localModel) {
    }

    public abstract MappedByteBuffer load() throws FirebaseMLException;
}
