// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzaw): an image size.
package com.google.android.gms.internal.firebase_ml;

public final class zzaw {
    public final int width, height;

    public zzaw(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
