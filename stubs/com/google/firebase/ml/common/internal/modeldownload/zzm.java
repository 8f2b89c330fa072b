// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzm): where a loaded model came from (1-based constants).
package com.google.firebase.ml.common.internal.modeldownload;

public final class zzm {
    public static final int zzbap = 1, zzbaq = 2, zzbar = 3;

    public static int[] zznn() {
        return new int[]{zzbap, zzbaq, zzbar};
    }
}
