// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzt): why a model failed validation.
package com.google.firebase.ml.common.internal.modeldownload;

public enum zzt {
    OK, TFLITE_VERSION_INCOMPATIBLE, MODEL_FORMAT_INVALID
}
