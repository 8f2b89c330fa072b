// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.internal.zzh): one image label with its confidence (zzbfk).
package com.google.firebase.ml.vision.automl.internal;

public final class zzh {
    public final String entityId, text;
    public final float zzbfk;

    public zzh(String entityId, String text, float confidence) {
        this.entityId = entityId;
        this.text = text;
        this.zzbfk = confidence;
    }
}
