// Stand-in for the vision pipeline internals (com.google.android.libraries.vision.visionkit.pipeline.zzaq): the native detection pipeline. It does not load on this host, so it detects nothing.
package com.google.android.libraries.vision.visionkit.pipeline;

import android.graphics.Bitmap;

import com.google.android.gms.internal.firebase_ml.zzlj;
import com.google.android.gms.internal.firebase_ml.zzrf;

public final class zzaq {
    public zzaq(zzas config, String name) {
    }

    public void start() {
    }

    public void stop() {
    }

    public zzlj<zzbd> zza(long timestampUs, Bitmap bitmap, zzrf rotation) {
        return zzlj.zzip();
    }

    public zzlj<zzbd> zza(zzab frame) {
        return zzlj.zzip();
    }
}
