// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzl's callback): receives the loaded model.
package com.google.firebase.ml.common.internal.modeldownload;

import java.nio.MappedByteBuffer;

public interface zzo {
    void zza(MappedByteBuffer model) throws Exception;
}
