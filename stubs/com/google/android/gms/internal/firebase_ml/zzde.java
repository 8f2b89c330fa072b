// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzde): a bounding box.
package com.google.android.gms.internal.firebase_ml;

public final class zzde {
    private final float left, top, width, height;

    public zzde(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float zzcu() {
        return left;
    }

    public float zzcv() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
