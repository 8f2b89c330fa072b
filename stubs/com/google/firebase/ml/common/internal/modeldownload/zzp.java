// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzp): model kinds.
package com.google.firebase.ml.common.internal.modeldownload;

public enum zzp {
    AUTOML
}
