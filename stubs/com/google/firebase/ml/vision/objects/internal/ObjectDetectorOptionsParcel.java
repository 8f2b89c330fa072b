// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel): the detector
// mode (zzbjr, 2 = single image), multiple objects (zzbjs) and classification (zzbjt).
package com.google.firebase.ml.vision.objects.internal;

public final class ObjectDetectorOptionsParcel {
    public final int zzbjr;
    public final boolean zzbjs, zzbjt;

    public ObjectDetectorOptionsParcel(int mode, boolean multipleObjects, boolean classify) {
        this.zzbjr = mode;
        this.zzbjs = multipleObjects;
        this.zzbjt = classify;
    }
}
