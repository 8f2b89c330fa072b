// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzrf): an image rotation, from the frame metadata's rotation code (0-3, quarter turns).
package com.google.android.gms.internal.firebase_ml;

public final class zzrf {
    public final int degrees;

    private zzrf(int degrees) {
        this.degrees = degrees;
    }

    public static zzrf zzbw(int rotation) {
        return new zzrf((rotation & 3) * 90);
    }
}
