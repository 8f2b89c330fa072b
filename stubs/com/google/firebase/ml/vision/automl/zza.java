// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.zza): the AutoML model compatibility check, as ModelCompatChecker does it.
package com.google.firebase.ml.vision.automl;

import com.google.firebase.ml.common.internal.modeldownload.zzq;
import com.google.firebase.ml.common.internal.modeldownload.zzr;
import com.google.firebase.ml.common.internal.modeldownload.zzu;

import java.io.File;

final class zza implements zzr {
    private final ModelCompatChecker checker = new ModelCompatChecker();

    @Override
    public zzq zza(File modelFile, zzu diagnosticsLogger) {
        return checker.zza(modelFile, diagnosticsLogger);
    }
}
