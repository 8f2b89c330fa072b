// Stand-in for Firebase ML Vision internals (com.google.firebase.ml.vision.automl.internal.OnDeviceAutoMLImageLabelerOptionsParcel):
// the remote model name (zzbdk), the local model name (zzbdj) and the confidence threshold (zzbfl).
package com.google.firebase.ml.vision.automl.internal;

public final class OnDeviceAutoMLImageLabelerOptionsParcel {
    public final String zzbdk, zzbdj;
    public final float zzbfl;

    public OnDeviceAutoMLImageLabelerOptionsParcel(String remoteModelName, String localModelName, float confidenceThreshold) {
        this.zzbdk = remoteModelName;
        this.zzbdj = localModelName;
        this.zzbfl = confidenceThreshold;
    }
}
