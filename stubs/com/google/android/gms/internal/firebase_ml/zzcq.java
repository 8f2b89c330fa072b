// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzcq): builds object detection pipeline configurations.
package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

import com.google.android.libraries.vision.visionkit.pipeline.zzas;

public final class zzcq {
    final boolean multipleObjects, classify;
    final long trackingTimeoutMs;

    private zzcq(boolean multipleObjects, boolean classify, long trackingTimeoutMs) {
        this.multipleObjects = multipleObjects;
        this.classify = classify;
        this.trackingTimeoutMs = trackingTimeoutMs;
    }

    public static zzcq zza(Context context, boolean multipleObjects, boolean classify) {
        return new zzcq(multipleObjects, classify, 0);
    }

    public static zzcq zza(Context context, boolean multipleObjects, boolean classify, long trackingTimeoutMs) {
        return new zzcq(multipleObjects, classify, trackingTimeoutMs);
    }

    /** Single-image mode. */
    public static zzas zzc(zzcq options) {
        return new zzas(options.multipleObjects, options.classify, false);
    }

    /** Stream mode, tracking objects across frames. */
    public static zzas zzd(zzcq options) {
        return new zzas(options.multipleObjects, options.classify, true);
    }
}
