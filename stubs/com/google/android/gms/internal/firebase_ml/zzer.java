// Stand-in for Firebase ML internals (com.google.android.gms.internal.firebase_ml.zzet's classification): a class name with its score.
package com.google.android.gms.internal.firebase_ml;

public final class zzer {
    private final String className;
    private final float score;

    public zzer(String className, float score) {
        this.className = className;
        this.score = score;
    }

    public String getClassName() {
        return className;
    }

    public float getScore() {
        return score;
    }
}
