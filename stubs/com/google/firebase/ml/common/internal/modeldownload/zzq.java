// Stand-in for Firebase ML internals (com.google.firebase.ml.common.internal.modeldownload.zzq): the outcome of validating a model file.
package com.google.firebase.ml.common.internal.modeldownload;

public class zzq {
    public static final zzq zzbaz = new zzq(zzt.OK, null);

    public final zzt status;
    public final String message;

    public zzq(zzt status, String message) {
        this.status = status;
        this.message = message;
    }
}
