// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzqj): metadata of a frame handed to a detector.
package com.google.android.gms.internal.firebase_ml;

import android.graphics.Matrix;

public class zzqj {
    public int width, height, rotation;
    public long zzbht;

    public zzqj(int width, int height, int rotation, long timestampMs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.zzbht = timestampMs;
    }

    /** Maps detector coordinates back to the frame; null when they already match. */
    public Matrix zzpg() {
        return null;
    }
}
