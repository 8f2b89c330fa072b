// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzr): checks that a downloaded model file can be used.
package com.google.firebase.ml.common.internal.modeldownload;

import java.io.File;

public interface zzr {
    zzq zza(File modelFile, zzu diagnosticsLogger);
}
