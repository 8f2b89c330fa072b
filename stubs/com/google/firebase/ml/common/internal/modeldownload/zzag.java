// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzag): maps a downloaded model directory into memory.
package com.google.firebase.ml.common.internal.modeldownload;

import com.google.firebase.ml.common.FirebaseMLException;

import java.nio.MappedByteBuffer;

public interface zzag {
    MappedByteBuffer zzbx(String modelPath) throws FirebaseMLException;
}
